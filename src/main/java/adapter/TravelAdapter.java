/*
 * Lists TravelObj products with a cover image, title, sales progress and a cart button through
 * BaseHolderAdapter: TravelHolder caches and sizes the views in initViews, fills them in
 * updateDatas and, in doOthers, attaches a TravelBuyClickListener bound to the current item. The
 * Handler given to the constructor is the one that listener notifies after it changes the cart.
 */
package adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.TravelObj;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.ScreenUtil;
import com.velneria.goyeah.view.FontTextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class TravelAdapter extends BaseHolderAdapter<TravelObj> {
	Handler handler;
	private int imageHeight;

	public TravelAdapter(Activity c, int arrayRes, Handler handler) {
		super(c, arrayRes);
		// activity is a field of BaseHolderAdapter; TravelBuyClickListener also reads it for
		// preferences, the database and dialogs.
		activity = c;
		this.handler = handler;
		// Cover height is two fifths of the screen width, e.g. 1080 pixels wide gives 432; it is
		// computed once and applied to each new row's image.
		imageHeight = ScreenUtil.getScreenResolution(activity).getWidth() * 2 / 5;
		ImageLoader.getInstance().init(((IBaseActivity) c).getImgConfig());
	}

	@Override
	public ViewHolder<TravelObj> getHolder() {
		return new TravelHolder();
	}

	class TravelHolder implements ViewHolder<TravelObj> {
		TextView divider;
		ImageView image;
		FontTextView title;
		FontTextView buyerNum;
		FontTextView total;
		ProgressBar progress;
		ImageView cartIcon;

		@Override
		public void initViews(View convertView, int index) {
			divider = (TextView) convertView.findViewById(R.id.fengeview);
			
			image = (ImageView) convertView.findViewById(R.id.item_travel_img);
			LinearLayout.LayoutParams svParams = (LinearLayout.LayoutParams) image.getLayoutParams();
			svParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			svParams.height = imageHeight;
			image.setLayoutParams(svParams);
			title = (FontTextView) convertView
					.findViewById(R.id.item_travel_title);
			progress = (ProgressBar) convertView
					.findViewById(R.id.item_travel_progress);
			buyerNum = (FontTextView) convertView
					.findViewById(R.id.item_travel_buyPersonNum);
			total = (FontTextView) convertView
					.findViewById(R.id.item_travel_total);
			cartIcon = (ImageView) convertView.findViewById(R.id.shopcar);
		}

		@Override
		public void updateDatas(TravelObj bean, int index) {
			// Only the first row hides its divider.
			if (index == 0) {
				divider.setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
			title.setText("[" + bean.periodical + "]" + bean.title);
			// price serves as the total number of slots, so the bar fills as totalSales approaches
			// it; e.g. price 100 and totalSales 37 show 63 remaining.
			progress.setMax(bean.price);
			progress.setProgress(bean.totalSales);
			buyerNum.setText("剩" + (bean.price - bean.totalSales) + "人次");
			total.setText("总需" + bean.price + "人次");
			String imgBaseUrl = AppUtils.getImgBaseUrl(activity);
			ImageLoader.getInstance().displayImage(
					"http://" + imgBaseUrl + bean.coverImg, image,
					((IBaseActivity) activity)
							.getDisplayImageOptions(R.drawable.default_large));

		}

		@Override
		public void doOthers(TravelObj bean, int index) {
			cartIcon.setOnClickListener(new TravelBuyClickListener(TravelAdapter.this, this, bean));
		}

	}

}
