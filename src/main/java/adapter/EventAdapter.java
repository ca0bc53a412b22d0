/*
 * Plain BaseAdapter over a list of EventItem, using the tag-cached holder pattern. Each row shows
 * a title, an image with a fixed height, a progress bar of total sales against price, and a
 * rounded percentage of the same ratio.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.EventItem;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.ScreenUtil;
import com.velneria.goyeah.view.FontTextView;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;

public class EventAdapter extends BaseAdapter {
	private List<EventItem> items;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Half of the screen width after subtracting 60. For example, a 1080-wide screen gives
	 * (1080-60)/2 = 510. It is used as the image height.
	 */
	private int imageWidth;

	public EventAdapter(Context context, List<EventItem> items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageWidth = (ScreenUtil.getScreenResolution(context).getWidth()-60)/2;
		ImageLoader.getInstance().init(((IBaseActivity)context).getImgConfig());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	class EventHolder {
		public FontTextView nameView;
		public ImageView imageView;
		public ProgressBar progressBar;
		public FontTextView percentView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventHolder holder;
		// Views are inflated and looked up only for a new row, and the holder is stored in the
		// tag; recycled rows take the holder back from the tag.
		if (convertView == null) {
			holder = new EventHolder();
			convertView = inflater.inflate(R.layout.item_event, null);
			holder.nameView = (FontTextView) convertView
					.findViewById(R.id.text_name);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
			// The image's layout params are changed in place once, at creation: full width and a
			// height of imageWidth.
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
			ll.width = LinearLayout.LayoutParams.MATCH_PARENT;
			ll.height = imageWidth;
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pro_percentage);
			holder.percentView = (FontTextView) convertView.findViewById(R.id.textview);
			convertView.setTag(holder);
		}else {
			holder = (EventHolder) convertView.getTag();
		}
		holder.nameView.setText(items.get(position).getTitle());
		// Unlike the other adapters, a "/" is inserted between the image base and titleImg.
		ImageLoader.getInstance().displayImage("http://"+AppUtils.getImgBaseUrl(context)+"/"+items.get(position).getTitleImg(),
				holder.imageView, ((IBaseActivity)context).getDisplayImageOptions(R.drawable.first_tuijian));
		//总需求量
        int max = items.get(position).getPrice();
        //销售量
        int pro = items.get(position).getTotalSales();
        // The bar's maximum is the price and its progress is the sales count, so the bar fills in
        // proportion to sales over price.
        holder.progressBar.setMax(max);
        holder.progressBar.setProgress(pro);
        //百分比
        float result = pro * 1.0f / (max * 1.0f) * 100;
        int percent = (int) (result + 0.5f);
        // Any non-zero sales that round down to 0 show as 1%. For example, 1 of 300 is 0.33, which
        // rounds to 0 and becomes 1.
        if (pro != 0 && percent == 0) {
            percent = 1;
        }
        holder.percentView.setText(percent+"%");
		return convertView;
	}



}
