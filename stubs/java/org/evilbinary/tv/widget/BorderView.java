// Stand-in for org.evilbinary.tv.widget.BorderView (TV focus library, not served by any registry here):
// the focused view inside an attached group gets a rounded border drawn over it and grows a little;
// the border and the scale move with the focus.
package org.evilbinary.tv.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public class BorderView {
    private static final float SCALE = 1.1f;
    private final GradientDrawable mBorder = new GradientDrawable();
    private final List<ViewGroup> mGroups = new ArrayList<>();
    private View mFocused;

    public BorderView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mBorder.setColor(Color.TRANSPARENT);
        mBorder.setStroke((int) (3 * density), Color.WHITE);
        mBorder.setCornerRadius(RoundedFrameLayout.radius(context));
    }

    public void attachTo(ViewGroup group) {
        mGroups.add(group);
        group.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus != mFocused && (isInside(newFocus, group) || mFocused != null && isInside(mFocused, group))) {
                    moveTo(isInside(newFocus) ? newFocus : null);
                }
            }
        });
    }

    private boolean isInside(View view) {
        for (ViewGroup group : mGroups) {
            if (isInside(view, group)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isInside(View view, ViewGroup group) {
        for (ViewParent p = view == null ? null : view.getParent(); p != null; p = p.getParent()) {
            if (p == group) {
                return true;
            }
        }
        return false;
    }

    private void moveTo(View view) {
        if (mFocused != null) {
            mFocused.getOverlay().remove(mBorder);
            mFocused.animate().scaleX(1f).scaleY(1f).start();
        }
        mFocused = view;
        if (view != null) {
            mBorder.setBounds(0, 0, view.getWidth(), view.getHeight());
            view.getOverlay().add(mBorder);
            view.animate().scaleX(SCALE).scaleY(SCALE).start();
        }
    }
}
