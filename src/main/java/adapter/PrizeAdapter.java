/*
 * Renders a user's prize records on top of BaseHolderAdapter, with one PrizeViewHolder per row
 * that looks up its views once and is refilled on every bind. The row, the award button and the
 * show button report to a PrizeClickListener set through setClickListener, passing action codes 0,
 * 1 and 3. The transfer button only shows a toast. The prize status code picks the badge image,
 * and the context must be an IBaseActivity for image loading.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.PrizeRecord;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.StringUtil;
import com.velneria.goyeah.view.FontTextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PrizeAdapter extends BaseHolderAdapter<PrizeRecord>{
	
	public interface PrizeClickListener{
		public void response(int position, int action,PrizeRecord prize);//0 点击整项 1 点击兑奖按钮 3 点击show按钮
	}
	
	/**
	 * Must be set before any row is clicked, because onClick calls it without checking for null.
	 */
	private PrizeClickListener listener;
	private Context context;

	public PrizeAdapter(Activity context, int layout) {
		super(context, layout);
		this.context = context;
		ImageLoader.getInstance().init(((IBaseActivity)context).getImgConfig());
	}

	@Override
	public ViewHolder<PrizeRecord> getHolder() {
		return new PrizeViewHolder();
	}
	
	/**
	 * The holder is also the click handler for its four views. Clicks report the prize and
	 * position saved by the most recent updateDatas call.
	 */
	class PrizeViewHolder implements ViewHolder<PrizeRecord>,View.OnClickListener{
		FontTextView buyText;
		FontTextView nameText;
		FontTextView numText;
		FontTextView totalText;
		FontTextView timeText;
		FontTextView dateText;
		ImageView prizeImage;
		ImageView statusImage;
		RelativeLayout layout;
		Button awardButton,transferButton,showButton;

		PrizeRecord prize;
		int position;
		@Override
		public void initViews(View convertView, int position) {
			prizeImage = (ImageView) convertView.findViewById(R.id.prize_img);
			statusImage = (ImageView) convertView.findViewById(R.id.prizeStatus);
			nameText = (FontTextView) convertView.findViewById(R.id.my_prize_name);
			numText = (FontTextView) convertView.findViewById(R.id.my_prize_num);
			totalText = (FontTextView) convertView.findViewById(R.id.totalNum);
			timeText = (FontTextView) convertView.findViewById(R.id.prize_time);
			dateText = (FontTextView) convertView.findViewById(R.id.prize_date);
			buyText = (FontTextView) convertView.findViewById(R.id.buyPurchased);
			layout = (RelativeLayout) convertView.findViewById(R.id.prizeLayout);
			
			awardButton = (Button) convertView.findViewById(R.id.award);
			transferButton = (Button) convertView.findViewById(R.id.transfer);
			showButton = (Button) convertView.findViewById(R.id.show);
		}

		@Override
		public void updateDatas(PrizeRecord prize, int position) {
			this.prize = prize;
			nameText.setText(StringUtil.toDBC("["+prize.periodical+"期]"+prize.title));
			SpannableString buyNumString = new SpannableString(context.getString(R.string.preview_lucky_buy_num)+" "+prize.totalPurchased+
					context.getString(R.string.preview_lucky_buy_nums));
			// The span runs from fixed offset 4 to two characters before the end, so changing the
			// text of either string resource shifts which characters are coloured.
			buyNumString.setSpan(new ForegroundColorSpan(Color.parseColor("#6a6989")), 4, buyNumString.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			buyText.setText(buyNumString);
			numText.setText("幸运码: "+prize.winCode);
			SpannableString string = new SpannableString(numText.getText());
			// The text is read back from the view to wrap it in a span. Starting at index 4 covers
			// the space after the colon and the whole win code.
			string.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 4, numText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			numText.setText(string);
			SpannableString storageString = new SpannableString(context.getString(R.string.preview_lucky_total_money_num)+" "+prize.price
					+context.getString(R.string.preview_lucky_buy_nums));
			storageString.setSpan(new ForegroundColorSpan(Color.parseColor("#6a6989")), 4, storageString.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			totalText.setText(storageString);
			// Formats winTime with the date pattern taken from the string resources.
			timeText.setText(AppUtils.getStrTime(prize.winTime,context.getString(R.string.string_date_format)));
			ImageLoader.getInstance().displayImage("http://"+AppUtils.getImgBaseUrl(context)+prize.coverImage, prizeImage, ((IBaseActivity)context).getDisplayImageOptions(R.drawable.avatar));
			updateStatus(prize.prizeStatus,prize.ticketContent,prize.courierNumber);
			// Saved so onClick can report which row was clicked.
			this.position = position;
			layout.setOnClickListener(this);
			awardButton.setOnClickListener(this);
			transferButton.setOnClickListener(this);
			showButton.setOnClickListener(this);
		}

		@Override
		public void doOthers(PrizeRecord prize, int position) {
		}

		@Override
		public void onClick(View v) {
			if(v==layout){
				listener.response(position, 0,prize);
			}else if(v==awardButton){
				listener.response(position, 1,prize);
			}else if(v==transferButton){
				Toast.makeText(context, "该功能未开放！", Toast.LENGTH_SHORT).show();
			}else if(v==showButton){
				listener.response(position, 3,prize);
			}
		}
		
		private void updateStatus(int status,String ticket,String courier){
			// 3001 hides the badge, and 3005, 3004 and 3003 each show one. Any other code leaves
			// the badge as the previous bind set it.
			switch (status) {
			case 3001:
				statusImage.setVisibility(View.GONE);
				break;
			case 3005:
				statusImage.setVisibility(View.VISIBLE);
				statusImage.setImageResource(R.drawable.prizieused);
				break;
			case 3004:
				statusImage.setVisibility(View.VISIBLE);
				// The ticket is checked before the courier number, so when both are present the
				// unused image wins. When both are empty, the transed image is shown.
				if(ticket!=null&&!ticket.isEmpty()){
					statusImage.setImageResource(R.drawable.unused);
				}else if(courier!=null&&!courier.isEmpty()){
					statusImage.setImageResource(R.drawable.award128);
				}else{
					statusImage.setImageResource(R.drawable.transed);
				}
				break;
			case 3003:
				statusImage.setVisibility(View.VISIBLE);
				statusImage.setImageResource(R.drawable.transed);
				break;
			default:
				break;
			}
		}
		
	}
	
	
	public void setClickListener(PrizeClickListener listener){
		this.listener = listener;
	}

}
