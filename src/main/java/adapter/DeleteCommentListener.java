/*
 * Confirmation handler that deletes one reply under a shared post. It reads the post's player id,
 * the post id and the reply's id from the adapter's data, then creates a DeleteCommentTask with
 * them and the adapter's activity and handler. Without waiting for that task, it removes the reply
 * locally, lowers the post's reply count by one and refreshes the list.
 */
package adapter;

import android.content.DialogInterface;

import com.velneria.goyeah.model.SharingComment;

import account.DeleteCommentTask;

/**
 * 删除评论
 * DeleteCommentListener
 *
 */
class DeleteCommentListener implements DialogInterface.OnClickListener {
    final CommentAdapter adapter;
    private final int childPosition;
    private final int groupPosition;

    DeleteCommentListener(CommentAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String uid = adapter
                .getDataList().get(groupPosition).getPlayerId();
        String sid = adapter.getDataList().get(groupPosition).getId();
        // All three ids must be read before the removal below, because that removal shifts the
        // later replies down one index.
        String did = ((SharingComment) adapter.getDataList()
                .get(groupPosition).getComment().get(childPosition)).getDisId();
        new DeleteCommentTask(adapter.activity, adapter.handler, uid, sid, did);
        adapter.getDataList().get(groupPosition).getComment().remove(childPosition);
        adapter.getDataList().get(groupPosition).setDisSize(adapter.getDataList().get(groupPosition).getDisSize() - 1);
        adapter.notifyDataSetChanged();
    }
}
