/*
 * Shows or hides the search box's clear button as its text changes, reading the activity's
 * searchEdit and clearButton fields directly instead of the arguments passed in.
 */
package com.velneria.goyeah.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AreaChangeSearchWatcher implements TextWatcher{

	final AreaChangeActivity activity;
	
	AreaChangeSearchWatcher(AreaChangeActivity activity) {
		this.activity = activity;
	}

	@Override  
    public void afterTextChanged(Editable s) {}  

    @Override  
    public void beforeTextChanged(CharSequence s, int start, int count,  
                                  int after) {}  

    @Override  
    public void onTextChanged(CharSequence s, int start, int before,  
                              int count) {  
        // Reads the field itself rather than s, and trims it, so text made only of spaces counts
        // as empty.
        String content = activity.searchEdit.getText().toString().trim();  
        if (content != null && !content.isEmpty()) {  
                activity.clearButton.setVisibility(View.VISIBLE);  
        }  
        // Hiding also needs the edit box to be shown; otherwise the button keeps whatever
        // visibility it last had.
        if (content.length() == 0 && activity.searchEdit.isShown()) {  
            activity.clearButton.setVisibility(View.GONE);  
        }
    }
}
