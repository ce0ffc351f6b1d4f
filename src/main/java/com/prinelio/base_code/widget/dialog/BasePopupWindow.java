/*
 * Inflates a layout into a wrap-content PopupWindow that closes on outside taps, and shows it
 * below an anchor view.
 */
package com.prinelio.base_code.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prinelio.base_code.R;

/**
 * 弹出框 封装
 */
public class BasePopupWindow {

    private PopupWindow mPopupWindow;
    private Activity mActivity;
    private View contentView;

    public BasePopupWindow(Activity context,int layoutId) {
        mActivity = context;
        // With a null parent, the layout root's size attributes are not applied, which is why the
        // popup sets its own wrap-content size.
        contentView = context.getLayoutInflater().inflate(layoutId, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        // A non-null background, together with the focusable and outside-touchable flags, lets
        // outside taps and the back key dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.DialogCentreAnim);//动画效果
    }

    public BasePopupWindow setWidthAndHeight(int width, int height) {
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(height);
        return this;
    }

    public void showAsDropDown(View v) {
        mPopupWindow.showAsDropDown(v);
    }

}
