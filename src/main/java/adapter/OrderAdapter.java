/*
 * Shows the user's orders with a checkbox per row and keeps checked state in selectedMap, keyed by
 * row position. Each bind fills in the title with its period, the cover image, the total needed, a
 * sales percentage and the purchased count, and shows a status image only when productStatus is
 * 1003. Checkbox changes go through OrderCheckListener, which reads this adapter's orders,
 * selectedMap and handler. The context must be an IBaseActivity, because it supplies the image
 * loader config.
 */
package adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.MyOderObj;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.FontTextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class OrderAdapter extends BaseAdapter{

	List<MyOderObj> orders;
	private Context context;
	private LayoutInflater inflater;
	
	//订单选择信息 key: 项数，Value true or false;
	public HashMap<Integer, Boolean> selectedMap;
	Handler handler;
	
	public OrderAdapter(Context context,List<MyOderObj> lists,Handler handler){
		this.orders = lists;
		this.context = context;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		selectedMap = new HashMap<Integer, Boolean>();
		ImageLoader.getInstance().init(((IBaseActivity)context).getImgConfig());
		initSelected();
	}
	
	private void initSelected(){
		//默认都是未选中
		for(int i=0;i<200;i++){
			getOrderSelected().put(i, false);
		}
	}
	
	public HashMap<Integer,Boolean> getOrderSelected(){
		return this.selectedMap;
	}

	public void setIsSelected(HashMap<Integer,Boolean> selectedMap){
		this.selectedMap = selectedMap;
	}
	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		if(convertView==null){
			holder = new OrderViewHolder();
			convertView = inflater.inflate(R.layout.item_my_order_nopay, null);
			holder.image = (ImageView) convertView.findViewById(R.id.item_img_nopay);
			holder.statusImage = (ImageView) convertView.findViewById(R.id.image_Staus);
			holder.titleText = (FontTextView) convertView.findViewById(R.id.my_oder_nopay_title);
			holder.totalText = (FontTextView) convertView.findViewById(R.id.nopay_total_num);
			holder.progressText = (FontTextView) convertView.findViewById(R.id.product_jindu_nopay);
			holder.orderNumText = (FontTextView) convertView.findViewById(R.id.my_oder_paynum);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_check_nopay);
			convertView.setTag(holder);
		}else{
			holder = (OrderViewHolder) convertView.getTag();
		}
		MyOderObj order = orders.get(position);
		// The row position travels in the checkbox tag, so one listener class can tell which order
		// was toggled.
		holder.checkBox.setTag(position);
		try {
			// A recycled view still carries its earlier OrderCheckListener, so this call fires it
			// when the state changes. Because the tag was already updated, it writes this
			// position's own value back and sends message 8.
			holder.checkBox.setChecked(getOrderSelected().get(position));
		} catch (Exception e) {
		}
		holder.titleText.setText("["+order.periodical+"期]"+order.title);
		ImageLoader.getInstance().displayImage("http://"+AppUtils.getImgBaseUrl(context)+order.titleImage, holder.image, ((IBaseActivity)context).getDisplayImageOptions(R.drawable.avatar));
		holder.totalText.setText("总需: "+order.price+"人次");
		float price = order.price*1.0f;
		float sales = order.totalSales*1.0f;
		// Rounds sales as a share of price to the nearest whole percent. For example, price 200
		// and sales 3 give 1.5 + 0.5 = 2.0, shown as 2%.
		int num = (int) (sales/price*100+0.5f);
		// Any nonzero sales that round down to 0 show as 1%. For example, price 1000 and sales 4
		// give 0.4 + 0.5 = 0.9, which truncates to 0 and is then raised to 1.
		if(num==0&&sales!=0){
			num = 1;
		}
		holder.progressText.setText(" "+num+"%");
		String pay = "购买: "+order.orderNum+"人次";
		holder.orderNumText.setText(pay);
		if(order.productStatus == 1003){
			holder.statusImage.setVisibility(View.VISIBLE);
		}else{
			holder.statusImage.setVisibility(View.GONE);
		}
		bindCheckListener(holder, position, convertView);
		return convertView;
	}
	
	/**
	 * Attaches a fresh listener on every bind. The listener finds the row from the checkbox tag,
	 * not from the position passed here.
	 */
	private void bindCheckListener(OrderViewHolder holder,int positon,View convertView){
		holder.checkBox.setOnCheckedChangeListener(new OrderCheckListener(this));
	}
	
	class OrderViewHolder{
		public FontTextView titleText;
		public FontTextView totalText;
		public FontTextView progressText;
		public ImageView image;
		public ImageView statusImage;
		public FontTextView orderNumText;
		public CheckBox checkBox;
	}
	
	
}
