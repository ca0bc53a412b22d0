/*
 * Keeps a cart row's selection in step in three places when its check box toggles: the adapter's
 * position map, the item's own flag and the selected count. It then sends a handler message and
 * recomputes the total.
 */
package adapter;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ShopCartAdapter adapter;
	
	CheckChangeListener(ShopCartAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The row position comes from the tag getView sets on the check box; unboxing fails if no
		// tag was set.
		int checkedPosition = (Integer) buttonView.getTag();
        adapter.getIsSelected().put(checkedPosition, isChecked);
		if (isChecked) {
			adapter.items.get(checkedPosition).setCheckBox(true);
			++adapter.checkedCount;
			adapter.handler.sendEmptyMessage(9);
		} else {
			adapter.items.get(checkedPosition).setCheckBox(false);
			--adapter.checkedCount;
			adapter.handler.sendEmptyMessage(8);
		}
		adapter.calculateTotal(checkedPosition);
	}
}
