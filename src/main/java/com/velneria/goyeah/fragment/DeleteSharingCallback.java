/*
 * Receives delete taps from the comment adapter and opens the fragment's confirmation dialog; the
 * row position is ignored.
 */
package com.velneria.goyeah.fragment;

import adapter.CommentAdapter;

class DeleteSharingCallback implements CommentAdapter.CommentDeleteListener {
    final CommentFragment fragment;

    DeleteSharingCallback(CommentFragment sharingFragment) {
        fragment = sharingFragment;
    }

	@Override
	public void deleteSharing(String id, int position) {
		fragment.showDeleteConfirm(id);
	}
}
