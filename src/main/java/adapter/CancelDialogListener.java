/*
 * Dialog button handler that keeps a reference to a comment adapter but does nothing when clicked,
 * so the adapter's data stays unchanged.
 */
package adapter;

import android.content.DialogInterface;

/**
 * 取消
 * CancelDialogListener
 *
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final CommentAdapter adapter;

    CancelDialogListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
