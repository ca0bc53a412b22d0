/*
 * Holder-based adapter for a list of replies, in which getHolder supplies a ReplyViewHolder that
 * finds its views in initViews and fills them in updateDatas. The current user's id is read from
 * preferences once, in the constructor. Only rows whose playerId equals that id show a reply
 * button, and tapping it passes the reply's id to the PlayListener set through
 * setDetailReplyListener. The constructor also initialises the shared image loader, so the
 * activity must be an IBaseActivity.
 */
package adapter;

import android.app.Activity;
import android.view.View;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.Comment;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.TimeUtil;
import com.velneria.goyeah.view.CircleImageView;
import com.velneria.goyeah.view.FontTextView;

/**
 * 回复列表
 * DetailReplyAdapter
 *
 */
public class DetailReplyAdapter extends BaseHolderAdapter<Comment> {

	private String userId;
	/**
	 * Stays null until setDetailReplyListener is called, and ReplyPlayClickListener calls it
	 * without a check, so it must be set before any reply button can be tapped.
	 */
	PlayListener playListener;
	
	public void setDetailReplyListener(PlayListener playListener) {
		this.playListener = playListener;
	}

	public interface PlayListener {
		public void play(String disId);
	}

	public DetailReplyAdapter(Activity context, int itemLayoutResId) {
		super(context, itemLayoutResId);
		this.activity = context;
		// Read only here, so the comparison in updateDatas does not pick up a change of user made
		// after the adapter is built.
		userId = AppPreferences.getInstance(context).getString("USER_ID");
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(((IBaseActivity)context).getImgConfig());
	}

	@Override
	public ViewHolder<Comment> getHolder() {
		return new ReplyViewHolder();
	}

	class ReplyViewHolder implements ViewHolder<Comment> {

		// 外部监听器通过它访问所属的适配器
		final DetailReplyAdapter adapter = DetailReplyAdapter.this;

		private CircleImageView avatar;
		private FontTextView nameText;
		private FontTextView timeText;
		private FontTextView contentText;
		private FontTextView replyButton;

		@Override
		public void initViews(View container, int position) {
			avatar = (CircleImageView) container
					.findViewById(R.id.mydiscuss_item_img);
			nameText = (FontTextView) container
					.findViewById(R.id.sharing_diss_name);
			timeText = (FontTextView) container
					.findViewById(R.id.mydiscuss_item_time);
			contentText = (FontTextView) container
					.findViewById(R.id.sharing_diss_content);
			replyButton = (FontTextView) container
					.findViewById(R.id.detailReply);
		}

		@Override
		public void updateDatas(Comment data, int position) {
			nameText.setText(data.name);
			timeText.setText(TimeUtil.getQuLiangTime(data.time));
			contentText.setText(data.content);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(data.avatar, avatar,
                    ((IBaseActivity) activity).getDisplayImageOptions(R.drawable.avatar));
			// equals is called on userId, so a reply whose playerId is null simply hides the
			// button.
			if (userId.equals(data.playerId)) {
				replyButton.setVisibility(View.VISIBLE);
				// A new listener is attached on every bind, so a recycled row always carries the
				// reply it currently shows.
				replyButton.setOnClickListener(new ReplyPlayClickListener(this,
						data));
			} else
				replyButton.setVisibility(View.GONE);
		}

		@Override
		public void doOthers(Comment data,
				int position) {

		}
	}

}
