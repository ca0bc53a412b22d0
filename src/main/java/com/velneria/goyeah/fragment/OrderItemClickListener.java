/*
 * Opens OrderDetailActivity for the tapped order in MyOrderFragment. The whole MyOderObj goes as
 * the serializable "orderObj" extra, along with its product id and type id. The activity is
 * started for result with request code 22, so the fragment's onActivityResult receives that code
 * when the detail screen returns.
 */
package com.velneria.goyeah.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.goyeah.activity.OrderDetailActivity;
import com.velneria.goyeah.model.MyOderObj;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final MyOrderFragment fragment;

    OrderItemClickListener(MyOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (parent.getItemAtPosition(pos) != null) {
            // The cast assumes every item in this list is a MyOderObj.
            MyOderObj obj = (MyOderObj) parent.getItemAtPosition(pos);
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), OrderDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderObj", obj);
            intent.putExtra("productId", obj.productId);
            intent.putExtra("protypeId", obj.productTypeId);
            intent.putExtra("NotYetFragment", 1);
            intent.putExtras(bundle);
            fragment.startActivityForResult(intent, 22);
        }
    }
}
