/*
 * Reacts to every edit of the city search box. Trimmed text that is not empty goes to the
 * activity's search; an emptied box puts the full city adapter back.
 */
package com.velneria.goyeah.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框：有内容时按拼音或城市名查询，清空后恢复完整城市列表
 */
class AreaSearchTextWatcher implements TextWatcher {
	final AreaChangeActivity activity;

	AreaSearchTextWatcher(AreaChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String content = s.toString().trim();
		if (content.length() > 0) {
			activity.searchCities(content);
		} else if (!activity.listShowsAll) {
			// Because of the trim, a box holding only spaces also counts as empty. The
			// listShowsAll flag stops repeated empty edits from re-setting an adapter that is
			// already shown.
			activity.cityListView.setAdapter(activity.cityAdapter);
			activity.listShowsAll = true;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
