// Stand-in for com.sunfusheng.GlideImageView (not served by any registry here): an ImageView that
// loads a url with Glide and the options applied; apply after load reloads with the new options.
package com.sunfusheng;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Each load reports 0 % to the loader, then 100 % once Glide finishes or fails; both listener
 * methods return false, so Glide still puts the picture or its error drawable into this view.
 */
public class GlideImageView extends ImageView {
    private final GlideImageLoader mImageLoader = new GlideImageLoader();
    private RequestOptions mOptions = new RequestOptions();
    private String mUrl;

    public GlideImageView(Context context) {
        this(context, null);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideImageLoader getImageLoader() {
        return mImageLoader;
    }

    public GlideImageView apply(RequestOptions options) {
        mOptions = mOptions.apply(options);
        if (mUrl != null) {
            load(mUrl);
        }
        return this;
    }

    public GlideImageView load(String url) {
        mUrl = url;
        mImageLoader.onStart();
        Glide.with(this).load(url).apply(mOptions).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                mImageLoader.onDone();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                mImageLoader.onDone();
                return false;
            }
        }).into(this);
        return this;
    }
}
