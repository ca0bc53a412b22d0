/*
 * Hides the reply bar when Back is pressed in the comment box; it returns false, so the key event
 * is not consumed and normal handling still runs.
 */
package com.velneria.goyeah.fragment;

import android.view.KeyEvent;
import android.view.View;

class CommentKeyListener implements View.OnKeyListener {
    final CommentFragment fragment;

    CommentKeyListener(CommentFragment commentFragment) {
        fragment = commentFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            fragment.footerLayout.setVisibility(View.GONE);
        }
        return false;
    }
}
