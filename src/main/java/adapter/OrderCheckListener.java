/*
 * Applies a row checkbox toggle to OrderAdapter. It reads the row position from the checkbox tag
 * set in getView, stores the new state in selectedMap, marks the matching order, and then sends
 * empty message 8 to the adapter's handler.
 */
package adapter;

import android.widget.CompoundButton;

import com.velneria.goyeah.model.MyOderObj;

class OrderCheckListener implements CompoundButton.OnCheckedChangeListener{
	
	final OrderAdapter adapter;
	
	OrderCheckListener(OrderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int position = (Integer) buttonView.getTag();
		try {
			adapter.getOrderSelected().put(position, isChecked);
		} catch (Exception e) {

		}
		
		if (isChecked) {			
			adapter.orders.get(position).setCheckBox(true);
		} else {
			adapter.orders.get(position).setCheckBox(false);
		}
		adapter.handler.sendEmptyMessage(8);
	}

}
