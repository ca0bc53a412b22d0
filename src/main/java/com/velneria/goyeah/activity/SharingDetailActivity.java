/*
 * Shows one shared post, taken from the intent extra "SPECIAL_NAME", as a list header with its
 * comments paged below. Users can add and delete comments, and the post's author can delete the
 * post. Each network action posts to a URL built from path segments, and a separate callback class
 * answers. handleMessage then copies commentList and commentCount into the adapter and the counter
 * label. Pull-to-refresh reloads page 1, pull-up fetches the next page while currentPage is within
 * totalPages, and the adjusted count is saved to AppPreferences on leaving.
 */
package com.velneria.goyeah.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import adapter.DetailReplyAdapter;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.Comment;
import com.velneria.goyeah.model.SharingObj;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.TimeUtil;
import com.velneria.goyeah.view.CircleImageView;
import com.velneria.goyeah.view.FontEditText;
import com.velneria.goyeah.view.FontTextView;
import com.velneria.goyeah.view.XListView;

import net.tsz.afinal.http.AjaxParams;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享晒单详情
 * 
 */
public class SharingDetailActivity extends IBaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	// 获取列表评论、获取晒单详情
	private String url1 = "http://www.server.example:80/GoYeahClient/client/story/player_story_dis_list/";
	// 发布回复
	private String url3 = "http://www.server.example:80/GoYeahClient/client/story/post_comments/";
	// 删除晒单
	private String url4 = "http://www.server.example:80/GoYeahClient/client/story/delete/";
	// 删除评论
	private String url5 = "http://www.server.example:80/GoYeahClient/client/story/delete_comments/";
	private ImageView backImage;
	private CookieFinalHttp http;
	private AjaxParams params;
	private View headerView;
	private CircleImageView avatarImage;
	private ImageView replyImage;
	private FontTextView nameText, timeText, messageText, replyTotalText,deleteText;
	private String userId;
	XListView replyListView;
	/**
	 * Nothing in this class adds to commentList. handleMessage only copies it into the adapter,
	 * appending for case 1 and replacing the list for the other cases.
	 */
	List<Comment> commentList = new ArrayList<Comment>();
	// 发表评论
	FontEditText commentEdit; 
	// 发表按钮
	private FontTextView publishText; 
	// 是否刷新列表
	int refreshFlag = 1;
	// 评论的页数
	int currentPage = 1;
	// 评论的总页数
	int totalPages = 1;
	private DetailReplyAdapter replyAdapter;
	private SharingObj sharingObj; 
	// 定义一个dialog，显示大图片
    private Dialog largePictureDialog; 
    private View largePictureView;
    

	@Override
	public int getContentView() {
		return R.layout.activity_sharing_detail;
	}

	@Override
	public void initView() {
		userId = AppPreferences.getInstance(this).getString("USER_ID");
		// 获取传过来的晒单数据
		sharingObj = (SharingObj) getIntent().getSerializableExtra("SPECIAL_NAME");
		// Starts from the post's own total and then moves by one on each successful post or
		// delete, without refetching.
		commentCount = sharingObj.commentsTotal;
		http = new CookieFinalHttp(this);

		/**
		 * 初始化listView相应的控件。
		 */
		backImage = (ImageView) findViewById(R.id.back);
		replyListView = (XListView) findViewById(R.id.replyList);
		commentEdit = (FontEditText) findViewById(R.id.comment_editText);
		publishText = (FontTextView) findViewById(R.id.publishReply);

		/**
		 * 将布局加载到布局文件中
		 */
		headerView = LayoutInflater.from(this).inflate(
				R.layout.sharing_detail_header, null);
       avatarImage=(CircleImageView)headerView.findViewById(R.id.sharing_img);
       replyImage=(ImageView)headerView.findViewById(R.id.replyImg);
       nameText= (FontTextView)headerView.findViewById(R.id.sharing_name);
       timeText= (FontTextView)headerView.findViewById(R.id.sharing_detail_time);
       messageText=(FontTextView)headerView.findViewById(R.id.sharing_detail_message);
       replyTotalText=(FontTextView)headerView.findViewById(R.id.replyTotal);
       deleteText =(FontTextView)headerView.findViewById(R.id.detailDelete);

       replyAdapter = new DetailReplyAdapter(SharingDetailActivity.this, R.layout.item_sharing_diss);
		// The post is added as a header before setAdapter is called, which older ListView versions
		// require.
		replyListView.addHeaderView(headerView);
		replyAdapter.setDetailReplyListener(new SharingDetailPlayListener(this));
		replyListView.setFooterDividersEnabled(false);
		replyListView.setAdapter(replyAdapter);
	 	replyListView.setPullLoadEnable(true);
	
	 	/**
	 	 * 加载显示大图片的dialog
	 	 */
	 	largePictureView = getLayoutInflater().inflate(R.layout.large_picture, null);
		largePictureDialog= new Dialog(SharingDetailActivity.this, R.style.transparentFrameWindowStyle);
		largePictureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		largePictureDialog.setContentView(largePictureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		
		
		/**
		 * 说明这是创建晒单人登录时显示的界面
		 */
		if(userId.equals(sharingObj.playerId)){
			// The delete action appears only when the logged-in USER_ID equals the post's
			// playerId.
			deleteText.setVisibility(View.VISIBLE);
		}
		
		
		
		/**
		 * 加载图片
		 */
		ImageLoader.getInstance().init(getImgConfig());// 进行配置
		ImageLoader
				.getInstance()
				.displayImage(sharingObj.avater, avatarImage,
						getDisplayImageOptions(R.drawable.avatar));
		if (!"null".equals(sharingObj.images)&&!TextUtils.isEmpty(sharingObj.images)) {
			ImageLoader.getInstance().displayImage(
					"http://" + AppUtils.getImgBaseUrl(SharingDetailActivity.this)
							+ sharingObj.images, replyImage,
					getDisplayImageOptions(R.drawable.default_large));
			replyImage.setVisibility(View.VISIBLE);
		} else {
			replyImage.setVisibility(View.GONE);
		}
	
		nameText.setText(sharingObj.nick);
		timeText.setText(TimeUtil.getQuLiangTime(sharingObj.createTime));
		messageText.setText(sharingObj.content);
	
	}
	
    private void saveCommentState(){
    	// COMMENT_BOOLEAN marks that this screen changed or viewed comments, and COMMENT_NUM
    	// carries the adjusted count.
    	AppPreferences.getInstance(this).save("COMMENT_BOOLEAN", true);
		AppPreferences.getInstance(this).save("COMMENT_NUM", commentCount);
    }
   
	// 评论数量
	private int commentCount;

	final void loadComments() {
		// Example: playerId 42, page 2 and post id 7 give url1 + "42/2/7".
		String url1Comments = url1 + sharingObj.playerId + "/" + currentPage + "/" + sharingObj.id;
		http.post(url1Comments, new SharingDetailLoadCallback(this));
	}

	@Override
	public void initData() {
		replyListView.aotuRefresh();

	}

	@Override
	public void initEvent() {
		backImage.setOnClickListener(this);
		publishText.setOnClickListener(this);
		replyListView.setXListViewListener(this);
		deleteText.setOnClickListener(this);
		replyImage.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Saves on every key press, not only back, before the default handling.
			saveCommentState();
		return super.onKeyDown(keyCode, event);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			saveCommentState();
			finish();
			break;
		case R.id.publishReply:
			// 如果评论内容为空，提示用户
			String strint = commentEdit.getText().toString().trim();
		// Whitespace-only input counts as empty and only shows a toast.
		if (TextUtils.isEmpty(strint)) {
				AppUtils.Tosi(SharingDetailActivity.this, getResources()
						.getString(R.string.coment_content_isempty));
			} else {
				// 发表评论
				postComment();

			}
			break;
		case R.id.replyImg:
			Intent intent = new Intent(SharingDetailActivity.this,
					PhotoViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("IMGURL1",
					"http://" + AppUtils.getImgBaseUrl(SharingDetailActivity.this)
							+ sharingObj.images);
			intent.putExtra("INTENT_IMGURL_TO_PHOTOVIEWACTIVITY", bundle);
			startActivity(intent);
			break;	
		case R.id.detailDelete:
			showDeleteSharingDialog() ;
			break ;
		}
	}
	
private String stripNewlines(String str) {
		
		boolean startsWith, endsWith;
		
		// Newlines are removed everywhere, but only when the text starts or ends with one: "a\nb"
		// stays as it is, while "\na\nb" becomes "ab".
		startsWith = str.startsWith("\n");
		endsWith = str.endsWith("\n");
		
		if (startsWith || endsWith) {
			str = str.replace("\n", "");
		}
		
		return str;
	}


	private void postComment() {
		params = new AjaxParams();
		// The progress dialog stays up until handleMessage case 5, 7 or -1 closes it.
		params.put("content", stripNewlines(commentEdit.getText().toString().trim()));
		showProgressDialog();
		// Path segments are the commenter, then the post owner, then the post id.
		http.post(url3 + userId + "/" + sharingObj.playerId + "/" + sharingObj.id, params,new SharingDetailCommentCallback(this));
	}


	/**
	 * 向handler发送消息
	 * @param yourResult
	 */
	void sendHandlerMessage(int handlerId, String yourResult) {
		Message msg = new Message();
		msg.obj = yourResult;
		msg.what = handlerId;
		// If the base handler is null, the message is dropped.
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * 下拉刷新刷新下面的计数到第一页重新获取所有的数据。然后显示下拉刷新时间，
	 */
	@Override
	public void onRefresh() {
		// refreshFlag 2 marks a refresh, against 1 for load-more.
		refreshFlag = 2;
		currentPage = 1;
		// Example: with totalPages 3, a refresh turns pull-up loading back on after onLoadMore may
		// have disabled it. With totalPages 1 the setting is left as it is.
		if (currentPage == totalPages) {
		} else {
			replyListView.setPullLoadEnable(true);
		}
		loadComments();		
	}

	/**
	 * 判断当前下拉刷新的页数是否小于评论的总页数。
	 */
	@Override
	public void onLoadMore() {
		refreshFlag = 1;
		// Example: totalPages 2 and currentPage 2 make currentPage 3, so the last-page toast shows
		// and pull-up loading is disabled. currentPage stays 3 until onRefresh resets it to 1.
		currentPage++;
		if (currentPage <= totalPages) {
			loadComments();
		} else {
			AppUtils.Tosi(SharingDetailActivity.this,
					getResources().getString(R.string.last_page));
			replyListView.stopLoadMore();
			replyListView.setPullLoadEnable(false);
		}
	}
	/**
	 * 删除晒单。
	 */
	final void deleteSharing(){
		showProgressDialog();
		// Path segments are the current user, then the post id; SharingDetailDeleteCallback
		// handles the reply.
		http.post(url4+userId+"/"+sharingObj.id,new SharingDetailDeleteCallback(this));
	}
	final void deleteComment(String reviewId){
		showProgressDialog();
		// Path segments are the post owner, the post id and the comment id;
		// SharingDetailRefreshCallback handles the reply.
		http.post(url5+sharingObj.playerId+"/"+sharingObj.id+"/"+reviewId, new SharingDetailRefreshCallback(this));
	}
	
	
	/**
	 * 删除对话框
	 */
	private void showDeleteSharingDialog() {
		new AlertDialog.Builder(this)
		.setMessage("是否删除晒单？")
		.setPositiveButton("确定", new SharingDetailConfirmListener(this))
		.setNegativeButton("取消", new SharingDetailCancelListener(this))
		.create().show();
	}
	
	/**
	 * The confirm listener carries reviewId into deleteComment, so each dialog is bound to one
	 * comment.
	 */
	final void showDeleteCommentDialog(String reviewId){
		new AlertDialog.Builder(SharingDetailActivity.this)
		.setMessage("是否删除评论？")
		.setNegativeButton("取消",new SharingDetailDismissListener(this))
		.setPositiveButton("确定",new SharingDetailTextConfirmListener(this, reviewId))
		.create().show();
	}


	@Override
	protected void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			// Case 1 appends a loaded page. When the page is empty, the list and the counter are
			// left untouched, but the loading indicators still stop.
			if (commentList.size() > 0) {
				replyAdapter.getDataList().addAll(commentList);
				replyAdapter.notifyDataSetChanged();
				replyTotalText.setText("评论(" + commentCount + ")");
			}

			replyListView.aotuRefreshComplete();
			replyListView.stopLoadMore();

			break;

		case 2:
			closeProgressDialog();
			replyTotalText.setText("评论(" + commentCount + ")");

			// Case 2 replaces the whole list, as after a refresh.
			replyAdapter.getDataList().clear();
			replyAdapter.getDataList().addAll(commentList);
			replyAdapter.notifyDataSetChanged();
			replyListView.aotuRefreshComplete();
			replyListView.stopRefresh();

			break;

		// Cases 5 and 6 change the local count by one instead of reloading it, rebuild the list
		// from commentList, and send the same DELETE_SHARINGLIST_SHARCOMMENT broadcast for both
		// adding and deleting.
		case 5:
			// 对已经有的评论数量加1
			commentCount++;
			compltedOperationHelper();

			sendBroadcast(new Intent("DELETE_SHARINGLIST_SHARCOMMENT"));
			AppUtils.Tosi(SharingDetailActivity.this, getResources().getString(
					R.string.share_conmment_success));

			break;

		case 6:
			commentCount--;
			compltedOperationHelper();

			sendBroadcast(new Intent("DELETE_SHARINGLIST_SHARCOMMENT"));
			break;

		// Case 7 is the rejected-content reply; it closes the progress dialog and leaves the list
		// as it is.
		case 7:
			closeProgressDialog();
			// 弹出提示框
			AppUtils.Tosi(SharingDetailActivity.this, "发布失败,文字内容包含敏感字符");
			break;
		case -1:
			closeProgressDialog();
			// Shows the server message from msg.obj if there is one, otherwise a generic failure
			// string. It then stops every list indicator, since any of the requests may be the one
			// that failed.
			String strMsg = (String) msg.obj;
			if (strMsg != null && strMsg.length() > 0) {
				AppUtils.Tosi(SharingDetailActivity.this, strMsg);
			} else {
				AppUtils.Tosi(SharingDetailActivity.this,
						getResources().getString(R.string.goyeah_request_failture));
			}

			// 网络失败了
			replyListView.aotuRefreshComplete();
			replyListView.stopLoadMore();
			replyListView.stopRefresh();
			break;

		}
	}
	
	/**
	 * Shared by cases 5 and 6: closes the progress dialog, refreshes the label and replaces the
	 * list exactly as case 2 does.
	 */
	private void compltedOperationHelper(){
		closeProgressDialog();
		replyTotalText.setText("评论(" + commentCount + ")");
		replyAdapter.getDataList().clear();
		replyAdapter.getDataList().addAll(commentList);
		replyAdapter.notifyDataSetChanged();
		replyListView.aotuRefreshComplete();
		replyListView.stopRefresh();
	}
}
