/*
 * A full-screen pager with one ImageView per URL in the intent's string list, each loaded through
 * ImageLoaderUtils with its placeholder. Pages are made when the pager asks and removed in
 * destroyItem, so only the pages the pager keeps hold views.
 */
package com.prinelio.base_code.ui.picviewpage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prinelio.base_code.R;
import com.prinelio.base_code.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * Pages through the pictures of extra "image_attr", starting at extra "cur_position".
 */
public class ImagesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        final ArrayList<String> images = getIntent().getStringArrayListExtra("image_attr");
        ViewPager pager = findViewById(R.id.images_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing list gives zero pages, so instantiateItem never reads a null list.
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key is its ImageView itself, so identity is the match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoaderUtils.loadImageView(images.get(position), imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Jumps there without animation; ViewPager clamps an index outside the list to the nearest
        // page.
        pager.setCurrentItem(getIntent().getIntExtra("cur_position", 0), false);
        // Takes focus so key presses reach the pager.
        pager.requestFocus();
    }
}
