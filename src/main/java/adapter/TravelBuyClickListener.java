/*
 * Adds a travel product to the logged-in user's shopping cart, or raises its quantity by one, when
 * the cart icon is tapped, then sends TravelAdapter's handler a message saying which change was
 * made.
 */
package adapter;

import android.view.View;

import com.velneria.goyeah.model.ShoppingCartItem;
import com.velneria.goyeah.model.TravelObj;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;

import app.database.ShopCarDao;

import java.util.ArrayList;

class TravelBuyClickListener implements View.OnClickListener {
	final TravelAdapter adapter;
	final TravelAdapter.TravelHolder holder;
	private final TravelObj travelItem;
	TravelBuyClickListener(final TravelAdapter adapter, final TravelAdapter.TravelHolder holder, final TravelObj travelItem){
		this.adapter = adapter;
		this.holder = holder;
		this.travelItem = travelItem;
	}
	@Override
	public void onClick(View v) {
		// Nothing happens when no slots remain, e.g. price 100 with totalSales 100.
		if ((travelItem.price - travelItem.totalSales) > 0) {
			// 用户点击加入购物车时，判断是否登录，已登录继续，未登录引导用户登录
			if (AppUtils.isLogin(adapter.activity, false)) {
				String userId = AppPreferences.getInstance(adapter.activity).getString(
						"USER_ID");
				ShopCarDao dao = new ShopCarDao(adapter.activity);
				ArrayList<ShoppingCartItem> items = dao.queryAll(userId);
				boolean add = true;
				int count = 0;
				for (ShoppingCartItem item : items) {
					if (travelItem.id.equals(item.getProductid())) {
						add = false;
						// 购买数量等于本期剩余人次时提示
						if (item.getTotalNum() == item.getNumber()) {
							AppUtils.Tosi(adapter.activity, "已超过本期剩余人次");
							return;
						}
						count = item.getNumber();
						break;
					}
				}
				if (add) {
					// Blocks a new product once the cart holds 99 or more lines; raising the
					// quantity of an existing line is not limited here.
					if (items.size() > 98) {
						AppUtils.Tosi(adapter.activity, "购物车最多有99件商品~");
					} else {
						// New lines start at quantity 1 with the current remaining slot count
						// passed alongside, then message 10 is sent; an increment sends 11
						// instead.
						dao.insert(travelItem.id, travelItem.productType, travelItem.title,
								travelItem.titleImg, 1, travelItem.periodical,
								travelItem.price - travelItem.totalSales, userId);
						adapter.handler.sendEmptyMessage(10);
						
					}

				} else {
					// 购买数量加1
					dao.update(travelItem.id, count + 1);
					adapter.handler.sendEmptyMessage(11);
				}
			} else {
				AppUtils.LoginDialog(adapter.activity);
			}
		} 
	}
}
