/*
 * Binds BuyRecordObj entries to list rows through BaseHolderAdapter: getHolder supplies a
 * BuyRecordHolder, whose initViews caches the row's text and avatar views and whose updateDatas
 * fills them from one record. The Activity passed to the constructor must implement IBaseActivity,
 * because it supplies both the image loader configuration and the per-image display options.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.BuyRecordObj;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.StringUtil;
import com.velneria.goyeah.view.CircleImageView;
import com.velneria.goyeah.view.FontTextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BuyRecordAdapter extends BaseHolderAdapter<BuyRecordObj>{
	private Context context;
	public BuyRecordAdapter(Activity c, int arrayRes) {
		super(c, arrayRes);
		context = c;
		// Initialises the shared ImageLoader singleton with the activity's configuration before
		// any row asks it to display an avatar.
		ImageLoader.getInstance().init(((IBaseActivity)c).getImgConfig());
	}

	@Override
	public BaseHolderAdapter.ViewHolder<BuyRecordObj> getHolder() {
		return new BuyRecordHolder();
	}
	class BuyRecordHolder implements BaseHolderAdapter.ViewHolder<BuyRecordObj>{
		FontTextView name;
		FontTextView periodNum;
		FontTextView num;
		FontTextView time;
		CircleImageView avatar;

		@Override
		public void initViews(View convertView, int index) {
			name = (FontTextView)convertView.findViewById(R.id.buy_record_name);
			periodNum = (FontTextView)convertView.findViewById(R.id.periodNum);
			num = (FontTextView)convertView.findViewById(R.id.buy_record_num);
			time = (FontTextView)convertView.findViewById(R.id.buy_time);
			avatar = (CircleImageView)convertView.findViewById(R.id.item_img);			
		}

		@Override
		public void updateDatas(BuyRecordObj bean, int index) {
			// The city is appended in parentheses only when it is present and non-empty, e.g. nick
			// "A" with city "X" shows "A(X)", and a null or empty city shows just "A".
			if(bean.playerCity != null && !bean.playerCity.isEmpty()) {
				
				name.setText(bean.player_nick + "("+ bean.playerCity + ")");
			} else {
				name.setText(bean.player_nick);
			}
			num.setText(context.getString(R.string.preview_lucky_buy_num) + bean.order_purchased +context.getString(R.string.preview_lucky_buy_nums));
			periodNum.setText("第 " + bean.periodNum + " 期");
			// order_time is a numeric string parsed with Long.valueOf, so a non-numeric value
			// throws NumberFormatException while the row is bound.
			time.setText(StringUtil.toDBC("揭晓时间：" + AppUtils.getStrTime(Long.valueOf(bean.order_time), context.getString(R.string.string_date_format2))));
			ImageLoader.getInstance().displayImage(bean.player_avatar, avatar, ((IBaseActivity)context).getDisplayImageOptions(R.drawable.avatar));	
			
		}

		@Override
		public void doOthers(BuyRecordObj bean, int index) {
		}
	}
}
