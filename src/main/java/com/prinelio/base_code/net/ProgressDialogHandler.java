/*
 * Shows and dismisses a single progress dialog for one activity, driven by direct handleMessage
 * calls with the SHOW or DISMISS constant. The context must hold an Activity, since handleMessage
 * casts it, and a cleared reference makes either message do nothing. The dialog is built and shown
 * only while none exists, and dismissal discards it so the next SHOW builds a fresh one.
 */
package com.prinelio.base_code.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.prinelio.base_code.R;
import com.prinelio.base_code.base.inter.ProgressCancelListener;
import com.prinelio.base_code.base.ui.BaseApplication;

import java.lang.ref.WeakReference;

public class ProgressDialogHandler {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;
    private Dialog pd;
    private  WeakReference<Context> context;
    private ProgressCancelListener mProgressCancelListener;
    private boolean cancelable;

    public ProgressDialogHandler(WeakReference<Context> context, ProgressCancelListener mProgressCancelListener, boolean cancelable) {
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
    }

    private void initProgressDialog() {//showProgressDialog
        // Because show happens only when the dialog is created, a second SHOW while one is held
        // neither rebuilds nor reshows it.
        if (pd == null) {
            pd = new Dialog(context.get(), R.style.designdialog);
            // The layout is inflated with the application context while the dialog itself uses the
            // activity.
            View view = View.inflate(BaseApplication.getContext(), R.layout.progress_dialog_view, null);
            pd.setContentView(view);
            pd.setCanceledOnTouchOutside(false);

            pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the search key; every other key, back included, goes
                    // on to the dialog's default handling.
                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    } else {
                        return false;
                    }

                }
            });


            // The flag only decides whether cancelling notifies the listener; setCancelable is
            // never called here.
            if (cancelable) {
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mProgressCancelListener != null)
                            mProgressCancelListener.onCancelProgress();
                    }
                });
            }

            if (!pd.isShowing()) {
                pd.show();
            }

        }

    }


    private void dismissProgressDialog() {
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }


    public void handleMessage(int message) {
        Activity mActivity=(Activity)context.get();
        switch (message) {
            case SHOW_PROGRESS_DIALOG:
                // A finishing activity gets no new dialog.
                if (mActivity != null && !mActivity.isFinishing()) {
                    initProgressDialog();
                }
                break;
            case DISMISS_PROGRESS_DIALOG:
                // Dismiss is skipped only when the activity is gone or destroyed; a finishing
                // activity still gets its dialog dismissed.
                if (mActivity != null && !mActivity.isDestroyed()) {
                    dismissProgressDialog();
                }
                break;
        }
    }

}
