/*
 * List adapter for transfer listings held in an in-memory list that callers fill through
 * getDataList. getView inflates item_hall_cession when no recycled row is given, caches its child
 * views in a CessionViewHolder stored as the view's tag, and then binds the seller name, relative
 * time, title, transfer price, struck-through original price, note and two images for the
 * position. Images go through the shared Universal Image Loader, which the constructor initialises
 * from the activity's configuration, so the context must be an IBaseActivity.
 */
package adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.CessionObj;
import com.velneria.goyeah.util.ScreenUtil;
import com.velneria.goyeah.util.TimeUtil;
import com.velneria.goyeah.view.CircleImageView;
import com.velneria.goyeah.view.FontTextView;

import java.util.ArrayList;

public class CessionListAdapter extends AbstractBaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<CessionObj> dataList;
	private int imageSize;
	private Context context;

	public CessionListAdapter(Context context) {
		dataList = new ArrayList<CessionObj>();
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The row image height is three fifths of the screen width; on a 1080-pixel-wide screen
		// that is 1080 * 3 / 5 = 648 pixels, and integer division drops any remainder.
		imageSize = ScreenUtil.getScreenResolution(context).getWidth() * 3 / 5;
		// The context is cast to IBaseActivity here and again in getView, so any other kind of
		// Context throws ClassCastException.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(((IBaseActivity) context).getImgConfig());
	}

	/**
	 * Returns the live list rather than a copy, so whatever callers add or remove is what getCount
	 * and getView see next.
	 */
	public ArrayList<CessionObj> getDataList() {
		return this.dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end, such as 3 when there are 3 items, gives null instead of
		// throwing; negative positions are not checked.
		return (getCount() > 0 && position < getCount()) ? dataList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is created on every call, but it is used only when a row is inflated; for a
		// recycled row it is replaced by the holder stored in the tag.
		CessionViewHolder holder = new CessionViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_hall_cession, null);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.tr_head);
			holder.nameText = (FontTextView) convertView
					.findViewById(R.id.tr_name);
			holder.timeText = (FontTextView) convertView
					.findViewById(R.id.tr_time);

			holder.image = (ImageView) convertView
					.findViewById(R.id.hall_item_img_detail);
			// The cast requires the image's parent in the layout to be a RelativeLayout; the width
			// fills the parent and the height is fixed to imageSize, once per inflated row.
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.image
					.getLayoutParams();
			linearParams.width = android.view.ViewGroup.LayoutParams.FILL_PARENT;
			linearParams.height = imageSize;
			holder.image.setLayoutParams(linearParams);

			holder.titleText = (FontTextView) convertView
					.findViewById(R.id.hall_item_title);
			holder.priceText = (FontTextView) convertView
					.findViewById(R.id.hall_item_money_cessionPrice);
			holder.originalPriceText = (FontTextView) convertView
					.findViewById(R.id.hall_item_money_fixedPrice);
			holder.detailText = (FontTextView) convertView
					.findViewById(R.id.hall_cess_item_detail);
			convertView.setTag(holder);
		} else {
			holder = (CessionViewHolder) convertView.getTag();
		}

		CessionObj obj = dataList.get(position);
		holder.nameText.setText(obj.transferPlayerName);
		holder.timeText.setText(TimeUtil.getQuLiangTime(obj.createTime));
		holder.titleText.setText(obj.title);
		holder.priceText.setText("¥" + obj.transferPrice);
		holder.originalPriceText.setText("¥" + obj.price);
		// setFlags sets the paint's flags to the strike-through flag alone, which draws a line
		// through the original price.
		holder.originalPriceText.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		// A null or empty note falls back to the default hall_cess_item_detail string.
		if (TextUtils.isEmpty(obj.words)) {
			holder.detailText.setText(context.getResources().getString(
					R.string.hall_cess_item_detail));
		} else {
			holder.detailText.setText(obj.words);
		}
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(obj.transferPlayeriamge,
                holder.avatar, ((IBaseActivity)context).getDisplayImageOptions(R.drawable.avatar));
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("http://" + com.velneria.goyeah.util.AppUtils.getImgBaseUrl(context) + obj.imgPath, holder.image,
                ((IBaseActivity)context).getDisplayImageOptions(R.drawable.default_large));
		return convertView;
	}

	/**
	 * Holds a row's child views so that findViewById runs only when the row is first inflated.
	 */
	private class CessionViewHolder {
		CircleImageView avatar;
		FontTextView nameText;
		FontTextView timeText;
		FontTextView titleText;
		FontTextView priceText;
		ImageView image;
		FontTextView originalPriceText;
		FontTextView detailText;
	}
}
