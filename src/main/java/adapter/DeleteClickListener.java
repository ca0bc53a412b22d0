/*
 * Forwards a tap on a sharing row's delete button to the callback registered on the list adapter,
 * passing the sharing's id and its row position.
 */
package adapter;

import android.view.View;

import com.velneria.goyeah.model.SharingObj;

class DeleteClickListener implements View.OnClickListener {
	final SharingListAdapter.SharingHolder holder;
	private final SharingListAdapter adapter;
	private final SharingObj sharing;
	private final int position;
	
	DeleteClickListener(SharingListAdapter.SharingHolder holder, SharingListAdapter adapter,
						SharingObj sharing, int position) {
		this.holder = holder;
		this.adapter = adapter;
		this.sharing = sharing;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// deleteCallback stays null until setDeleteShar has been called on the adapter.
		adapter.deleteCallback.deleteSharing(sharing.id, position);
	}
}
