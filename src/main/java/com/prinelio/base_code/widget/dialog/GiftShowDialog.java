/*
 * Wraps a Dialog using the style_dialog_no_fuzzy theme, sized to a fraction of the screen width,
 * with chainable settings and a vertical offset option. The constructor builds and sizes it,
 * showDialog displays it, and dismiss closes it directly. The only cancel hook is the platform
 * listener given to the constructor.
 */
package com.prinelio.base_code.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
public class GiftShowDialog {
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
    public GiftShowDialog(Context context, @LayoutRes int layoutId, float widthPercent) {
        this(context, layoutId, widthPercent, null);
    }

    /**
     * 创建Dialog
     *
     * @param context      　　上下文
     * @param layoutId     　　布局ID
     * @param widthPercent 　　宽度比例
     */
    public GiftShowDialog(Context context, @LayoutRes int layoutId, float widthPercent, DialogInterface.OnCancelListener listener) {
        this.mContext = context;
        mDialog = new Dialog(context, R.style.style_dialog_no_fuzzy);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(layoutId);

        mParams = mDialog.getWindow().getAttributes();
        // Truncated to whole pixels, so widthPercent 0.5 on a screen reported as 720 wide gives
        // 360.
        mParams.width = (int) (ScreenUtil.getScreenWidth(context) * widthPercent);
        mDialog.getWindow().setAttributes(mParams);

        mDialog.getWindow().setWindowAnimations(R.style.DialogCentreAnim);
        mDialog.setOnCancelListener(listener);
    }

    /**
     * 是否取消Dialog
     */
    public GiftShowDialog setCancelable(boolean flag) {
        mDialog.setCancelable(flag);
        return this;
    }

    /**
     * 点击之外的区域是否能够撤销
     *
     * @param flag
     * @return
     */
    public GiftShowDialog setCanceledOnTouchOutside(boolean flag) {
        mDialog.setCanceledOnTouchOutside(flag);
        return this;
    }

    /**
     * 向上偏移显示
     *
     * @return
     */
    public GiftShowDialog setShowOnLeft() {
        // Gravity is left unchanged and only the offsets move, with y set to -150 pixels and x
        // reset to 0, through the attribute object read in the constructor.
        mParams.x = 0;
        mParams.y = -150;
        mDialog.onWindowAttributesChanged(mParams);
        return this;
    }

    /**
     * 设置Dialog的动画
     *
     * @param id
     * @return
     */
    public GiftShowDialog setWindowAnimations(@StyleRes int id) {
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
        // Returns null when the id is not in the dialog's layout.
        return mDialog.findViewById(id);
    }

    public void dismiss() {
        // Closes without any extra callback; cancelling by back or an outside tap still reaches
        // the constructor's listener.
        mDialog.dismiss();
    }

    public void showDialog() {
        mDialog.show();
    }
}
