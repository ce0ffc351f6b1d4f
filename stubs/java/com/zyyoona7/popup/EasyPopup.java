// Stand-in for com.zyyoona7.popup.EasyPopup (not served by any registry here): a builder over a
// PopupWindow that dims a chosen ViewGroup while it shows. Only the members the app calls.
package com.zyyoona7.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {
    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mFocusAndOutsideEnable = true;
    private boolean mBackgroundDimEnable;
    private float mDimValue = 0.7f;
    private int mDimColor = Color.BLACK;
    private ViewGroup mDimView;
    private ColorDrawable mDimDrawable;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(View contentView, int width, int height) {
        mContentView = contentView;
        mWidth = width;
        mHeight = height;
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        mBackgroundDimEnable = enable;
        return this;
    }

    public EasyPopup setDimValue(float dimValue) {
        mDimValue = dimValue;
        return this;
    }

    public EasyPopup setDimColor(int color) {
        mDimColor = color;
        return this;
    }

    public EasyPopup setDimView(ViewGroup dimView) {
        mDimView = dimView;
        return this;
    }

    public EasyPopup apply() {
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        if (mFocusAndOutsideEnable) {
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // a background lets a touch outside dismiss the window
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim();
            }
        });
        return this;
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        if (mPopupWindow == null) {
            apply();
        }
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        if (mBackgroundDimEnable) {
            ViewGroup target = mDimView != null ? mDimView : (ViewGroup) anchor.getRootView();
            mDimDrawable = new ColorDrawable(mDimColor);
            mDimDrawable.setBounds(0, 0, target.getWidth(), target.getHeight());
            mDimDrawable.setAlpha((int) (255 * mDimValue));
            mDimView = target;
            target.getOverlay().add(mDimDrawable);
        }
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private void clearDim() {
        if (mDimDrawable != null && mDimView != null) {
            // Only this popup's own dim drawable is taken off the overlay here, unlike the
            // library's EasyPopup, which clears the whole overlay of the dim view when the popup
            // is dismissed.
            mDimView.getOverlay().remove(mDimDrawable);
            mDimDrawable = null;
        }
    }
}
