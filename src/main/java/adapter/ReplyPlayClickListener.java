/*
 * Click handler for a reply's button that passes the reply's id to the owning DetailReplyAdapter's
 * playListener, which must already be set.
 */
package adapter;

import android.view.View;

import com.velneria.goyeah.model.Comment;

/**
 * 回复事件
 * ReplyPlayClickListener
 *
 */
class ReplyPlayClickListener implements View.OnClickListener {
    final DetailReplyAdapter.ReplyViewHolder holder;
    private final Comment reply;

    ReplyPlayClickListener(DetailReplyAdapter.ReplyViewHolder holder, Comment reply) {
        this.holder = holder;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.playListener.play(reply.id);
    }
}
