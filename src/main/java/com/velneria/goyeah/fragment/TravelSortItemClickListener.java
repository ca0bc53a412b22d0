/*
 * Applies the chosen sort option to the current travel page. It closes the sort popup, stores the
 * option's sort value on the page fragment at lastTabIndex, records the option's name for that
 * page in sortTexts, and shows the name in the header label.
 */
package com.velneria.goyeah.fragment;

import android.view.View;
import android.widget.AdapterView;

class TravelSortItemClickListener implements AdapterView.OnItemClickListener {
    final TravelFragment2 fragment;

    TravelSortItemClickListener(TravelFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        fragment.zonghePopup.dismiss();
        fragment.tabIndex = fragment.zongheItems.get(pos).getSort();
        fragment.fragments.get(fragment.lastTabIndex).setSort(
                fragment.tabIndex);
        fragment.sortTexts.put(fragment.lastTabIndex, fragment.zongheItems.get(pos)
                .getName());
        // Reloads only when the picked name differs from the label, so choosing the current sort
        // again sends no new request; the label is compared before it is overwritten below.
        if (!fragment.zongheText.getText().toString().equals(
                fragment.zongheItems.get(pos).getName())) {
            fragment.fragments.get(fragment.lastTabIndex).UpdateCurrPageData();
        }
        fragment.zongheText.setText(fragment.zongheItems.get(pos).getName());
    }
}
