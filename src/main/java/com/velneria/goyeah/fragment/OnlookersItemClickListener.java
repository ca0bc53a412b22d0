/*
 * Handles taps on the onlookers list, which holds two row types. Top rows, and bottom rows
 * belonging to other players, open ProductDetailsActivity with the product id, type id and price.
 * A bottom row whose playerId matches the stored USER_ID instead sets prizeType to 200 and asks
 * the fragment to load that prize's details. The tapped row and the intent are kept in the
 * fragment's shared fields.
 */
package com.velneria.goyeah.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.goyeah.activity.ProductDetailsActivity;
import com.velneria.goyeah.model.SharingingBottomObj;
import com.velneria.goyeah.model.SharingingTopObj;
import com.velneria.goyeah.util.AppPreferences;

class OnlookersItemClickListener implements AdapterView.OnItemClickListener {
    final OnlookersFragment fragment;

    OnlookersItemClickListener(OnlookersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Positions that return no item are ignored; the intent is created only after this check.
        if (parent.getItemAtPosition(pos) != null) {
            fragment.intent = new Intent();
            if (parent.getItemAtPosition(pos) instanceof SharingingTopObj) { // 判断点击的对象是不是上方的奖品信息bean
                fragment.topObj = (SharingingTopObj) parent
                        .getItemAtPosition(pos);
                fragment.intent.putExtra("productId", fragment.topObj.id);
                fragment.intent.putExtra("productTypeId",
                        fragment.topObj.productTypeId);
                fragment.intent.putExtra("price", fragment.topObj.price);
                fragment.intent.setClass(fragment.getActivity(),
                        ProductDetailsActivity.class);
                fragment.startActivity(fragment.intent);
            } else if (parent.getItemAtPosition(pos) instanceof SharingingBottomObj) {
                fragment.bottomObj = (SharingingBottomObj) parent
                        .getItemAtPosition(pos);
                // Only the signed-in user's own bottom rows go to the prize lookup; every other
                // row opens the product page.
                if (fragment.bottomObj.playerId
                        .equals(AppPreferences.getInstance(fragment.getActivity())
                                .getString("USER_ID"))) {
                    // PrizeQueryCallback posts prizeType as its success message, so 200 decides
                    // how the fragment handles the result.
                    fragment.prizeType = 200;
                    fragment.loadPrizeDetails(
                            fragment.bottomObj.playerId, fragment.bottomObj.prizedId);
                } else {
                    fragment.intent.putExtra("productId", fragment.bottomObj.id);
                    fragment.intent.putExtra("productTypeId",
                            fragment.bottomObj.productTypeId);
                    fragment.intent.putExtra("price", fragment.bottomObj.price);
                    fragment.intent.setClass(fragment.getActivity(),
                            ProductDetailsActivity.class);
                    fragment.startActivity(fragment.intent);
                }
            }
        }
    }
}
