/*
 * Shows one image from url in a zoomable PhotoView and closes the host activity on a single tap
 * through PhotoTapListener. setUrl has to be called before the view is created, because initView
 * reads url only once.
 */
package com.velneria.goyeah.fragment;

import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.velneria.goyeah.BaseFragment;
import com.velneria.goyeah.R;
import com.velneria.goyeah.photoview.PhotoView;

public class PhotoFragment extends BaseFragment {
    private PhotoView photoView;

    @Override
    protected void handleMessage(Message msg) {

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String url;

    @Override
    public int getContentView() {
        return R.layout.fragment_photo1;
    }

    @Override
    public void initView(View view) {
        photoView = (PhotoView) view.findViewById(R.id.imageView1);
        // ImageLoader is initialised with the fragment's config each time a view is built, before
        // the image is requested.
        ImageLoader.getInstance().init(getImageConfig());
        ImageLoader.getInstance().displayImage(getUrl(), photoView, getDisplayImageOptions2(R.drawable.avatar));

    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        // Only the double-tap listener is set, and its confirmed single tap closes the screen.
        photoView.setOnDoubleTapListener(new PhotoTapListener(this));
    }
}
