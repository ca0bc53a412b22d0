/*
 * Binds BuyRecordObj entries to list rows: getHolder hands BaseHolderAdapter a LuckyBuyHolder,
 * whose initViews caches the row's views and whose updateDatas writes a labelled name, a purchase
 * count with its digits coloured, a formatted time and the avatar. The Activity passed in must
 * implement IBaseActivity, which provides the image loader configuration and the display options.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.BuyRecordObj;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.StringUtil;
import com.velneria.goyeah.view.CircleImageView;
import com.velneria.goyeah.view.FontTextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class LuckyBuyAdapter extends BaseHolderAdapter<BuyRecordObj>{
	/**
	 * Rebuilt on every updateDatas call; it only holds the text between building it and setting it
	 * on the view.
	 */
	private SpannableString spannableText;
	private Context context;
	public LuckyBuyAdapter(Activity c, int arrayRes) {
		super(c, arrayRes);
		context = c;
		ImageLoader.getInstance().init(((IBaseActivity)c).getImgConfig());
	}

	@Override
	public BaseHolderAdapter.ViewHolder<BuyRecordObj> getHolder() {
		return new LuckyBuyHolder();
	}
	class LuckyBuyHolder implements BaseHolderAdapter.ViewHolder<BuyRecordObj>{
		FontTextView name;
		FontTextView num;
		FontTextView time;
		CircleImageView avatar;
		
		@Override
		public void initViews(View convertView, int index) {
			name = (FontTextView)convertView.findViewById(R.id.buy_record_name);
			num = (FontTextView)convertView.findViewById(R.id.buy_record_num);
			time = (FontTextView)convertView.findViewById(R.id.buy_time);
			avatar = (CircleImageView)convertView.findViewById(R.id.item_img);
		}

		@Override
		public void updateDatas(BuyRecordObj bean, int index) {
			if(bean.playerCity != null && !bean.playerCity.isEmpty()) {
				
				name.setText(context.getString(R.string.preview_lucky_name) + bean.player_nick + "(" + bean.playerCity + ")");
			} else {
				
				name.setText(context.getString(R.string.preview_lucky_name)+bean.player_nick);
			}
			spannableText = new SpannableString(context.getString(R.string.preview_lucky_buy_num) + bean.order_purchased+context.getString(R.string.preview_lucky_buy_nums));  
			// Colours characters from index 3 up to 3 plus the digit count of order_purchased;
			// e.g. 25 gives the range 3 to 5, which covers the number only when the
			// preview_lucky_buy_num prefix is exactly three characters long.
			spannableText.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 3, (bean.order_purchased+"").length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			num.setText(spannableText);
			// The time uses string_date_format, and order_time must be a numeric string for
			// Long.valueOf to succeed.
			time.setText(StringUtil.toDBC(context.getString(R.string.preview_lucky_buy_time) + AppUtils.getStrTime(Long.valueOf(bean.order_time),context.getString(R.string.string_date_format))));
			ImageLoader.getInstance().displayImage(bean.player_avatar, avatar, ((IBaseActivity)context).getDisplayImageOptions(R.drawable.avatar));	
			
		}

		@Override
		public void doOthers(BuyRecordObj bean, int index) {
			
		}
	}
}
