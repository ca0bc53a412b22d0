/*
 * Shows SharingPost comments as rows: avatar, up to three images, name and message, relative time,
 * like state, and a delete label shown only on the current user's own comments. updateDatas fills
 * the views and then installs new click listeners for the photos, the delete label and the praise
 * area. Each listener receives the holder, whose adapter field points back at this adapter. The
 * constructor sets up the shared ImageLoader from the activity's configuration, so the activity
 * must implement IBaseActivity.
 */
package adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.SharingPost;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.TimeUtil;
import com.velneria.goyeah.view.CircleImageView;
import com.velneria.goyeah.view.FontTextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentAdapter extends BaseHolderAdapter<SharingPost> {

	/**
	 * Callback registered through setDeleteSharing; it stays null until that method is called.
	 */
	CommentDeleteListener deleteListener;
	Handler handler;
	/**
	 * Position stored and read only through setCurrPos and getCurrPos; binding rows never changes
	 * it.
	 */
	private int currPos;

	public int getCurrPos() {
		return currPos;
	}

	public void setCurrPos(int currPos) {
		this.currPos = currPos;
	}

	public CommentAdapter(Activity context, int res, Handler handler) {
		super(context, res);
		this.handler = handler;
		// Casts the activity to IBaseActivity, so passing an activity that does not implement it
		// throws ClassCastException here.
		ImageLoader.getInstance()
				.init(((IBaseActivity) context).getImgConfig());
	}

	@Override
	public ViewHolder<SharingPost> getHolder() {
		return new CommentHolder();
	}

	class CommentHolder implements ViewHolder<SharingPost> {
		/**
		 * Reference to the enclosing adapter, available to the listener classes that are handed
		 * this holder.
		 */
		final CommentAdapter adapter = CommentAdapter.this;
		CircleImageView avatarView;
		ImageView image1View;
		ImageView image2View;
		ImageView image3View;
		ImageView arrowView;
		FontTextView nameView;
		FontTextView timeView;
		FontTextView messageView;
		FontTextView discussView;
		FontTextView deleteView;
		LinearLayout discussLayout;
		LinearLayout accountLayout;
		ImageView likeIcon;
		FontTextView likeCountView;

		@Override
		public void initViews(View view, int pos) {
			avatarView = (CircleImageView) view.findViewById(R.id.sharing_img);
			image1View = (ImageView) view.findViewById(R.id.images);
			image2View = (ImageView) view.findViewById(R.id.images2);
			image3View = (ImageView) view.findViewById(R.id.images3);
			arrowView = (ImageView) view.findViewById(R.id.jiantou);
			nameView = (FontTextView) view.findViewById(R.id.sharing_name);
			timeView = (FontTextView) view.findViewById(R.id.sharing_detail_time);
			messageView = (FontTextView) view.findViewById(R.id.sharing_detail_message);
			discussView = (FontTextView) view.findViewById(R.id.sharing_discuss);
			deleteView = (FontTextView) view.findViewById(R.id.delete);
			discussLayout = (LinearLayout) view.findViewById(R.id.discomment);
            accountLayout = (LinearLayout) view.findViewById(R.id.liner_account);
			likeIcon = (ImageView) view.findViewById(R.id.img_dianzan);
			likeCountView = (FontTextView) view.findViewById(R.id.comment_dianzan);
		}

		@Override
		public void updateDatas(final SharingPost convert, final int pos) {
			ImageLoader.getInstance().displayImage(convert.getPlayerAvatar(),
					avatarView, ((IBaseActivity) activity).getDisplayImageOptions(R.drawable.avatar));
			// If all three image URLs are null or empty, every image view is GONE and takes no
			// space. Otherwise all three start INVISIBLE, keeping their space, and only those with
			// a URL become VISIBLE below. For example, with only url2 set, image2 shows and images
			// 1 and 3 hold blank slots.
			if ((convert.getImageUrl() == null || convert.getImageUrl().isEmpty())
                    && (convert.getImageUrl2() == null || convert.getImageUrl2().isEmpty())
                    && (convert.getImageUrl3() == null || convert.getImageUrl3().isEmpty())) {
                image1View.setVisibility(View.GONE);
                image2View.setVisibility(View.GONE);
                image3View.setVisibility(View.GONE);
            } else {
                image1View.setVisibility(View.INVISIBLE);
                image2View.setVisibility(View.INVISIBLE);
                image3View.setVisibility(View.INVISIBLE);
			}
			if(convert.getImageUrl() != null && !convert.getImageUrl().isEmpty()){
				image1View.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://"+AppUtils.getImgBaseUrl(activity)+convert.getImageUrl(), image1View,((IBaseActivity) activity).getDisplayImageOptions(R.drawable.avatar));
			}
			if(convert.getImageUrl2() != null && !convert.getImageUrl2().isEmpty()){
				image2View.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://"+AppUtils.getImgBaseUrl(activity)+convert.getImageUrl2(), image2View,((IBaseActivity) activity).getDisplayImageOptions(R.drawable.avatar));
			}
			if(convert.getImageUrl3() != null && !convert.getImageUrl3().isEmpty()){
				image3View.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://"+AppUtils.getImgBaseUrl(activity)+convert.getImageUrl3(), image3View,((IBaseActivity) activity).getDisplayImageOptions(R.drawable.avatar));
			}
            // A customer value of 2 colours both the name and the content in rgb(214,75,115)
            // across their full length. Any other value shows plain text.
            if (convert.getCustomer() == 2) {
                SpannableString spannableString = new SpannableString(convert.getPlayerName());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(214,75,115));
                spannableString.setSpan(colorSpan, 0, convert.getPlayerName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString spannableString1 = new SpannableString(convert.getContent());
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.rgb(214,75,115));
                spannableString1.setSpan(colorSpan1, 0, convert.getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameView.setText(spannableString);
                messageView.setText(spannableString1);
            }else {
                nameView.setText(convert.getPlayerName());
                messageView.setText(convert.getContent());
            }
			String commentTime = TimeUtil.getQuLiangTime(convert.getCreateTime());
			timeView.setText(commentTime);
			// The current user's id is read from preferences under "USER_ID". It decides the like
			// styling and whether delete is offered.
			String uid = AppPreferences.getInstance(activity).getString("USER_ID");
			// The praise count becomes text, and zero is replaced by a prompt. For example, 0
			// shows "攒好运" and 12 shows "12".
			String likeCount = new StringBuilder().append(convert.getPraiseSize()).toString();
			if (likeCount.equals("0")) {
				likeCount = "攒好运";
			}
			// isPraise 0 gets the unliked icon and grey column colour. A non-zero value gets the
			// liked icon and title colour, unless the post's author is the current user, who again
			// sees the unliked look. The count text is set in both branches.
			if (convert.getIsPraise() == 0) {
				likeIcon.setBackgroundResource(R.drawable.iconfont_no_dian);
				likeCountView.setTextColor(activity.getResources().getColor(R.color.color_cess_column_txt));
				likeCountView.setText(likeCount);
			}else {
				if (convert.getPlayerId().equals(uid)) {
					likeIcon.setBackgroundResource(R.drawable.iconfont_no_dian);
					likeCountView.setTextColor(activity.getResources().getColor(R.color.color_cess_column_txt));
				}else {
					likeIcon.setBackgroundResource(R.drawable.iconfont_yes_dian);
					likeCountView.setTextColor(activity.getResources().getColor(R.color.goyeah_title_color));
				}
				likeCountView.setText(likeCount);
			}
			//自己的评论才会有删除功能
			if(uid.equals(convert.getPlayerId())){
				deleteView.setVisibility(View.VISIBLE);
			}else{
				deleteView.setVisibility(View.GONE);
			}
			// One bundle and one base URL are shared by the three photo listeners of this row.
			// Listeners are rebuilt on every bind, so a recycled row's clicks act on the post it
			// now shows.
			final Bundle bundle = new Bundle();
			final String url = "http://"+AppUtils.getImgBaseUrl(activity);
            image1View.setOnClickListener(new FirstPhotoClickListener(this, bundle, url, convert));
            image2View.setOnClickListener(new SecondPhotoClickListener(this, bundle, url, convert));
            image3View.setOnClickListener(new ThirdPhotoClickListener(this, bundle, url, convert));
            deleteView.setOnClickListener(new DeleteSharingListener(this, convert, pos));
            // Taps on the discuss area go to PraiseClickListener with this post and its position.
            discussLayout.setOnClickListener(new PraiseClickListener(this, convert, pos));
		}

		@Override
		public void doOthers(SharingPost convert, int pos) {
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * 删除晒单
	 */
	public interface CommentDeleteListener {
		/**
		 * Receives the sharing id and the list position of the item to delete.
		 */
		void deleteSharing(String sharingID, int pos);
	}

	public void setDeleteSharing(CommentDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	/**
	 * Asks for confirmation. Confirming hands DeleteCommentListener the group position first and
	 * the child position second, which is the reverse of this method's parameter order. Cancelling
	 * goes to CancelDialogListener.
	 */
	private void showDeleteDialog(int childPosition, int groupPosition) {
		new AlertDialog.Builder(activity).setMessage("您确定要删除该条评论").setPositiveButton("确定", new DeleteCommentListener(this, groupPosition, childPosition))
		.setNegativeButton("取消", new CancelDialogListener(this)).create().show();
	}

	/**
	 * Description:过滤换行符
	 */
	private String removeNewlines(String content) {
		// Newlines are stripped only when the text starts or ends with one, and then every "\n" is
		// removed, including inner ones. For example, "a\nb" stays as it is, while "\na\nb"
		// becomes "ab".
		if (content.startsWith("\n") || content.endsWith("\n")) {
			return content.replace("\n", "");
		}
		return content;
	}

}
