/*
 * Click handler for a shared post's second image that opens PhotoViewActivity. It writes the
 * second image URL into the given Bundle, adds the first and third URLs when they are present,
 * puts each behind the prefix pre, and sets POSITION to 1. The Bundle is then sent as the
 * INTENT_IMGURL_TO_PHOTOVIEWACTIVITY extra.
 */
package adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velneria.goyeah.activity.PhotoViewActivity;
import com.velneria.goyeah.model.SharingPost;

/**
 * 第二张图片点击事件
 * SecondPhotoClickListener
 *
 */
class SecondPhotoClickListener implements View.OnClickListener {

    final CommentAdapter.CommentHolder holder;
    private final Bundle extras;
    private final String pre;
    private final SharingPost shareItem;

    SecondPhotoClickListener(CommentAdapter.CommentHolder holder,
                             Bundle extras, String pre,
                             SharingPost shareItem) {
        this.holder = holder;
        this.extras = extras;
        this.pre = pre;
        this.shareItem = shareItem;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.adapter.context, PhotoViewActivity.class);
        // The caller's Bundle is filled in place. The clicked image's URL is always written, while
        // the other two are written only when they exist.
        extras.putString("IMGURL2", pre + shareItem.getImageUrl2());
        // A null or empty first or third URL is left out, so the viewer receives only the images
        // the post has.
        if (shareItem.getImageUrl() != null
                && !shareItem.getImageUrl().isEmpty())
            extras.putString("IMGURL1", pre + shareItem.getImageUrl());
        if (shareItem.getImageUrl3() != null
                && !shareItem.getImageUrl3().isEmpty())
            extras.putString("IMGURL3", pre + shareItem.getImageUrl3());
        // POSITION 1 marks the second image as the one clicked, matching the IMGURL2 key.
        extras.putInt("POSITION", 1);
        intent.putExtra("INTENT_IMGURL_TO_PHOTOVIEWACTIVITY", extras);
        holder.adapter.context.startActivity(intent);
    }
}
