/*
 * Wraps a Dialog using the style_dialog_no_fuzzy theme, sized to a fraction of the screen width,
 * with chainable settings, bottom placement and a showing check. The constructor builds and sizes
 * it, and showDialog, dismiss and getIsShow all act on that one dialog. The only cancel hook is
 * the platform listener passed to the constructor, which the three-argument constructor leaves
 * null.
 */
package com.prinelio.base_code.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

import com.prinelio.base_code.R;
import com.prinelio.base_code.utils.ScreenUtil;

/**
 * Dialog封装
 */
public class XBaseDialog {
    /**
     * Dialog对象
     */
    private Dialog mDialog;
    /**
     * Dialog的布局参数
     */
    private WindowManager.LayoutParams mParams;
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 创建Dialog
     *
     * @param context      　　上下文
     * @param layoutId     　　布局ID
     * @param widthPercent 　　宽度比例
     */
    public XBaseDialog(Context context, @LayoutRes int layoutId, float widthPercent) {
        this(context, layoutId, widthPercent, null);
    }

    /**
     * 创建Dialog
     *
     * @param context      　　上下文
     * @param layoutId     　　布局ID
     * @param widthPercent 　　宽度比例
     */
    public XBaseDialog(Context context, @LayoutRes int layoutId, float widthPercent, DialogInterface.OnCancelListener listener) {
        this.mContext = context;
        mDialog = new Dialog(context, R.style.style_dialog_no_fuzzy);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(layoutId);

        mParams = mDialog.getWindow().getAttributes();
        // Truncated to whole pixels, so widthPercent 0.75 on a screen reported as 1080 wide gives
        // 810; height keeps the window's existing value.
        mParams.width = (int) (ScreenUtil.getScreenWidth(context) * widthPercent);
        mDialog.getWindow().setAttributes(mParams);

        mDialog.getWindow().setWindowAnimations(R.style.DialogCentreAnim);
        mDialog.setOnCancelListener(listener);
    }

    /**
     * 是否取消Dialog
     */
    public XBaseDialog setCancelable(boolean flag) {
        mDialog.setCancelable(flag);
        return this;
    }

    /**
     * 点击之外的区域是否能够撤销
     *
     * @param flag
     * @return
     */
    public XBaseDialog setCanceledOnTouchOutside(boolean flag) {
        mDialog.setCanceledOnTouchOutside(flag);
        return this;
    }

    /**
     * 底部显示
     *
     * @return
     */
    public XBaseDialog setShowOnBottom() {
        // Zeroing both offsets before setting bottom gravity keeps the window flush with the
        // bottom edge, and onWindowAttributesChanged hands the changed attributes back to the
        // dialog.
        mParams.x = 0;
        mParams.y = 0;
        mParams.gravity = Gravity.BOTTOM;
        mDialog.onWindowAttributesChanged(mParams);
        return this;
    }

    /**
     * 设置Dialog的动画
     *
     * @param id
     * @return
     */
    public XBaseDialog setWindowAnimations(@StyleRes int id) {
        mDialog.getWindow().setWindowAnimations(id);
        return this;
    }

    /**
     * 获取控件
     *
     * @param id
     * @return
     */
    public View getView(@IdRes int id) {
        // Null when the id is not in the dialog's layout.
        return mDialog.findViewById(id);
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void showDialog() {
        mDialog.show();
    }

    public void setTitle(int id) {
        mDialog.setTitle(id);
    }

    public boolean getIsShow(){
        // True only while the dialog is on screen, which lets callers avoid showing it twice.
        return mDialog.isShowing();
    }
}
