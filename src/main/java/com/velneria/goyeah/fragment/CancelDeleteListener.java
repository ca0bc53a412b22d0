/*
 * Negative-button handler for the delete confirmation dialog; its click does nothing, so no delete
 * request is sent.
 */
package com.velneria.goyeah.fragment;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final CommentFragment fragment;

    CancelDeleteListener(CommentFragment sharingFragment) {
        fragment = sharingFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
