/*
 * Base fragment that defers its data load until it is both prepared and visible to the user.
 * onActivityCreated adds a full-screen LoadingHelperView overlay to the host activity and then
 * calls the subclass's initView. The show and hide methods forward to that overlay and do nothing
 * before it exists. setUserVisibleHint(true) and onResume both route to onVisible, which runs
 * initData at most once per view. onDestroyView resets that flag and removes the overlay, and both
 * destroy callbacks unregister the fragment from EventBus.
 */
package com.prinelio.base_code.base.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.prinelio.base_code.api.OkHttpClientManager;
import com.prinelio.base_code.widget.LoadingHelperView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public abstract class LazyFragment extends RootFragment {

    public Activity mActivity;
    public Context mContext;
    protected LoadingHelperView loadingHelperView;
    /**
     * Fragment第一次初始化所需要的bundle
     */
    protected Bundle rootBundle;
    /**
     * 是否是第一次加载
     */
    private boolean isFirstLoad = false;

    /**
     * 是否已初始化
     */
    public boolean isPrepare = false;

    /**
     * 实例化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * Fragment被创建
     *
     * @param mActivity
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onAttach(Activity mActivity) {
        // The activity is kept because addNetView attaches the overlay to it, not to this
        // fragment's view.
        this.mActivity = mActivity;
        mContext = getContext();
        super.onAttach(mActivity);
    }

    /**
     * Fragment顯示時會觸發
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        }
    }

    private void onVisible() {
        // isPrepare is not set in this class, so a subclass or caller must set it true before this
        // can run initData; the flag then stops a second load, e.g. a later onResume while still
        // visible.
        if (!isFirstLoad && isPrepare) {
            initData();
            isFirstLoad = true;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // rootBundle is never null afterwards: it is the arguments bundle when one was passed,
        // otherwise an empty Bundle.
        rootBundle = new Bundle();
        if (getArguments() != null)
            rootBundle = getArguments();
        return super.onCreateView(inflater, container, bundle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        init();
    }

    private void init() {
        // The overlay is created first so that initView in a subclass can already reach it through
        // getNetView.
        addNetView();
        initView();
    }

    public LoadingHelperView getNetView() {
        return loadingHelperView;
    }

    /**
     * 添加加载状态视图
     */
    protected void addNetView() {
        loadingHelperView = new LoadingHelperView(new WeakReference(mContext));
        // addContentView puts the overlay over the whole activity content, matching parent in both
        // directions.
        mActivity.addContentView(loadingHelperView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    @Override
    public void hideLoading() {
        if (loadingHelperView != null) {
            loadingHelperView.hideLoading();
        }
    }

    @Override
    public void showLoading(String loadingMsg) {
        if (loadingHelperView != null) {
            loadingHelperView.showLoading(loadingMsg);
        }
    }

    @Override
    public void showLoading(int loadingId) {
        if (loadingHelperView != null) {
            // The string resource id is resolved through mContext before it reaches the overlay.
            loadingHelperView.showLoading(mContext.getResources().getString(loadingId));
        }
    }


    @Override
    public void showEmpty(String emptyMsg) {
        if (loadingHelperView != null) {
            loadingHelperView.showEmptyData();
        }
    }

    @Override
    public void showEmpty(String emptyMsg, int emptyIcon) {
        if (loadingHelperView != null) {
            loadingHelperView.showEmptyData(emptyMsg, emptyIcon);
        }
    }

    /**
     * 显示错误
     *
     * @param errorMsg
     * @param listener
     */
    @Override
    public void showError(String errorMsg, LoadingHelperView.OnClickReLoadListener listener) {
        if (loadingHelperView != null) {
            loadingHelperView.showError();
            loadingHelperView.setOnClickReLoadListener(listener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check skips unregistering a fragment that never registered or was
        // already unregistered in onDestroyView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Asks OkHttpClientManager to cancel all requests associated with mContext.
        OkHttpClientManager.getInstance().cancleAll(mContext);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag lets initData run again for the next view this fragment creates.
        isFirstLoad = false;
        // The overlay of this view leaves the activity with it; the next view adds its own.
        if (loadingHelperView != null && loadingHelperView.getParent() != null) {
            ((ViewGroup) loadingHelperView.getParent()).removeView(loadingHelperView);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets a resume while the hint is already true trigger the deferred load, not only a
        // change of the hint.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
