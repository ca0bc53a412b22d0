/*
 * Binds MyOderObj orders to list rows through BaseHolderAdapter: MyOrderHolder caches the title,
 * image, winner and time views, then updateDatas writes the period-tagged title, loads the title
 * image from the app's image base URL and fills the winner fields according to productStatus. The
 * Activity must implement IBaseActivity for the image loader configuration and display options.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.MyOderObj;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.StringUtil;
import com.velneria.goyeah.view.FontTextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class MyOrderAdapter extends BaseHolderAdapter<MyOderObj>{
	private Context context;
	public MyOrderAdapter(Activity c, int arrayRes) {
		super(c, arrayRes);
		context = c;
		ImageLoader.getInstance().init(((IBaseActivity)c).getImgConfig());
	}

	@Override
	public BaseHolderAdapter.ViewHolder<MyOderObj> getHolder() {
		return new MyOrderHolder();
	}
	class MyOrderHolder implements BaseHolderAdapter.ViewHolder<MyOderObj>{
		FontTextView title;
		FontTextView luckyName;
		FontTextView luckyNumber;
		ImageView image;
		FontTextView time;
		@Override
		public void initViews(View convertView, int index) {
			title = (FontTextView)convertView.findViewById(R.id.my_oder_title);
			luckyName = (FontTextView)convertView.findViewById(R.id.current_lucker);
			image = (ImageView)convertView.findViewById(R.id.item_img);
			luckyNumber = (FontTextView)convertView.findViewById(R.id.current_luckerNumber);		
			time = (FontTextView)convertView.findViewById(R.id.my_oder_time);
		}

		@Override
		public void updateDatas(MyOderObj bean, int index) {
			title.setText("[" + bean.periodical + "期]" + bean.title);
			ImageLoader.getInstance().displayImage("http://" + AppUtils.getImgBaseUrl(context)
					+ bean.titleImage, image, ((IBaseActivity)context).getDisplayImageOptions(R.drawable.avatar));		
			// 1004: drawn, 1005: refunded
			if(bean.productStatus == 1004){
				luckyName.setText("本期得主:  " + bean.luckName);
				luckyNumber.setText("中奖幸运码:  " + bean.luckNum);
				
				// A drawn order shows winTime, parsed from a string with Long.valueOf, while a
				// refunded one shows orderTime passed to getStrTime without parsing.
				time.setText(StringUtil.toDBC(context.getString(R.string.preview_lucky_buy_jiexiaot) + AppUtils.getStrTime(Long.valueOf(bean.winTime), context.getString(R.string.string_my_oder_format))));
			}else if(bean.productStatus == 1005){
				luckyName.setText("本期得主:  已退款");
				luckyNumber.setText("中奖幸运码:  已退款");
				time.setText(StringUtil.toDBC(context.getString(R.string.preview_lucky_buy_time) + AppUtils.getStrTime(bean.orderTime, context.getString(R.string.string_my_oder_format))));
			}
		}

		@Override
		public void doOthers(MyOderObj bean, int index) {
		}
		
	}
}
