/*
 * Image card presenter whose main image has a focused-icon background that fades in when the card
 * gains focus and fades out when it loses it. The background starts fully transparent. Each focus
 * change runs a 200 ms alpha animation on that same drawable.
 */
package com.nornevel.tubatv.cards.presenters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.leanback.widget.ImageCardView;

import com.nornevel.tubatv.R;

public class IconCardPresenter extends ImageCardViewPresenter {

    private static final int ANIMATION_DURATION = 200;

    public IconCardPresenter(Context context) {
        super(context, R.style.IconCardTheme);
    }

    @Override
    protected ImageCardView onCreateView() {
        ImageCardView localImageCardView = super.onCreateView();
        final ImageView localImageView = localImageCardView.getMainImageView();
        localImageView.setBackgroundResource(R.drawable.icon_focused);
        // Alpha 0 keeps the highlight hidden until the card first gains focus.
        localImageView.getBackground().setAlpha(0);

        localImageCardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                animateIconBackground(localImageView.getBackground(), hasFocus);
            }
        });
        return localImageCardView;
    }

    /**
     * Animates between 0 (transparent) and 255 (opaque). Each run starts from a fixed end value
     * rather than the current alpha, so a blur arriving mid fade-in jumps to 255 before fading
     * back to 0.
     */
    private void animateIconBackground(final Drawable drawable, final boolean hasFocus) {
        if (hasFocus) {
            ObjectAnimator.ofInt(drawable, "alpha", 0, 255)
                    .setDuration(ANIMATION_DURATION)
                    .start();
        } else {
            ObjectAnimator.ofInt(drawable, "alpha", 255, 0)
                    .setDuration(ANIMATION_DURATION)
                    .start();
        }
    }
}
