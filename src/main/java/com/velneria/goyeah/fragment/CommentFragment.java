/*
 * Shows a paged list of shared posts with their comments and likes, and lets the user reply to,
 * like or delete a post. List loads are started with StoryListTask, and results come back through
 * the inherited handler into handleMessage, whose cases 1, 2, 5 and 6 match the requestMode values
 * passed to the task. Broadcasts and the delete response re-enter through messages 101 to 103,
 * which reset page to 1 and reload in the matching mode. Replies and likes act on the item at
 * adapter.getCurrPos(), set by tapping a row, and they use httpClient, which is created when the
 * page becomes visible. initView must run before initEvent, which attaches listeners to the views
 * found there.
 */
package com.velneria.goyeah.fragment;

import adapter.CommentAdapter;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velneria.goyeah.BaseFragment;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.SharingComment;
import com.velneria.goyeah.model.SharingPage;
import com.velneria.goyeah.model.SharingPost;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.FontEditText;
import com.velneria.goyeah.view.FontTextView;
import com.velneria.goyeah.view.XListView;

import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;
import java.util.List;

import account.StoryListTask;

public class CommentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.XListViewListener {
	
	private RelativeLayout rootLayout;
	/**
	 * Package-visible so RefreshRunnable2 can read it; null until initView runs, and
	 * setUserVisibleHint uses that to decide whether to refresh now or defer.
	 */
	XListView listView;
	private CommentAdapter adapter;
	CookieFinalHttp httpClient;	
	private SharingReceiver receiver;	
	private IntentFilter intentFilter;
	private LinearLayout emptyView;
	private SharingPage sharingData;
	/**
	 * Mode passed to StoryListTask: 1 appends the next page, 2 replaces the list from page 1, 5
	 * and 6 reload after a delete or a publish. SharingResponseHandler also writes 101 here before
	 * posting that value.
	 */
	int requestMode = 1;	
	/**
	 * 1-based number of the last page asked for; onLoadMore increments it before comparing it with
	 * pageSize.
	 */
	int page = 1;	
	/**
	 * Page count from the latest SharingPage; it starts at 1, so a load-more before any response
	 * moves page to 2 and sends nothing.
	 */
	private int pageSize = 1;	
	/**
	 * Base of the delete request; deleteSharing appends userId and the post id, separated by a
	 * slash.
	 */
	private String deleteUrl = "http://www.sharing-api.example:80/GoYeahClient/client/story/delete/";
	
	/**
	 * 列表数据
	 */
	private  List<SharingPost> dataList=new ArrayList<SharingPost>();
	
	/**
	 * Reply bar: shown by onItemClick, hidden in onResume, after a reply is accepted, and by the
	 * Back key through CommentKeyListener.
	 */
	LinearLayout footerLayout;
	/**
	 * 发布按钮
	 */
	private FontTextView publishButton;
	/**
	 * 评论编辑控件
	 */
	private FontEditText commentEditText;
	
	/**
	 * Read again from preferences in onRefresh, onLoadMore, message 10 and ConfirmDeleteListener
	 * before it is put into request URLs.
	 */
	String userId;
	/**
	 * 评论内容
	 */
	private String commentContent;
	/**
	 * 输入法管理器
	 */
	private InputMethodManager inputMethodManager;
	
	private CommentWatcher commentWatcher;

	String sharingId;

	int messageWhat;
	String commentId;
	
	@Override
	public void onRefresh() {
		// Pull-down refresh restarts at page 1 in mode 2, whose response replaces the whole
		// adapter list.
		requestMode = 2;
		page = 1;
		
		emptyView.setVisibility(View.GONE);
		userId =AppPreferences.getInstance(getActivity()).getString("USER_ID");
		new StoryListTask(getActivity(),handler,requestMode,page, userId);
		
	}

	/**
	 * Called by SharingTabClickListener on a quick second tab tap; it does nothing until initView
	 * has set listView.
	 */
	public void RefreshData() {
		if(listView!=null){
			listView.aotuRefresh();
		}
	}
	
	@Override
	public void onLoadMore() {
		requestMode = 1;
		// Example: with pageSize 3, calls on pages 1 and 2 request pages 2 and 3; the next call
		// moves page to 4 and sends no request, though page still grows.
		page++;
		if(page<=pageSize){
			userId =AppPreferences.getInstance(getActivity()).getString(
					"USER_ID");
			new StoryListTask(getActivity(),handler,requestMode,page,userId);	
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getItemAtPosition(position) != null) {
			// Header rows shift list positions, so they are subtracted to get the adapter index
			// that later replies and likes use.
			adapter.setCurrPos(position - listView.getHeaderViewsCount());
			footerLayout.setVisibility(View.VISIBLE);
		}
	}

	void showDeleteConfirm(String sharingId) {
		// The positive button deletes through ConfirmDeleteListener with the given id; the
		// negative button does nothing.
		new AlertDialog.Builder(getActivity()).setMessage("是否删除晒单？").setPositiveButton( "确定", new ConfirmDeleteListener(this, sharingId))
				.setNegativeButton("取消", new CancelDeleteListener(this)).create().show();
	}

	/**
	 * Package-visible wrapper around the private sendResult.
	 */
	void postResult(int what, String content) {
		sendResult(what, content);
	}

	private void sendResult(int what, String content) {
		// The progress dialog is always closed first; the message is posted only if the handler
		// exists.
		closeProgressDialog();
		Message msg = new Message();
		msg.obj = content;
		msg.what = what;
		if (handler != null)
			handler.sendMessage(msg);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When the page becomes visible, a new httpClient is made and the list auto-refreshes; if
		// views are not built yet, the same work is posted to RefreshRunnable2, which checks
		// listView again.
		if (isVisibleToUser) {
			if (listView != null) {			
				httpClient = new CookieFinalHttp(getActivity());
				listView.aotuRefresh();
			} else {
				new Handler().postDelayed((new RefreshRunnable2(this)), 0);
			}			
		}
	}


	void deleteSharing(String id) {
		// Makes the client here if setUserVisibleHint has not yet done so.
		if (httpClient == null) {
			httpClient =  new CookieFinalHttp(getActivity());
		}
		// SharingResponseHandler handles the reply; on status 200 it posts 101, which reloads page
		// 1 in mode 5.
		httpClient.post(deleteUrl + userId + "/" + id,new SharingResponseHandler(this));
	}
	
	@Override
	public void onDestroy() {	
		super.onDestroy();
		// Unregisters only when initData has registered the receiver.
		if (receiver != null)
			getActivity().unregisterReceiver(receiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Hides the reply bar each time the fragment resumes, so a row must be tapped again before
		// replying.
		footerLayout.setVisibility(View.GONE);
    }
	
	@Override
	public int getContentView() {
		return R.layout.fragment_hall_sharing;
	}

	@Override
	public void initView(View v) {
		
		rootLayout =(RelativeLayout)v.findViewById(R.id.relayoutsharings);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		emptyView = (LinearLayout)v.findViewById(R.id.not_data);	
		
		userId = AppPreferences.getInstance( getActivity()).getString("USER_ID");
		
		listView = (XListView) v.findViewById(R.id.xListView);	
		adapter = new CommentAdapter(getActivity(), R.layout.item_hall_sharing,handler);
		listView.setAdapter(adapter);
		listView.setFooterDividersEnabled(false);
		// Load-more stays off until a first-load or publish response finds more pages.
		listView.setPullLoadEnable(false);
		initHandler();
		
		footerLayout = (LinearLayout)v.findViewById(R.id.footer);
		
		commentEditText = (FontEditText)v.findViewById(R.id.comment_editText);
		publishButton = (FontTextView)v.findViewById(R.id.publishReply);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		commentWatcher = new CommentWatcher();
		
		// Delete taps inside the adapter reach DeleteSharingCallback, which opens the confirmation
		// dialog.
		adapter.setDeleteSharing(new DeleteSharingCallback(this));
	}
	
	@Override
	public void initData() {
		receiver = new SharingReceiver();
		intentFilter = new IntentFilter();
		// SharingReceiver maps these three actions to messages 101, 102 and 103.
		intentFilter.addAction("UPDATE_SHARINGLIST_SUBMIT");
		intentFilter.addAction("DELETE_SHARINGLIST_RECEIVER");
		intentFilter.addAction("DELETE_SHARINGLIST_SHARCOMMENT");
		getActivity().registerReceiver(receiver, intentFilter);
	}

	@Override
	public void initEvent() {
		publishButton.setOnClickListener(this);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		commentEditText.addTextChangedListener(commentWatcher);
		commentEditText.setOnKeyListener(commentKeyListener);
	}
	
	/**
	 * Built at construction, before initEvent attaches it to the comment box.
	 */
	private View.OnKeyListener commentKeyListener = new CommentKeyListener(this);
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// Appends a page; an empty page stops load-more and shows the last-page toast.
		case 1:// 加载更多
			sharingData = (SharingPage) msg.obj;
			pageSize = sharingData.getPage_size();
			dataList = sharingData.getBitlist();
			
			if(dataList .size()>0){
				emptyView.setVisibility(View.GONE);
				adapter.getDataList().addAll(dataList);
				adapter.notifyDataSetChanged();
			}else{
				listView.stopLoadMore();
				AppUtils.Tosi(getActivity(), getResources().getString(R.string.goyeah_last_page));
			}
			
			// Example: on page 3 of pageSize 3, pull-up loading is turned off.
			if(page>=pageSize){
				listView.stopLoadMore();
				listView.setPullLoadEnable(false);
			}
			
			listView.aotuRefreshComplete();
		    listView.stopLoadMore();
		    
		    closeProgressDialog();
			break;

		// Replaces the list with page 1; an empty result shows the empty view and posts -1 with
		// the no-data text.
		case 2:// 首次加载
			sharingData = (SharingPage) msg.obj;
			pageSize = sharingData.getPage_size();
			dataList = sharingData.getBitlist();
			
			if(dataList .size() == 0){
				emptyView.setVisibility(View.VISIBLE);
				sendResult(-1, getResources().getString(R.string.goyeah_not_data));
				
			}
						
			// Pull-up is enabled only when more pages remain, e.g. page 1 of 4 enables it and page
			// 1 of 1 disables it.
			if(page<pageSize){
				listView.setPullLoadEnable(true);
			}else{
				listView.setPullLoadEnable(false);
			}
			
			adapter.getDataList().clear();
			adapter.getDataList().addAll(dataList);
			adapter.notifyDataSetChanged();
			
			listView.aotuRefreshComplete();
            listView.stopRefresh();
            
            closeProgressDialog();
			break;
		// Reload after a delete: replaces the list and shows the deletion toast; the pull-up state
		// is left as it was.
		case 5:// 刷新				
			sharingData = (SharingPage) msg.obj;
			pageSize = sharingData.getPage_size();
			dataList = sharingData.getBitlist();		
			adapter.getDataList().clear();
			adapter.getDataList().addAll(dataList);
			adapter.notifyDataSetChanged();
			
			if(adapter.getDataList().size() == 0){
				emptyView.setVisibility(View.VISIBLE);
			}
			
            listView.aotuRefreshComplete();
            listView.stopRefresh();
            
            closeProgressDialog();
            
            AppUtils.Tosi( getActivity(), "删除成功");				
			break;
		// Reload after a publish broadcast: same as a first load, but the empty view is always
		// hidden and a publish-success toast is shown.
		case 6:// 刷新				
			sharingData = (SharingPage) msg.obj;
			pageSize = sharingData.getPage_size();
			dataList = sharingData.getBitlist();
			if(page<pageSize){
				listView.setPullLoadEnable(true);
			}else{
				listView.setPullLoadEnable(false);
			}
			
			emptyView.setVisibility(View.GONE);
			adapter.getDataList().clear();
			adapter.getDataList().addAll(dataList);
			adapter.notifyDataSetChanged();
			
			listView.aotuRefreshComplete();
            listView.stopRefresh();
            
            closeProgressDialog();
            AppUtils.Tosi( getActivity(), getResources().getString(R.string.publish_success));
			break;
		// A reply was accepted: a comment is built locally, added to the selected post and its
		// count raised, so the list updates without a reload.
		case 7:// 回复
			hideKeyboard();
			footerLayout.setVisibility(View.GONE);
			
			String userName =
					AppPreferences.getInstance(getActivity()).getString(
							"USER_NICK");
			
			SharingComment comment = new SharingComment();
			comment.setDisId(commentId);
			comment.setDisPlayerId(userId);
			comment.setDisName(userName);
			comment.setDisContent(commentContent);
			
			// A reply from this one fixed user id is marked with customers value 2.
			if(userId != null && userId.equals("11111111-2222-4333-8444-555555555555")){
				comment.setCustomers(2);
			}
			
			// currPos must still index the post the reply was sent for.
			adapter.getDataList().get(adapter.getCurrPos()).getComment().add(comment);
			int disSize = adapter.getDataList().get(adapter.getCurrPos()).getDisSize();
			disSize +=1;
			adapter.getDataList().get(adapter.getCurrPos()).setDisSize(disSize);
			adapter.notifyDataSetChanged();
			
			commentEditText.setText("");
			break;
		// A like was accepted: the selected post's praise count rises by one and it is marked with
		// isPraise 1, all locally.
		case 8:// 点赞
			int size = adapter.getDataList().get(adapter.getCurrPos()).getPraiseSize();
			size  = size +1;
			adapter.getDataList().get(adapter.getCurrPos()).setPraiseSize(size);
			adapter.getDataList().get(adapter.getCurrPos()).setIsPraise(1);
			
			adapter.notifyDataSetChanged();
			closeProgressDialog();
			break;
		case 9:// 已点赞
			closeProgressDialog();
			AppUtils.Tosi(getActivity(), "此评论您已点赞");
			break;
		// Like request: reloads userId, then sends the praise call for the selected post.
		case 10:
			userId =AppPreferences.getInstance(getActivity()).getString("USER_ID");
			praiseComment();
			break;
		case 11:
			closeProgressDialog();
			AppUtils.Tosi(getActivity(), "不能给自己的评论点赞");
			break;
		// Messages 101, 102 and 103 reset to page 1 and reload in modes 5, 6 and 2.
		case 101:	
			requestMode = 5;
			page = 1;
			
			new StoryListTask(getActivity(),handler,requestMode,page, userId);	
			break;
		case 102:			
			requestMode = 6;
			page = 1;
			new StoryListTask(getActivity(),handler,requestMode,page, userId);	
			break;
		case 103:	
			requestMode = 2;
			page = 1;
			new StoryListTask(getActivity(),handler,requestMode,page, userId);	
			break;
		default:
			break;
		}
	
	}
	
	@Override
	public void failureOperation(Object errorMsg) {
		super.failureOperation(errorMsg);
		emptyView.setVisibility(View.VISIBLE);
	    listView.aotuRefreshComplete();
	    listView.stopLoadMore();
	    listView.stopRefresh();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publishReply://发表回复
			// Trimmed, then stripped of newlines; a blank entry only shows a toast and nothing is
			// posted.
			commentContent = stripNewlines(commentEditText.getText().toString().trim());
			if(commentContent == null || commentContent.isEmpty()){
				AppUtils.Tosi(getActivity(), "请输入评论内容");
			}else{
				postComment(commentContent);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 隐藏输入法
	 */
	private void hideKeyboard(){
		inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 去掉回车键
	 */
	private String stripNewlines(String content){
		// Newlines are removed only if the text starts or ends with one: "a\nb" is kept, "\na\nb"
		// becomes "ab".
		if(content.startsWith("\n") || content.endsWith("\n")){
			return content.replace("\n", "");
		}
		return content;
	}
	
	private void postComment(String commentContent) {
		AjaxParams requsetParam = new AjaxParams();
		requsetParam.put("content", commentContent);
		showProgressDialog();
		// Target player and story come from the selected post; the request path is
		// userId/targetId/storyId, with the text sent as the content parameter.
		String targetId = adapter.getDataList().get(adapter.getCurrPos()).getPlayerId();
		String storyId = adapter.getDataList().get(adapter.getCurrPos()).getId();
		String postCommentUrl = "http://www.sharing-api.example:80/GoYeahClient/client/story/post_comments/";
		httpClient.post(postCommentUrl + userId + "/" + targetId + "/"+storyId,requsetParam, new CommentCallback(this));
	}
	
	private void praiseComment() {
		showProgressDialog();
		
		String tpid = adapter.getDataList().get(adapter.getCurrPos()).getPlayerId();
		String sid = adapter.getDataList().get(adapter.getCurrPos()).getId();
		String praiseUrl = "http://www.sharing-api.example:80/GoYeahClient/client/story/praise?pid=";
		// Query carries the user as pid, the post's player as tpid and the post as sid.
		httpClient.get(praiseUrl + userId+"&tpid="+ tpid +"&sid="+sid, new LikeCallback(this));
	}
	
	/**
	 * 评论输入框输入监听
	 *
	 */
	private class CommentWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			int commentTextLength = s.length();
			
			// Counts down from 70; once the text passes 60 characters the count is added to the
			// label, e.g. 65 characters gives "/5".
			int currentLength = 70 - commentTextLength;
			if(commentTextLength > 60){
				publishButton.setText("发表/"+currentLength);
			}else{
				publishButton.setText("发表");
			}
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {			
		}
		
	}

	private class SharingReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Each action becomes a handler message, so the reload runs in handleMessage.
			if ("DELETE_SHARINGLIST_RECEIVER".equals(intent.getAction())) {
				handler.sendEmptyMessage(101);
			} else if ("UPDATE_SHARINGLIST_SUBMIT".equals(intent.getAction())) {
				handler.sendEmptyMessage(102);
			} else if ("DELETE_SHARINGLIST_SHARCOMMENT".equals(intent.getAction())) {
				handler.sendEmptyMessage(103);
			}	
		}
	}
		
}
