/*
 * Click handler for a shared post's third image that opens PhotoViewActivity. It writes the third
 * image URL into the given Bundle, adds the first and second URLs when they are present, puts each
 * behind the prefix pre, and sets POSITION to 2. The Bundle is then sent as the
 * INTENT_IMGURL_TO_PHOTOVIEWACTIVITY extra.
 */
package adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velneria.goyeah.activity.PhotoViewActivity;
import com.velneria.goyeah.model.SharingPost;

/**
 * 第三张图片点击事件
 * ThirdPhotoClickListener
 *
 */
class ThirdPhotoClickListener implements View.OnClickListener {

    final CommentAdapter.CommentHolder holder;
    private final Bundle extras;
    private final String pre;
    private final SharingPost shareItem;

    ThirdPhotoClickListener(CommentAdapter.CommentHolder holder,
                            Bundle extras,
                            String pre, SharingPost shareItem) {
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
        extras.putString("IMGURL3", pre + shareItem.getImageUrl3());
        // A null or empty first or second URL is left out, so the viewer receives only the images
        // the post has.
        if (shareItem.getImageUrl() != null
                && !shareItem.getImageUrl().isEmpty())
            extras.putString("IMGURL1", pre + shareItem.getImageUrl());
        if (shareItem.getImageUrl2() != null
                && !shareItem.getImageUrl2().isEmpty())
            extras.putString("IMGURL2", pre + shareItem.getImageUrl2());
        // POSITION 2 marks the third image as the one clicked, matching the IMGURL3 key.
        extras.putInt("POSITION", 2);
        intent.putExtra("INTENT_IMGURL_TO_PHOTOVIEWACTIVITY", extras);
        holder.adapter.context.startActivity(intent);
    }
}
