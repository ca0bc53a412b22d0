/*
 * Click handler for liking a shared post. A user who is not logged in gets the login dialog. A
 * logged-in user gets a toast when the post is their own, or when isPraise is 1 because it is
 * already liked. Otherwise the adapter's current position is set to this row and empty message 10
 * is sent to the adapter's handler.
 */
package adapter;

import android.view.View;

import com.velneria.goyeah.model.SharingPost;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;

/**
 * 点赞事件
 * PraiseClickListener
 *
 */
class PraiseClickListener implements View.OnClickListener {

    final CommentAdapter.CommentHolder holder;
    private final SharingPost shareItem;
    private final int position;

    PraiseClickListener(CommentAdapter.CommentHolder holder,
                        SharingPost shareItem, int position) {
        this.holder = holder;
        this.shareItem = shareItem;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isLogin(holder.adapter.context, false))
            AppUtils.LoginDialog(holder.adapter.context);
        else {
            String uid = AppPreferences.getInstance(holder.adapter.context)
                    .getString("USER_ID");
            // The own-post check runs first, so a user's own post reports that case even if
            // isPraise is also 1.
            if (shareItem.getPlayerId().equals(uid))
                AppUtils.Tosi(holder.adapter.context, "不能给自己的评论点赞");
            else if (shareItem.getIsPraise() == 1)
                AppUtils.Tosi(holder.adapter.context, "此评论您已点赞");
            else {
                // The position must be stored before the message is sent, so that whatever handles
                // message 10 can read this row's position.
                holder.adapter.setCurrPos(position);
                holder.adapter.handler.sendEmptyMessage(10);
            }
        }
    }
}
