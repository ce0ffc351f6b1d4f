/*
 * Loads images into ImageViews with Glide, tied to each view's context; URLs show a placeholder
 * colour while loading, resource ids load without one.
 */
package com.prinelio.base_code.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinelio.base_code.R;

public class ImageLoaderUtils {

    public static void loadImageView(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).placeholder(R.color.placeholder).into(imageView);
    }

    public static void loadImageViewPath(int resId, ImageView imageView) {
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }
}
