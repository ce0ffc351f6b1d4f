// Stand-in for com.sunfusheng.GlideImageLoader (GlideImageView library, not served by any registry
// here): tells a listener when its GlideImageView's load starts (0 %) and when it ends (complete,
// 100 %, also on failure). Byte-level progress is not measured.
package com.sunfusheng;

import com.sunfusheng.progress.OnProgressListener;

public class GlideImageLoader {
    private OnProgressListener mListener;
    private boolean mDone;

    public static GlideImageLoader create(GlideImageView imageView) {
        return imageView.getImageLoader();
    }

    /** The listener follows the view's current load, whatever url is named here. */
    public void listener(Object url, OnProgressListener listener) {
        mListener = listener;
        if (listener != null) {
            listener.onProgress(mDone, mDone ? 100 : 0, 0, 0);
        }
    }

    void onStart() {
        mDone = false;
        if (mListener != null) {
            mListener.onProgress(false, 0, 0, 0);
        }
    }

    void onDone() {
        mDone = true;
        if (mListener != null) {
            mListener.onProgress(true, 100, 0, 0);
        }
    }
}
