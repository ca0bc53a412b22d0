/*
 * Positive-button handler of the delete dialog: it reloads the user id from preferences into the
 * fragment, then deletes the post id captured when the dialog was built.
 */
package com.velneria.goyeah.fragment;

import android.content.DialogInterface;

import com.velneria.goyeah.util.AppPreferences;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final CommentFragment fragment;
    private final String sharingId;

    ConfirmDeleteListener(CommentFragment sharingFragment, String id) {
        fragment = sharingFragment;
        sharingId = id;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.userId = AppPreferences.getInstance(fragment.getActivity()).getString("USER_ID");
        fragment.deleteSharing(sharingId);
    }
}
