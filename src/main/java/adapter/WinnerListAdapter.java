/*
 * Binds a paged list mixing two entry kinds in one row layout. SharingingTopObj entries show a
 * title, price and countdown; SharingingBottomObj entries show a buy count, a named person with an
 * optional city and a formatted time. updateDatas shows the matching section and hides the other,
 * and a bean of any other class leaves the row's views as they were. The constructor initialises
 * the shared ImageLoader, and the context is cast to IBaseActivity for image options, so the
 * activity must implement it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.SharingingBottomObj;
import com.velneria.goyeah.model.SharingingTopObj;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.TimeUtil;
import com.velneria.goyeah.view.FontTextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class WinnerListAdapter extends  BaseHolderAdapter<Object>{                
	private Context context;
	/**刷新页面接口*/
	private RefreshCallback refreshListener;

	@Override
	public ViewHolder<Object> getHolder() {
		return new TopBottomHolder();
	}
	
	public WinnerListAdapter(Activity activity, int pageSize) {
		super(activity, pageSize);
		
		context = activity;
		ImageLoader.getInstance().init(((IBaseActivity)activity).getImgConfig());
	}
	
	/**
	 * One per row; initViews finds the views of both sections, and updateDatas chooses which
	 * section to show.
	 */
	class TopBottomHolder implements ViewHolder<Object> {
		
		RelativeLayout topLayout;
		RelativeLayout bottomLayout;
		
		ImageView topImage;
		FontTextView topTitle;
		FontTextView topMoney;
		FontTextView topTime;
		TextView topLine;
		
		ImageView bottomImage;
		FontTextView bottomTitle;
		FontTextView bottomTime;
		FontTextView bottomBuyNum;
		FontTextView bottomLuckyName;
		
		@Override
		public void initViews(View convertView, int position) {
			topLayout = (RelativeLayout) convertView.findViewById(R.id.sharing_top);
			topImage = (ImageView) convertView.findViewById(R.id.top_img);
			topTitle = (FontTextView) convertView.findViewById(R.id.top_title);
			topTime = (FontTextView) convertView.findViewById(R.id.top_time);
			topMoney = (FontTextView) convertView.findViewById(R.id.top_money);
			topLine = (TextView) convertView.findViewById(R.id.topLine);
			
			bottomLayout = (RelativeLayout) convertView.findViewById(R.id.sharing_bottom);
			bottomImage = (ImageView) convertView.findViewById(R.id.bottom_img);
			bottomTitle = (FontTextView) convertView.findViewById(R.id.bottom_title);
			bottomTime = (FontTextView) convertView.findViewById(R.id.bottom_time);
			bottomBuyNum = (FontTextView) convertView.findViewById(R.id.bottom_buyNum);
			bottomLuckyName = (FontTextView) convertView.findViewById(R.id.bottom_lucklyerName);
		}

		@Override
		public void updateDatas(final Object bean, final int position) {
			if (bean instanceof SharingingTopObj) {
				// Only the first row shows topLine.
				if (position == 0) {
					topLine.setVisibility(View.VISIBLE);
				} else {
					topLine.setVisibility(View.GONE);
				}
				topLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.GONE);
				SharingingTopObj sharingDetail = (SharingingTopObj) bean;
				topTitle.setText("[" + sharingDetail.periodical+ "期]" + sharingDetail.title);
				ImageLoader.getInstance().displayImage("http://"+AppUtils.getImgBaseUrl(context) + sharingDetail.img,
						topImage,((IBaseActivity)context).getDisplayImageOptions(R.drawable.avatar));
				topMoney.setText("总需人次：" + sharingDetail.price);
				
				// announceTime is treated as milliseconds: 125000 gives 2 minutes and 5 seconds,
				// shown as 02 : 05.
				long minutesLong = sharingDetail.announceTime / (1000 * 60);
				long thousandTime = sharingDetail.announceTime % (1000 * 60) / 1000;
				
				String minutes, thousand;
				// Values under 10 are zero-padded, negatives become 00 and larger values stay as
				// they are, so 75 minutes shows as 75.
				if (minutesLong < 10 && minutesLong >= 0) {
					minutes = "0" + minutesLong;
				} else if (minutesLong < 0) {
					minutes = "00";
				} else {
					minutes = minutesLong + "";
				}

				if (thousandTime < 10 && thousandTime >= 0) {
					thousand = "0" + thousandTime;
				} else if (thousandTime < 0) {
					thousand = "00";
				} else {
					thousand = thousandTime + "";
				}
				// minutesLong is never positive when announceTime is not, so only announceTime <=
				// 0 shows the calculating text. For example, -500 shows it, while 500 still shows
				// 00 : 00.
				if ((minutesLong <= 0) && (sharingDetail.announceTime <= 0)) {
					topTime.setText("正在计算中...");
					
				} else {
					topTime.setText("揭晓倒计时：" + minutes + " : " + thousand);
				}
			} else if (bean instanceof SharingingBottomObj) {
				topLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
				SharingingBottomObj sharingDetail = (SharingingBottomObj) bean;
				bottomTitle.setText("[" + sharingDetail.periodical + "期]"
						+ sharingDetail.title);
				ImageLoader.getInstance().displayImage("http://"+AppUtils.getImgBaseUrl(context) + sharingDetail.img,
						bottomImage,((IBaseActivity)context).getDisplayImageOptions(R.drawable.avatar));
				ImageLoader.getInstance().displayImage("http://"+AppUtils.getImgBaseUrl(context) + sharingDetail.img,
						bottomImage,((IBaseActivity)context).getDisplayImageOptions(R.drawable.avatar));
				SpannableString buyNumBuilder = new SpannableString(
						context.getString(R.string.sharing_bottomlist_buyNum_prefixion)
								+ " " + sharingDetail.buyNum
								+ context.getString(R.string.sharing_bottomlist_buyNum_end));
				// Colours from index 4 to two characters before the end. These fixed offsets
				// depend on the prefix and end string lengths, and setSpan throws if the end falls
				// before the start.
				buyNumBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#6a6989")), 4,
						buyNumBuilder.length() - 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				bottomBuyNum.setText(buyNumBuilder);
				// A null or empty city leaves out the bracketed city; both branches colour from
				// index 4 to the end.
				if (sharingDetail.playerCity == null
						|| sharingDetail.playerCity.isEmpty()) {
					SpannableString prizeManBuilder = new SpannableString(
							context.getString(R.string.sharing_bottomlist_prizeman_prefixion)
									+ " " + sharingDetail.lucklyerName);
					prizeManBuilder.setSpan(
							new ForegroundColorSpan(Color.rgb(
									214, 74, 115)), 4, prizeManBuilder.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					bottomLuckyName.setText(prizeManBuilder);
				} else {
					SpannableString prizeManBuilder = new SpannableString(
							context.getString(R.string.sharing_bottomlist_prizeman_prefixion)
									+ " " + sharingDetail.lucklyerName + "("
									+ sharingDetail.playerCity + ")");
					prizeManBuilder.setSpan(
							new ForegroundColorSpan(Color.rgb(
									214, 74, 115)), 4, prizeManBuilder.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					bottomLuckyName.setText(prizeManBuilder);
				}
				// Same TimeUtil formatter the sharing list uses for createTime.
				bottomTime.setText(TimeUtil.getQuLiangTime(sharingDetail.announceTime));
			}
		}

		@Override
		public void doOthers(final Object bean, final int position) {
		}
		
	}
	
	/**
	 * Stored by refreshData.
	 */
	public interface RefreshCallback {
		void refushData();
	}
	
	public void refreshData(RefreshCallback refreshListener) {
		this.refreshListener = refreshListener;
	}
}
