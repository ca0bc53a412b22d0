/*
 * Closes the photo screen's activity on a confirmed single tap. Double taps return false and are
 * not consumed here.
 */
package com.velneria.goyeah.fragment;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class PhotoTapListener implements GestureDetector.OnDoubleTapListener {
    final PhotoFragment photoFragment;

    PhotoTapListener(PhotoFragment photoFragment) {
        this.photoFragment = photoFragment;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Log.i("dev_log", "Result==还是我执行而来8888888888888888888888");
        // getActivity is null once the fragment is detached, so finish is called only while
        // attached.
        if (photoFragment.getActivity() != null) {
            photoFragment.getActivity().finish();
        }
        return false;
    }
}
