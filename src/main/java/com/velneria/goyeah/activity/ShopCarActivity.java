/*
 * Shows the current user's shopping cart, read from a local ShopCarDao, and lets the user tick
 * items, switch into a delete mode, and pass the ticked items to ConfirmPayActivity. The products
 * list and the adapter's isSelected map are matched by index, so both are updated together before
 * notifyDataSetChanged. Most screen updates arrive as numbered messages in handleMessage. They are
 * sent by this class, by the adapter (which is given the handler) and by a broadcast receiver
 * registered in initEvent and unregistered in onDestroy. The edit button's text and editMode mark
 * the current mode, and the settle button's text decides what pressing it does.
 */
package com.velneria.goyeah.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.ShopItem;
import com.velneria.goyeah.model.ShoppingCartItem;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.FontTextView;

import adapter.ShopCartAdapter;
import app.database.ShopCarDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarActivity extends IBaseActivity implements View.OnClickListener {

	private RelativeLayout rootLayout;
	private ImageView backButton;// 返回按钮
	private FontTextView refreshText;// 重新购物按钮
	private FontTextView editText;// 编辑、取消按钮
	private FontTextView numberText;// number text
	private FontTextView priceText; // price text
	private FontTextView settleText;// 结算
	private ListView listView;// listview
	private ShopCartAdapter adapter;// 适配器
	private CheckBox checkAll;// 是否全选
	private ShopCarActivity.CartUpdateReceiver receiver;
	private IntentFilter filter;

	private LinearLayout shopLayout;// 总价格布局
	ArrayList<ShoppingCartItem> products = new ArrayList<ShoppingCartItem>();// 购物车中商品
	private LinearLayout emptyLayout;// 空的界面

	ShopCarDao cartDao;// 数据库
	String userId;// 用户id
	/**
	 * Quantity taken from a SHOPINTENTPRODUCT broadcast; message 13 writes it into products at
	 * selectedIndex.
	 */
	private int newNumber;
	/**
	 * Row set by message 14 from adapter.clickedPosition. It stays 0 until then, so a message 13
	 * sent before any 14 changes the first item.
	 */
	private int selectedIndex;

	@Override
	public int getContentView() {
		return R.layout.activity_shopcar;
	}

	@Override
	public void initView() {
		rootLayout = (RelativeLayout) findViewById(R.id.relyoutshopcars);
		rootLayout.setBackgroundColor(getResources().getColor(
				R.color.goyeah_bg));

		backButton = (ImageView) findViewById(R.id.back);// 返回按钮

		listView = (ListView) findViewById(R.id.listview_shopcar);
		editText = (FontTextView) findViewById(R.id.shopcar_edit);
		checkAll = (CheckBox) findViewById(R.id.check);// 是否全选
		shopLayout = (LinearLayout) findViewById(R.id.shop_linerlayout);
		emptyLayout = (LinearLayout) findViewById(R.id.not_data);// 空界面
		refreshText = (FontTextView) findViewById(R.id.shopcar_refresh);
		numberText = (FontTextView) findViewById(R.id.total_number);// 数量
		priceText = (FontTextView) findViewById(R.id.total_price);// 总价格
		settleText = (FontTextView) findViewById(R.id.total_jiesuan);// 结算

	}

	@Override
	public void initData() {

		// The flag is false in normal checkout mode and set true on entering edit mode or after
		// message 1.
		AppPreferences.getInstance(ShopCarActivity.this).save("SHOPSHOWJIAJIAN", false);

		userId = AppPreferences.getInstance(this).getString("USER_ID");
		cartDao = new ShopCarDao(ShopCarActivity.this);

		products = cartDao.queryAll(userId);

		adapter = new ShopCartAdapter(ShopCarActivity.this, products, handler);
		listView.setAdapter(adapter);

		// Every loaded item starts ticked, both on the item and in the adapter map at the same
		// index, so the first totals cover the whole cart.
		for (int i = 0; i < products.size(); i++) {
			products.get(i).setCheckBox(true);
			adapter.getIsSelected().put(i, true);
		}
		adapter.notifyDataSetChanged();

		if (products.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			checkAll.setChecked(false);
		} else {
			emptyLayout.setVisibility(View.GONE);
			checkAll.setChecked(true);
			// Message 4 fills in the count and the quantity total. An empty cart skips it, so both
			// labels keep their layout defaults.
			handler.sendEmptyMessage(4);
		}

	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(this);
		refreshText.setOnClickListener(this);
		editText.setOnClickListener(this);
		checkAll.setOnClickListener(this);
		settleText.setOnClickListener(this);
		listView.setOnItemClickListener(new ShopCarItemClickListener(this));

		// UPDATE_SHOPCAR_NUM reloads the cart through message 12, and SHOPINTENTPRODUCT changes
		// one item's quantity through message 13.
		filter = new IntentFilter();
		filter.addAction("UPDATE_SHOPCAR_NUM");
		filter.addAction("SHOPINTENTPRODUCT");
		receiver = new CartUpdateReceiver();
		registerReceiver(receiver, filter);

	}


	/**
	 * True while the edit button reads 取消. The handler cases rewrite the settle label as 删除(n)
	 * only while it is true.
	 */
	private boolean editMode = false;
	private int cartSize;
	@Override
	protected void handleMessage(Message msg) {
		int totalNum;
		int totalPrice;
		switch (msg.what) {
		// Reloads the cart and resets the delete label. The UPDATE_SHOPCAR_NUM broadcast also
		// reaches this activity's own receiver, which queues message 12 while receiveUpdates is
		// true.
		case 1:
			checkAll.setChecked(false);
			AppPreferences.getInstance(ShopCarActivity.this).save("SHOPSHOWJIAJIAN", true);
			products.clear();
			products = cartDao.queryAll(userId);

			if (products.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
			settleText.setText("删除(0)");
			sendBroadcast(new Intent("UPDATE_SHOPCAR_NUM"));

			// In edit mode the reloaded rows are all marked unselected in the adapter map, so none
			// stays marked for deletion.
			if (editText.getText().toString().trim().equals("取消")) {
				for (int s = 0; s < products.size(); s++) {
					adapter.getIsSelected().put(s, false);
				}
			}

			adapter.notifyDataSetChanged();
			break;
		// numberText counts the ticked lines and priceText sums their quantities. For example,
		// ticked items with quantities 2 and 3 show 2 and 5.
		case 3:
			totalPrice = 0;
			totalNum = 0;
			for (ShoppingCartItem product : products) {
				if (product.isCheckBox()) {
					totalNum++;
					totalPrice += product.getNumber();
				}
			}
			cartSize = products.size();
			if (editMode == true) {
				settleText.setText("删除(" + products.size() + ")");
			}

			numberText.setText(new StringBuilder(String.valueOf(totalNum))
					.toString());
			priceText.setText(new StringBuilder(String.valueOf(totalPrice))
					.toString());
			break;
		// numberText shows the size of the whole cart and priceText the summed quantity of the
		// ticked items. For example, three items with two ticked at 2 and 3 show 3 and 5.
		case 4:
			totalPrice = 0;
			totalNum = 0;
			cartSize = 0;
			for (ShoppingCartItem product : products) {
				if (product.isCheckBox()) {
					totalNum += product.getNumber();
				}
			}
			cartSize = products.size();
			if (editMode == true) {
				settleText.setText("删除(" + products.size() + ")");
			}

			numberText.setText(new StringBuilder(String.valueOf(cartSize))
					.toString());
			priceText.setText(new StringBuilder(String.valueOf(totalNum))
					.toString());
			break;
		// Follows unticking select-all: every total is zero.
		case 5:
			checkAll.setChecked(false);
			cartSize = 0;
			if (editMode == true) {
				settleText.setText("删除(0)");
			}
			numberText.setText("0");
			priceText.setText("0");
			break;
		// Clears select-all, counts the ticked items and takes the second label from
		// adapter.totalNumber.
		case 8:
			checkAll.setChecked(false);
			cartSize = 0;
			for (ShoppingCartItem product : products) {
				if (product.isCheckBox()) {
					cartSize++;
				}
			}
			if (editMode == true) {
				settleText.setText("删除(" + cartSize + ")");
			}

			numberText.setText(new StringBuilder(String.valueOf(cartSize))
					.toString());
			priceText.setText(new StringBuilder(String
					.valueOf(adapter.totalNumber)).toString());
			break;
		// Ticks select-all only when every item is ticked. An empty cart also passes, because 0
		// equals 0.
		case 9:
			cartSize = 0;
			for (ShoppingCartItem product : products) {
				if (product.isCheckBox()) {
					cartSize++;
				}
			}
			if (cartSize == products.size()) {
				checkAll.setChecked(true);
			}
			if (editMode == true) {
				settleText.setText("删除(" + cartSize + ")");
			}

			numberText.setText(new StringBuilder(String.valueOf(cartSize))
					.toString());
			priceText.setText(new StringBuilder(String
					.valueOf(adapter.totalNumber)).toString());
			break;
		// Messages 10 and 11 refresh only the second label from the adapter's running total.
		case 10:
			priceText.setText(new StringBuilder(String
					.valueOf(adapter.totalNumber)).toString());
			break;

		case 11:
			priceText.setText(new StringBuilder(String
					.valueOf(adapter.totalNumber)).toString());
			break;
		// Reloads from the database with zero totals and leaves the selection map as it is.
		case 12:
			checkAll.setChecked(false);
			products.clear();
			products = cartDao.queryAll(userId);

			if (products.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
			numberText.setText("0");
			priceText.setText("0");

			adapter.notifyDataSetChanged();
			break;
		// Applies the broadcast quantity to the row recorded by message 14, then message 3
		// recomputes the totals.
		case 13:
			products.get(selectedIndex).setNumber(newNumber);
			adapter.notifyDataSetChanged();
			handler.sendEmptyMessage(3);
			break;
		case 14:
			selectedIndex = adapter.clickedPosition;
			Log.i("shopcar", "Result==" + selectedIndex);
			break;
		}
	}

	/**
	 * Both dialog listeners receive this activity so they can act on it when a button is pressed.
	 */
	private void showDeleteDialog() {
		new AlertDialog.Builder(ShopCarActivity.this)
				.setMessage("您确定要删除宝贝吗?")
				.setPositiveButton("确定删除",
						new ShopCarDeleteConfirmListener(ShopCarActivity.this))
				.setNegativeButton("再想一下",
						new ShopCarCancelListener(ShopCarActivity.this))
				.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.shopcar_refresh:
			finish();
			break;
		case R.id.shopcar_edit:
			String buttonString = editText.getText().toString().trim();

			// Entering edit mode unticks everything and hides the totals layout, so the settle
			// button now reads 删除(0) and acts as delete.
			if (buttonString.equals("编辑")) {
				for (int i = 0; i < products.size(); i++) {
					products.get(i).setCheckBox(false);
					adapter.getIsSelected().put(i, false);// 设置全部都不选中
				}
				editText.setText("取消");
				AppPreferences.getInstance(ShopCarActivity.this).save("SHOPSHOWJIAJIAN", true);
				checkAll.setChecked(false);// 设置全选按钮不选中
				shopLayout.setVisibility(View.GONE);// 隐藏总价格布局
				settleText.setText("删除(0)");

				editMode = true;
			} else if (buttonString.equals("取消")) {
				// Leaving edit mode ticks everything again, and message 4 rebuilds the totals.
				for (int i = 0; i < products.size(); i++) {
					products.get(i).setCheckBox(true);
					adapter.getIsSelected().put(i, true);// 设置全部都选中
				}
				editText.setText("编辑");
				AppPreferences.getInstance(ShopCarActivity.this).save("SHOPSHOWJIAJIAN", false);
				checkAll.setChecked(true);// 设置全选按钮选中
				settleText.setText("结算");
				shopLayout.setVisibility(View.VISIBLE);

				editMode = false;
				handler.sendEmptyMessage(4);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.check:
			// The checkbox has already toggled when onClick runs, so isChecked gives the new
			// state.
			if (checkAll.isChecked()) {
				for (int i = 0; i < products.size(); i++) {
					products.get(i).setCheckBox(true);
					adapter.getIsSelected().put(i, true);
				}
				handler.sendEmptyMessage(4);
			} else {
				for (int i = 0; i < products.size(); i++) {
					products.get(i).setCheckBox(false);
					adapter.getIsSelected().put(i, false);
				}
				handler.sendEmptyMessage(5);
			}

			adapter.notifyDataSetChanged();
			break;
		case R.id.total_jiesuan:

			String text = settleText.getText().toString().trim();
			int number = 0;
			List<ShopItem> list = new ArrayList<ShopItem>();
			StringBuilder topLog = new StringBuilder();
			StringBuilder qisuShu = new StringBuilder();
			StringBuilder shuliang = new StringBuilder();
			list.clear();
			if (text.equals("结算")) {
				// Builds one ShopItem per ticked item and three strings that each end in a comma.
				// For example, ticked titles A and B give "A,B,".
				for (int i = 0; i < products.size(); i++) {
					if (products.get(i).isCheckBox()) {
						number++;
						ShopItem item = new ShopItem();
						item.setId(products.get(i).getProductid());
						item.setType(products.get(i).getType());
						item.setNumber(products.get(i).getNumber());

						topLog.append(new StringBuilder(String.valueOf(products.get(i).getTitle())).append(",").toString());
						qisuShu.append(new StringBuilder(String.valueOf(products.get(i).getQishu())).append(",").toString());
						shuliang.append(new StringBuilder(String.valueOf(products.get(i).getNumber())).append(",").toString());

						list.add(item);
					}

				}

				if (number == 0) {
					AppUtils.Tosi(ShopCarActivity.this, "请选择要结算的宝贝");
					// Leaves the switch without opening the confirm screen when nothing is ticked.
					break;
				}
				
				String data = buildTrolleyJson(list);
				Bundle bundle = new Bundle();
				bundle.putString("TOTALNUM", numberText.getText().toString()
						.trim());
				bundle.putString("TOTALPRICE", priceText.getText().toString()
						.trim());
				bundle.putString("TOTALDATA",data);
				bundle.putString("TITLE", topLog.toString());
				bundle.putString("QISHU", qisuShu.toString());
				bundle.putString("NUMBER", shuliang.toString());
				Intent intent = new Intent();
				intent.setClass(ShopCarActivity.this, ConfirmPayActivity.class);
				intent.putExtra("SHOPCARBUYING", bundle);
				intent.putExtra("SHOPCAR", 1);
				// Any result comes back to onActivityResult, which acts on the result code alone.
				startActivityForResult(intent, 200);
			} else if (text.equals("删除(0)")) {
				AppUtils.Tosi(ShopCarActivity.this, "请选择要删除的商品");
				return;
			} else {
				showDeleteDialog();
			}
			break;
		}
	}

	/**
	 * Returns a JSON array holding one object with id, type and number per item, e.g.
	 * [{"id":…,"type":…,"number":2}]. An item whose put throws is left out. The plan object is
	 * never returned.
	 */
	private String buildTrolleyJson(List<ShopItem> list) {
		
		JSONArray shopArray = new JSONArray();
		JSONObject plan = new JSONObject();
		for (int i = 0; i < list.size(); i++) {
			JSONObject shopObj = new JSONObject();
			try {
				shopObj.put("id", list.get(i).getId());
				shopObj.put("type", list.get(i).getType());
				shopObj.put("number", list.get(i).getNumber());

				shopArray.put(shopObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				plan.put("trolleys", shopArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return shopArray.toString();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0, the value of RESULT_CANCELED, reloads the cart with nothing ticked, zeroes both
		// totals and broadcasts SHOPCARBUYUPDATEDATE.
		if (resultCode == 0) {
			checkAll.setChecked(false);
			products.clear();
			products = cartDao.queryAll(userId);

			if (products.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
			for (int i = 0; i < products.size(); i++) {
				products.get(i).setCheckBox(false);
				adapter.getIsSelected().put(i, false);//设置全部都不选中
			}
			numberText.setText("0");
			priceText.setText("0");

			adapter.notifyDataSetChanged();
			sendBroadcast(new Intent("SHOPCARBUYUPDATEDATE"));
		} else if (resultCode == 9 && data != null) {
			String shopId = data.getStringExtra("ID");
			int s = 0;
			for (int i = 0; i < products.size(); i++) {
				s++;
				if (shopId.equals(products.get(i).getProductid())) {
					cartDao.delete(shopId, userId);
					products.remove(s - 1);
					// Stops the receiver from reloading on this broadcast, and on every later one
					// while this instance lives, since nothing here sets it back.
					receiveUpdates = false;
					sendBroadcast(new Intent("UPDATE_SHOPCAR_NUM"));
					break;
				}
			}
			// Recomputes the totals the same way as message 3.
			int totalNum = 0, totalPrice = 0;
			for (ShoppingCartItem product : products) {
				if (product.isCheckBox()) {
					totalNum++;
					totalPrice += product.getNumber();
				}
			}
			cartSize = products.size();
			numberText.setText(new StringBuilder(String.valueOf(totalNum))
					.toString());
			priceText.setText(new StringBuilder(String.valueOf(totalPrice))
					.toString());

			adapter.notifyDataSetChanged();
		}

	}

	private boolean receiveUpdates = true;
	private class CartUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("UPDATE_SHOPCAR_NUM".equals(intent.getAction())) {
				if (receiveUpdates) {
					handler.sendEmptyMessage(12);
				}
			} else if ("SHOPINTENTPRODUCT".equals(intent.getAction())
					&& intent != null) {
				// Uses 1 when the broadcast carries no NUMBER extra.
				newNumber = intent.getIntExtra("NUMBER", 1);
				handler.sendEmptyMessage(13);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// receiver stays null when initEvent has not run.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

}
