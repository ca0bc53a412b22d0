/*
 * Shows a borderless cleaning dialog whose icon runs a frame animation from the moment the dialog
 * is created. Its view fields are public and stay null until onCreate runs on the first show.
 * After that, outside code can stop the animation and swap the icon and text.
 */
package com.velneria.goyeah.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.goyeah.R;

/**
 * 清除缓存对话框：清除中显示转动的图标，完成后由设置页换成完成图标和文字.
 */
public class CleanCacheDialog extends Dialog {

    public AnimationDrawable loadingAnimation;
    public ImageView iconImage;
    public TextView messageText;

    public CleanCacheDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, otherwise the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_clean_cache);
        iconImage = (ImageView) findViewById(R.id.clean_cache_icon);
        messageText = (TextView) findViewById(R.id.clean_cache_text);
        iconImage.setBackgroundResource(R.drawable.core_clean_cache_anim);
        // The cast holds only while core_clean_cache_anim is a frame animation resource.
        loadingAnimation = (AnimationDrawable) iconImage.getBackground();
        loadingAnimation.start();
    }
}
