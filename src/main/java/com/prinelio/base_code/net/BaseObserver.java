/*
 * RxJava Observer that turns one request's results into calls on an ObserverOnNextListener and can
 * drive a progress dialog. The dialog appears only when showProgress was true and a caller invokes
 * showLoading. The first onNext, onError or onComplete dismisses it and drops the handler, so
 * later show or dismiss calls do nothing. BaseBean responses are split by their success flag, and
 * network errors also show a message to the user before being forwarded.
 */
package com.prinelio.base_code.net;

import android.content.Context;
import android.util.Log;

import com.prinelio.base_code.base.inter.ObserverOnNextListener;
import com.prinelio.base_code.base.inter.ProgressCancelListener;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.utils.HelpTools;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class BaseObserver<T> implements Observer<T>, ProgressCancelListener {

    private ObserverOnNextListener mObserverOnNextListener;
    private ProgressDialogHandler mProgressDialogHandler;
    private WeakReference<Context> context;
    private Disposable disposable;

    public BaseObserver(ObserverOnNextListener mObserverOnNextListener, WeakReference<Context> context, Boolean showProgress) {
        this.mObserverOnNextListener = mObserverOnNextListener;
        this.context = context;
        if (showProgress) {
            // The handler is created non-cancelable, so cancelling the dialog does not reach
            // onCancelProgress.
            mProgressDialogHandler = new ProgressDialogHandler(context, this, false);
        }
    }

    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.handleMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.handleMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG);
            mProgressDialogHandler = null;
        }
    }

    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        this.disposable=disposable;
    }

    @Override
    public void onNext(@NonNull T value) {
        dismissProgressDialog();
        if (value instanceof BaseBean) {
            if (mObserverOnNextListener != null) {
                BaseBean bean = (BaseBean) value;
                // Only a success value of 1 goes to onNext; any other value, e.g. 0, sends the
                // bean's message to onApiMsg instead.
                if (bean.getSuccess() == 1) {
                    mObserverOnNextListener.onNext(value);
                } else {
                    mObserverOnNextListener.onApiMsg( bean.getMsg());
                }
            }
        } else {
            if (mObserverOnNextListener != null) {
                mObserverOnNextListener.onNext(value);
            }
        }

    }

    @Override
    public void onError(@NonNull Throwable e) {
        //指定的主机不可访问或超时
        if (e instanceof SocketTimeoutException) {
            // Timeouts and refused connections both show the same network-interrupted message,
            // then forward the exception like any other error.
            HelpTools.showByStr("网络中断，请检查您的网络状态");
            if (mObserverOnNextListener != null) {
                mObserverOnNextListener.onError(e);
            }
            //指定主机拒绝连接
        } else if (e instanceof ConnectException) {
            HelpTools.showByStr("网络中断，请检查您的网络状态");
            if (mObserverOnNextListener != null) {
                mObserverOnNextListener.onError(e);
            }
            //其它错误
        } else {
            if (mObserverOnNextListener != null) {
                mObserverOnNextListener.onError(e);
            }
            // String.valueOf keeps a null message loggable as the text null.
            Log.e("TAG", String.valueOf(e.getMessage()));
        }
        dismissProgressDialog();
    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
    }

    @Override
    public void onCancelProgress() {
        // Relies on onSubscribe having stored the disposable; disposing stops further callbacks
        // from the source.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public Disposable getDisposable(){
        return disposable;
    }

}
