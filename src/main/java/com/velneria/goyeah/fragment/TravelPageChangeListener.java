/*
 * Runs when the pager selects a page and keeps the category header in step with it. It records
 * lastTabIndex, highlights the row in the popup adapter, shows the category name and that page's
 * saved sort label, and gives the page fragment its position. It also shows or hides descIcon
 * depending on whether the page's id matches descTypeId.
 */
package com.velneria.goyeah.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

class TravelPageChangeListener implements ViewPager.OnPageChangeListener {
    final TravelFragment2 fragment;

    TravelPageChangeListener(TravelFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int pageIndex) {
        fragment.lastTabIndex = pageIndex;
        fragment.fenleiAdapter.setPos(pageIndex);
        fragment.fenleiText.setText(fragment.travelTypes.get(pageIndex).getTravelName());
        fragment.fragments.get(pageIndex).setPositionss(pageIndex);
        fragment.zongheText.setText(fragment.sortTexts.get(pageIndex));
        // Pages with a null id leave descIcon as it was. A matching id shows it only when
        // descTypeId is non-empty, and any other id hides it.
        if (fragment.travelTypes.get(pageIndex).getTraveId() != null) {
            if (fragment.travelTypes.get(pageIndex).getTraveId().equals(fragment.descTypeId)) {
                if (fragment.descTypeId != null && !fragment.descTypeId.isEmpty()) {
                    fragment.descIcon.setVisibility(View.VISIBLE);
                }
            } else {
                fragment.descIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
