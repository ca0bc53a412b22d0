/*
 * Holder-based adapter for purchased items, in which getHolder supplies a HaveToBuyHolder. Its
 * initViews finds the title, price, time and image views, and its updateDatas fills them from a
 * HaveToBuyObj. The constructor initialises the shared image loader from the activity, so the
 * activity must be an IBaseActivity.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.HaveToBuyObj;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.StringUtil;
import com.velneria.goyeah.view.FontTextView;

/**
 *我的 已买到宝贝
 */
public class HaveToBuyAdapter extends BaseHolderAdapter<HaveToBuyObj> {

	 /**
     * 上下文对象
     */
    private Context context;

	public HaveToBuyAdapter(Activity context, int res) {
		super(context, res);
		this.context = context;
		 com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(((IBaseActivity) context).getImgConfig());
	}

	@Override
    public ViewHolder<HaveToBuyObj> getHolder() {
		return new HaveToBuyHolder();
	}

	class HaveToBuyHolder implements ViewHolder<HaveToBuyObj> {

		FontTextView titleText;
		FontTextView priceText;
		FontTextView timeText;
		ImageView image;

		@Override
		public void initViews(View container, int position) {
			titleText = (FontTextView) container.findViewById(R.id.have_to_buy_name);
			priceText = (FontTextView) container.findViewById(R.id.have_to_buy_price);
			timeText = (FontTextView) container.findViewById(R.id.have_to_buy_time);
			image = (ImageView) container.findViewById(R.id.item_img);
		}

		@Override
		public void updateDatas(HaveToBuyObj data, int position) {

			// The title is the period number in brackets followed by the item title, so period 12
			// with title X gives "[12期]X".
			titleText.setText("[" + data.getPeriodical() + "期]" + data.getTitle());
			priceText.setText("购买价格：¥" + data.getTransferPrice() + "");
			// The span starts at index 5, just after the five-character label "购买价格：", and runs to
			// the end. Only the "¥" and the amount take the rgb(214, 74, 115) colour, so
			// "购买价格：¥30" colours "¥30".
			SpannableString spanStr = new SpannableString(priceText.getText());
			spanStr.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 5, priceText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceText.setText(spanStr);
			// The creation time is formatted with the pattern from string_my_oder_format, and the
			// whole line, label included, goes through StringUtil.toDBC before display.
			timeText.setText(StringUtil.toDBC("购买时间: " + AppUtils.getStrTime(data.getCreateTime(),
                    context.getString(R.string.string_my_oder_format))));
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("http://" + AppUtils.getImgBaseUrl(context) + data.getImage(),
                    image, ((IBaseActivity) context).getDisplayImageOptions(R.drawable.avatar));
		}

		@Override
		public void doOthers(HaveToBuyObj data, int position) {

		}

	}

}
