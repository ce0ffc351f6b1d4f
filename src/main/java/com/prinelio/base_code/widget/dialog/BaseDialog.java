/*
 * Wraps a Dialog using the style_dialog_fuzzy theme, sized to a fraction of the screen width, with
 * chainable settings. The constructor builds and sizes the dialog, showDialog displays it and
 * dismiss closes it. There are two cancel hooks: the platform listener passed to the constructor
 * runs when the dialog is cancelled by back or an outside tap. The wrapper's own OnCancelListener
 * runs only when dismiss on this wrapper is called.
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
public class BaseDialog {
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
    public BaseDialog(Context context, @LayoutRes int layoutId, float widthPercent) {
        this(context, layoutId, widthPercent, null);
    }

    /**
     * 创建Dialog
     *
     * @param context      　　上下文
     * @param layoutId     　　布局ID
     * @param widthPercent 　　宽度比例
     */
    public BaseDialog(Context context, @LayoutRes int layoutId, float widthPercent, DialogInterface.OnCancelListener listener) {
        this.mContext = context;
        mDialog = new Dialog(context, R.style.style_dialog_fuzzy);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(layoutId);

        mParams = mDialog.getWindow().getAttributes();
        // Width is truncated to whole pixels, so widthPercent 0.85 on a screen ScreenUtil reports
        // as 1080 wide gives 918; height keeps the window's existing value.
        mParams.width = (int) (ScreenUtil.getScreenWidth(context) * widthPercent);
        mDialog.getWindow().setAttributes(mParams);

        mDialog.getWindow().setWindowAnimations(R.style.DialogCentreAnim);
        // A null listener, as the three-argument constructor passes, means nothing extra runs on
        // cancel.
        mDialog.setOnCancelListener(listener);
    }

    public interface OnCancelListener {
        void cancel();
    }

    /**
     * 声明一个OnCancelListener对象初始值为空
     */
    public OnCancelListener onCancelListener;

    /**
     * 相应OnCancelListener
     */
    public void setOnCancelListener(OnCancelListener onCancel) {
        this.onCancelListener = onCancel;
    }

    /**
     * 是否取消Dialog
     */
    public BaseDialog setCancelable(boolean flag) {
        mDialog.setCancelable(flag);
        return this;
    }

    /**
     * 点击之外的区域是否能够撤销
     *
     * @param flag
     * @return
     */
    public BaseDialog setCanceledOnTouchOutside(boolean flag) {
        mDialog.setCanceledOnTouchOutside(flag);
        return this;
    }

    /**
     * 底部显示
     *
     * @return
     */
    public BaseDialog setShowOnBottom() {
        // Edits the attribute object read in the constructor and hands it back to the dialog,
        // pinning the window to the bottom edge with no offset.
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
    public BaseDialog setWindowAnimations(@StyleRes int id) {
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
        // Searches the dialog's content layout; an id not in it gives null.
        return mDialog.findViewById(id);
    }

    public void dismiss() {
        // Calls the wrapper's listener before closing; cancelling by back or an outside tap
        // bypasses this method, so that listener does not run then.
        if(onCancelListener != null) {
            onCancelListener.cancel();
        }
        mDialog.dismiss();
    }

    public void showDialog() {
        mDialog.show();
    }

    public void setTitle(int id) {
        mDialog.setTitle(id);
    }
}
