/*
 * Opens the detail screen for a tapped transfer record, passing the whole record as a serializable
 * extra.
 */
package com.velneria.goyeah.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.goyeah.activity.CessDetailActivity;
import com.velneria.goyeah.model.CessionObj;

class CessionItemClickListener implements AdapterView.OnItemClickListener {
	final CessionFragment fragment;

	CessionItemClickListener(final CessionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void onItemClick(final AdapterView<?> adapterView, final View view,
			final int position, final long id) {
		// The item is cast straight to CessionObj with no null check, unlike the other list
		// listeners.
		final CessionObj cessionObj = (CessionObj) adapterView
				.getItemAtPosition(position);
		final Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), CessDetailActivity.class);
		final Bundle bundle = new Bundle();
		// The detail activity reads the record back under this key.
		bundle.putSerializable("SPECIAL_CESS", cessionObj);
		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}
}
