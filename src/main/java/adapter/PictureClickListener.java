/*
 * Opens the product detail screen when a cart row's picture is tapped, after storing the row in
 * the adapter's clickedPosition and sending a handler message. The intent carries the product id,
 * its type and a flag of 1.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.velneria.goyeah.activity.ProductDetailsActivity;

class PictureClickListener implements View.OnClickListener {
	final ShopCartAdapter adapter;
	private final int position;
	
	PictureClickListener(ShopCartAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.clickedPosition = position;
		adapter.handler.sendEmptyMessage(14);
		Intent intent = new Intent();
		intent.putExtra("productId",(adapter.items.get(position)).getProductid());
		intent.putExtra("productTypeId",(adapter.items.get(position)).getType());
		intent.putExtra("ISSHOPCARACTIVITY",1);
		intent.setClass(adapter.context, ProductDetailsActivity.class);
		adapter.context.startActivity(intent);
	}
}
