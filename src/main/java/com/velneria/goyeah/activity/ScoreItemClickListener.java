/*
 * Opens the score product detail screen for a tapped list row, passing that row's ScoreSCObj under
 * SCORESCOBJ.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.goyeah.model.ScoreSCObj;

class ScoreItemClickListener implements AdapterView.OnItemClickListener{
	final AccountScoreActivity activity;
	ScoreItemClickListener(AccountScoreActivity activity){
		this.activity = activity;
	};
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ScoreSCObj obj = (ScoreSCObj)parent.getItemAtPosition(position);
		// Rows with no adapter object give null and are skipped, so no empty detail screen is
		// opened.
		if(obj != null){
			Intent nextIntent = new Intent();
			nextIntent.putExtra("SCORESCOBJ", obj);
			nextIntent.setClass(activity, ScoreProductDetailActivity.class);
			activity.startActivity(nextIntent);
		}
	}
}
