/*
 * Shows a remote image inside a frame with a circular progress indicator laid over it. Both show
 * methods apply a center-crop request with a color placeholder, start the load, and register a
 * progress listener under the same address that was loaded. That listener drives the indicator's
 * percentage and hides it when loading completes. showImage first prefixes a fixed base address to
 * a relative name, while showImageByFullpath uses its argument unchanged.
 */
package com.prinelio.base_code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.prinelio.base_code.R;
import com.sunfusheng.GlideImageLoader;
import com.sunfusheng.GlideImageView;
import com.sunfusheng.progress.CircleProgressView;
import com.sunfusheng.progress.OnProgressListener;

public class LoadingImageView extends FrameLayout {
    private GlideImageView glideImageView;
    private CircleProgressView progressView;

    public void showImage(String  imgUrl){
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.color.placeholder)
                .centerCrop();
        try {
            glideImageView.apply(requestOptions);
            // Reassigning imgUrl before both the load and the listener keeps the loaded address
            // and the listener's key identical.
            imgUrl = "http://media.example/uploads/images/"+imgUrl;
            glideImageView.load(imgUrl);
            GlideImageLoader.create(glideImageView).listener(imgUrl, new OnProgressListener() {
                @Override
                public void onProgress(boolean isComplete, int percentage, long bytesRead, long totalBytes) {
                    progressView.setProgress(percentage);
                    progressView.setVisibility(isComplete ? GONE : VISIBLE);
                }
            });
        } catch (IllegalArgumentException ex) {
            // An IllegalArgumentException from the loader is only printed, and the method returns
            // normally.
            ex.printStackTrace();
        }
    }

    public void showImageByFullpath(String  imgUrl){
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.color.placeholder)
                .centerCrop();
        try {
            glideImageView.apply(requestOptions);
            glideImageView.load(imgUrl);
            GlideImageLoader.create(glideImageView).listener(imgUrl, new OnProgressListener() {
                @Override
                public void onProgress(boolean isComplete, int percentage, long bytesRead, long totalBytes) {
                    progressView.setProgress(percentage);
                    progressView.setVisibility(isComplete ? GONE : VISIBLE);
                }
            });
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    public LoadingImageView(Context context) {
        this(context,null);
    }

    public LoadingImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * R.layout.loading_image must contain both glideImageView and progressView, or the lookups and
     * later calls fail.
     */
    public LoadingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // View.inflate with this as root attaches the layout to this frame, so the lookups below
        // search its new children.
        View view = View.inflate(context, R.layout.loading_image,this);
        glideImageView = view.findViewById(R.id.glideImageView);
        progressView = view.findViewById(R.id.progressView);

    }
}
