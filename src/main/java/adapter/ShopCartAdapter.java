/*
 * Shows the shopping-cart items, each row with picture, issue-numbered title, quantity controls
 * and a selection check box. Selection lives both in each item's flag and in isSelected, a
 * position-to-checked map that getView reads; the check-box listener and notifyDataSetChanged keep
 * the two in step. Each getView builds new row listeners that share this adapter's fields, save
 * quantity changes to the cart database and report through numbered handler messages.
 * calculateTotal then refreshes totalNumber.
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
import android.widget.LinearLayout;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.ShoppingCartItem;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.FontTextView;

import net.tsz.afinal.FinalBitmap;

import java.util.HashMap;
import java.util.List;

public class ShopCartAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	List<ShoppingCartItem> items;
	/**
	 * Keyed by row position, not by product; getView unboxes its value, so every shown position
	 * needs an entry.
	 */
	public HashMap<Integer, Boolean> isSelected;
	/**
	 * Sum of the quantities of selected items, set only by calculateTotal.
	 */
	public int totalNumber;
	// 已选择数量
	public int checkedCount = 0;
	/**
	 * Receives the numbered messages sent by the row listeners after each change.
	 */
	Handler handler;
	// FinalBitmap加载图片
	private FinalBitmap imageLoader;

	// 点击某商品以跳到相关商品的详细页面
	public int clickedPosition;

	public ShopCartAdapter(Context context, List<ShoppingCartItem> items,
			Handler handler) {
		this.context = context;
		this.items = items;
		this.handler = handler;

		inflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		imageLoader = FinalBitmap.create(context);
		imageLoader.configLoadfailImage(R.drawable.logo_define);
		imageLoader.configLoadingImage(R.drawable.logo_define);
		// Every row starts unchecked in the map, whatever the items' own flags hold, until
		// notifyDataSetChanged copies those flags in.
		initSelection();
	}

	/**
	 * 初始化 　设置所有item都为未选择
	 */
	private void initSelection() {
		for (int i = 0; i < items.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	/**
	 * 列表变化后按商品的选中状态补齐 isSelected
	 */
	@Override
	public void notifyDataSetChanged() {
		for (int i = 0; i < items.size(); i++) {
			getIsSelected().put(i, items.get(i).isCheckBox());
		}
		super.notifyDataSetChanged();
	}

	// getter
	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	// setter
	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ShopCartHolder holder;
		// A new row view is inflated and its views looked up once; a recycled view reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ShopCartHolder();
			convertView = inflater.inflate(R.layout.item_shopcar, null);
            holder.picture = (ImageView) convertView.findViewById(R.id.picture_img);
			holder.titleText = (FontTextView) convertView.findViewById(R.id.shopcar_title);
            holder.addLayout = (LinearLayout) convertView.findViewById(R.id.relayout_addbtn);
			holder.addButton = (FontTextView) convertView.findViewById(R.id.shopcar_add);
            holder.numberText = (FontTextView) convertView.findViewById(R.id.product_num);
			holder.minusButton = (FontTextView) convertView.findViewById(R.id.shopcar_jian);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ShopCartHolder) convertView.getTag();
		}

        ShoppingCartItem item = items.get(position);
		// When the stored SHOPSHOWJIAJIAN flag is true, the quantity controls are hidden.
		if (AppPreferences.getInstance(context).getBoolean("SHOPSHOWJIAJIAN")) {
			holder.addLayout.setVisibility(View.GONE);
		} else {
			holder.addLayout.setVisibility(View.VISIBLE);
		}
		// Tagged with the current position because row views are recycled; CheckChangeListener
		// reads this tag.
		holder.checkBox.setTag(position);
		holder.checkBox.setChecked(getIsSelected().get(position));
		// Issue 12 with title Phone reads "[12期] Phone".
		holder.titleText.setText("["+item.getQishu()+"期] "+item.getTitle());
		holder.numberText.setText(item.getNumber()+"");
		imageLoader.display(holder.picture, "http://"+AppUtils.getImgBaseUrl(context)
                + item.getConverimg());

		bindListeners(holder, position, convertView);
		return convertView;
	}

    /**
     * One per inflated row view, kept in the view's tag.
     */
    class ShopCartHolder {
 		public ImageView picture;
		public FontTextView titleText;
        public LinearLayout addLayout;
		public FontTextView addButton;
		public FontTextView numberText;
		public FontTextView minusButton;
 		public CheckBox checkBox;
	}

    /**
     * Bind all listeners to current view.
     */
    private void bindListeners(ShopCartHolder holder, int position, View convertView) {
        // New listener objects replace those bound for the row's previous position.
        holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
        holder.minusButton.setOnClickListener(new MinusClickListener(this, holder, position));
        holder.addButton.setOnClickListener(new PlusClickListener(this, holder, position));
        holder.titleText.setOnClickListener(new TitleClickListener(this, position));
        holder.picture.setOnClickListener(new PictureClickListener(this, position));
    }

    /**
	 * 计算出选择项的总数量
	 */
	final void calculateTotal(int position) {
		totalNumber = 0;
		for (ShoppingCartItem item : items) {
			if (item.isCheckBox()) {
				totalNumber += item.getNumber();
			}
		}
	}
}
