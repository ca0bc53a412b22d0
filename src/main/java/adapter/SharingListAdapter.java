/*
 * Binds a paged list of sharing posts, each row with avatar, up to three pictures, nickname,
 * content, praise count, time and a delete button shown only on the current user's posts. The
 * constructor reads the stored user id, builds a large-picture dialog and initialises the shared
 * ImageLoader, so the activity must implement IBaseActivity. SharingHolder looks up a row's views
 * once, and updateDatas fills them and attaches the picture and delete listeners. Delete taps
 * reach the DeleteCallback set through setDeleteShar.
 */
package adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.SharingObj;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.TimeUtil;
import com.velneria.goyeah.view.CircleImageView;
import com.velneria.goyeah.view.FontTextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SharingListAdapter extends BaseHolderAdapter<SharingObj> {
	private Dialog dialog;
	private View dialogView;
	/**
	 * Read once in the constructor, so which rows show the delete button follows the id stored at
	 * that moment.
	 */
	private String userId;

	/**
	 * Set only by setDeleteShar and read by DeleteClickListener when a delete button is tapped.
	 */
	DeleteCallback deleteCallback;
	
	
	public SharingListAdapter(Activity activity, int pageSize) {
		super(activity, pageSize);
		userId = AppPreferences.getInstance(activity).getString("USER_ID");
		
		// Inflated with no parent, then set as the dialog content at full width and content
		// height.
		dialogView = activity.getLayoutInflater().inflate(R.layout.large_picture, null);
		
		dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageLoader.getInstance().init(((IBaseActivity)activity).getImgConfig());
	}
	
	@Override
	public ViewHolder<SharingObj> getHolder() {
		return new SharingHolder();
	}
	
	/**
	 * Holds one row's views; initViews finds them by id, and updateDatas rebinds them to a post on
	 * every call.
	 */
	class SharingHolder implements ViewHolder<SharingObj> {

		ImageView picture1;
		ImageView picture2;
		ImageView picture3;
		CircleImageView avatar;
		FontTextView nickName;
		FontTextView contentText;
		FontTextView praiseText;
		FontTextView timeText;
		
		FontTextView deleteButton;

		@Override
		public void initViews(View view, int position) {
			avatar = (CircleImageView) view.findViewById(R.id.sharing_img);
			picture1 = (ImageView) view.findViewById(R.id.images);
			picture2 = (ImageView) view.findViewById(R.id.images2);
			picture3 = (ImageView) view.findViewById(R.id.images3);
			nickName = (FontTextView) view.findViewById(R.id.sharing_name);
			timeText = (FontTextView) view.findViewById(R.id.sharing_detail_time);
			contentText = (FontTextView) view.findViewById(R.id.sharing_detail_message);
			praiseText = (FontTextView) view.findViewById(R.id.sharing_discuss);
			
			deleteButton = (FontTextView) view.findViewById(R.id.delete);
		}
		
		@Override
		public void updateDatas(final SharingObj bean, final int position) {
			ImageLoader.getInstance().displayImage(bean.avater ,avatar,((IBaseActivity)activity).getDisplayImageOptions(R.drawable.avatar));
			
			// 图片的默认状态。有图时默认invisible，无图时默认gone
			if ((bean.images == null || bean.images.isEmpty())
					&& (bean.images2 == null || bean.images2.isEmpty())
					&& (bean.images3 == null || bean.images3.isEmpty())) {
				picture1.setVisibility(View.GONE);
				picture2.setVisibility(View.GONE);
				picture3.setVisibility(View.GONE);
			} else {
				picture1.setVisibility(View.INVISIBLE);
				picture2.setVisibility(View.INVISIBLE);
				picture3.setVisibility(View.INVISIBLE);
			}
			
			// Each non-empty path makes its slot visible and loads it, while an empty slot stays
			// INVISIBLE and keeps its space. A post with only images2, for example, shows a blank
			// first slot and the picture in the second.
			if (bean.images != null && !bean.images.isEmpty()) {
				picture1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://"+AppUtils.getImgBaseUrl(activity) + bean.images,
						picture1,((IBaseActivity)activity).getDisplayImageOptions(R.drawable.avatar));
			}
			
			if (bean.images2 != null && !bean.images2.isEmpty()) {
				picture2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://"+AppUtils.getImgBaseUrl(activity) + bean.images2,
						picture2,((IBaseActivity)activity).getDisplayImageOptions(R.drawable.avatar));
			}
			
			if (bean.images3 != null && !bean.images3.isEmpty()) {
				picture3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://"+AppUtils.getImgBaseUrl(activity) + bean.images3,
						picture3,((IBaseActivity)activity).getDisplayImageOptions(R.drawable.avatar));
			}

			nickName.setText(bean.nick);
			contentText.setText(bean.content);
			praiseText.setText(bean.praiseSize + "");
			timeText.setText(TimeUtil.getQuLiangTime(bean.createTime));

			// userId is the receiver, so it must be non-null; a null playerId just hides the
			// button.
			if (userId.equals(bean.playerId)) {
				deleteButton.setVisibility(View.VISIBLE);
			} else {						
				deleteButton.setVisibility(View.GONE);
			}
			
			// One bundle is shared by all three picture listeners of this row, so a key put by one
			// listener is still there when another runs.
			Bundle bundle = new Bundle();
			final String imageBaseUrl = "http://"+AppUtils.getImgBaseUrl(activity);
			picture1.setOnClickListener(new FirstImageClickListener(this, activity, bundle, imageBaseUrl, bean));
			picture2.setOnClickListener(new SecondImageClickListener(this, activity, bundle, imageBaseUrl, bean));
			picture3.setOnClickListener(new ThirdImageClickListener(this, activity, bundle, imageBaseUrl, bean));
			
			// Captures this bind's position; every rebind replaces the listener, so a recycled row
			// reports its current position.
			deleteButton.setOnClickListener(new DeleteClickListener(this, SharingListAdapter.this, bean, position));
		}

		/**
		 * These rows need no work beyond updateDatas.
		 */
		@Override
		public void doOthers(SharingObj bean, int position) {
		}
		
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	public void setDeleteShar(DeleteCallback deleteCallback) {
		this.deleteCallback = deleteCallback;
	}
	
	/**
	 * Receives the id and row position of the post whose delete button was tapped.
	 */
	public interface DeleteCallback {
		void deleteSharing(String id, int position);
	}
}
