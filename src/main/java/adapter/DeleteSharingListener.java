/*
 * Click handler that forwards a delete request for one shared post, passing the post's id and its
 * list position to the deleteListener of the adapter that owns the holder.
 */
package adapter;

import android.view.View;

import com.velneria.goyeah.model.SharingPost;

/**
 * 删除
 * DeleteSharingListener
 *
 */
class DeleteSharingListener implements View.OnClickListener {

    final CommentAdapter.CommentHolder holder;
    private final SharingPost shareItem;
    private final int position;

    DeleteSharingListener(CommentAdapter.CommentHolder holder,
                          SharingPost shareItem, int position) {
        this.holder = holder;
        this.shareItem = shareItem;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.deleteListener.deleteSharing(shareItem.getId(), position);
    }

}
