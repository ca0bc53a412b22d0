/*
 * Raises a cart row's quantity by one, capped by the item's total number. It then saves the
 * quantity to the cart database and the item, recomputes the selected total and sends a handler
 * message.
 */
package adapter;

import android.view.View;

import com.velneria.goyeah.util.AppUtils;

import app.database.ShopCarDao;

class PlusClickListener implements View.OnClickListener {
	final ShopCartAdapter adapter;
	private final ShopCartAdapter.ShopCartHolder holder;
	private final int position;
	
	PlusClickListener(ShopCartAdapter adapter, ShopCartAdapter.ShopCartHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		int number = Integer.parseInt(holder.numberText.getText().toString().trim());
		int totalnumber = (adapter.items.get(position)).getTotalNum();
		number++;
		// With a cap of 5, a displayed 5 becomes 6 and exceeds it, so only the maximum-quantity
		// message is shown and nothing is saved.
		if (number > totalnumber) {
			AppUtils.Tosi(adapter.context, "已超过最大购买数量");
		} else {
			holder.numberText.setText(number + "");
			new ShopCarDao(adapter.context).update(adapter.items.get(position).getProductid(), number);
			adapter.items.get(position).setNumber(number);
			adapter.calculateTotal(position);
			adapter.handler.sendEmptyMessage(11);
		}
	}
}
