/*
 * Lowers a cart row's quantity by one and writes it to the cart database and the item, then
 * recomputes the selected total and sends a handler message.
 */
package adapter;

import android.view.View;

import app.database.ShopCarDao;

class MinusClickListener implements View.OnClickListener {
	final ShopCartAdapter adapter;
	private final ShopCartAdapter.ShopCartHolder holder;
	private final int position;
	
	MinusClickListener(ShopCartAdapter adapter, ShopCartAdapter.ShopCartHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		int number = Integer.parseInt(holder.numberText.getText().toString().trim());
		// A quantity of 1 is the floor, so the tap does nothing and the count never drops to zero
		// here.
		if (number != 1) {
			holder.numberText.setText(--number + "");
			new ShopCarDao(adapter.context).update(adapter.items.get(position).getProductid(), number);
			adapter.items.get(position).setNumber(number);
			adapter.calculateTotal(position);
			adapter.handler.sendEmptyMessage(10);
		}
	}
}
