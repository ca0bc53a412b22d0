/*
 * Picking a category row moves the view pager to the page with the same index and closes the
 * category popup, so row positions must match pager pages.
 */
package com.velneria.goyeah.fragment;

import android.view.View;
import android.widget.AdapterView;

class TravelCityItemClickListener implements AdapterView.OnItemClickListener {
    final TravelFragment2 fragment;

    TravelCityItemClickListener(TravelFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        fragment.viewPager.setCurrentItem(pos);
        fragment.fenleiPopup.dismiss();
    }
}
