/*
 * Performs the same reset as TravelPopupDismissListener when a popup closes: hides travelLayout,
 * restores both header labels to wechat_top_bg, and shows the down icons while hiding the up
 * icons. Only the order of the two label color calls differs.
 */
package com.velneria.goyeah.fragment;

import android.view.View;
import android.widget.PopupWindow;

import com.velneria.goyeah.R;

class TravelPopupDismissListenerAlt implements PopupWindow.OnDismissListener {
    final TravelFragment2 fragment;

    TravelPopupDismissListenerAlt(TravelFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.travelLayout.setVisibility(View.GONE);
        fragment.zongheText.setTextColor(fragment.getResources().getColor(
                R.color.wechat_top_bg));
        fragment.fenleiText.setTextColor(fragment.getResources().getColor(
                R.color.wechat_top_bg));
        fragment.fenleiDownIcon.setVisibility(View.VISIBLE);
        fragment.fenleiUpIcon.setVisibility(View.GONE);
        fragment.zongheDownIcon.setVisibility(View.VISIBLE);
        fragment.zongheUpIcon.setVisibility(View.GONE);
    }
}
