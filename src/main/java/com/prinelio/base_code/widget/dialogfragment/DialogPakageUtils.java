package com.prinelio.base_code.widget.dialogfragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public class DialogPakageUtils {

    /**
     * Shows layout in a CustomDialog widthPercent of the screen wide.
     *
     * @param gravity           window gravity, 0 for the centre
     * @param x                 window offset
     * @param y                 window offset
     * @param cancelable        back closes it
     * @param canceledOnOutside a touch outside closes it
     */
    public static CustomDialog creatAdvertiseDialog(FragmentManager manager, String tag, int layout, int gravity, int x, int y,
                                                    float widthPercent, boolean cancelable, boolean canceledOnOutside) {
        Bundle args = new Bundle();
        args.putInt(CustomDialog.LAYOUT, layout);
        args.putInt(CustomDialog.GRAVITY, gravity);
        args.putInt(CustomDialog.X, x);
        args.putInt(CustomDialog.Y, y);
        args.putFloat(CustomDialog.WIDTH_PERCENT, widthPercent);
        args.putBoolean(CustomDialog.OUTSIDE_CANCEL, canceledOnOutside);
        CustomDialog dialog = new CustomDialog();
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        dialog.show(manager, tag);
        return dialog;
    }
}
