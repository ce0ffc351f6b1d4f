/*
 * A base for screens whose onCreate sets window options around super.onCreate, reads the intent
 * extras, sets the content from getChildView and then runs the subclass hooks in turn. The overlay
 * is added only after setContentView and setViewByid, so it lands on top of the content and can
 * read the area isAddNetView() returns. Each layout change of that area posts a resize that keeps
 * the overlay on the area's bounds. The show and hide methods forward to the overlay and do
 * nothing when no overlay was added.
 */
package com.prinelio.base_code.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.prinelio.base_code.R;
import com.prinelio.base_code.widget.LoadingHelperView;

import java.lang.ref.WeakReference;

/**
 * Builds a screen in a fixed order: initIntentData, the content (getChildView), setViewByid,
 * initView, onClickEvent, initData. Loading, error and empty states are shown by a
 * LoadingHelperView laid over the view isAddNetView() returns (none when it returns null).
 */
public abstract class BaseActivity extends RootActivity {

    /**
     * Set to this activity in onCreate, so it is null until then.
     */
    protected Context mContext;
    /**
     * The intent's extras; an empty Bundle when there are none.
     */
    protected Bundle rootBundle;
    protected LoadingHelperView loadingHelperView;

    /**
     * A layout id (Integer) or a View.
     */
    protected abstract Object getChildView();

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * A drawable resource for the window background, or 0 to keep the theme's.
     */
    protected abstract int setBgDrawble();

    public abstract void setViewByid();

    protected abstract void initView();

    protected abstract void onClickEvent();

    /**
     * The area the loading/error/empty states cover, or null for none.
     */
    protected abstract View isAddNetView();

    protected boolean showToolbar() {
        return true;
    }

    protected boolean isFullscreen() {
        return false;
    }

    protected void initIntentData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so this check comes ahead of
        // super.onCreate and setContentView.
        if (!showToolbar()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        if (isFullscreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        rootBundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // initIntentData runs after rootBundle is filled and before getChildView, so a subclass
        // can choose its layout from the extras.
        initIntentData();
        Object child = getChildView();
        // Anything other than a View is cast to Integer, so getChildView returning another type
        // throws ClassCastException, and null throws NullPointerException when unboxed.
        if (child instanceof View) {
            setContentView((View) child);
        } else {
            setContentView((Integer) child);
        }
        // setBgDrawble is called a second time when nonzero, so it should return the same id on
        // both calls.
        if (setBgDrawble() != 0) {
            getWindow().setBackgroundDrawableResource(setBgDrawble());
        }
        setViewByid();
        // The overlay exists before initView and initData, so their showLoading calls take effect;
        // any made earlier find loadingHelperView null and are ignored.
        addNetView();
        initView();
        onClickEvent();
        initData(savedInstanceState);
    }

    /**
     * Lays the state view over isAddNetView()'s area and keeps it there when that area moves.
     */
    private void addNetView() {
        final View area = isAddNetView();
        if (area == null) {
            return;
        }
        loadingHelperView = new LoadingHelperView(new WeakReference<Context>(this));
        // addContentView puts the overlay above the content in the same frame, filling it until
        // the first fitNetView.
        addContentView(loadingHelperView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Positions are only known once the area is laid out, so the fit waits for the area's
        // layout changes; posting defers it until after the current layout pass.
        area.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                loadingHelperView.post(new Runnable() {
                    @Override
                    public void run() {
                        fitNetView(area);
                    }
                });
            }
        });
    }

    /**
     * Moves the overlay onto the area: its size becomes the area's, and its margins are the area's
     * offset from the content frame in window coordinates, e.g. area at (0, 200) and content at
     * (0, 80) give topMargin 120.
     */
    private void fitNetView(View area) {
        View content = findViewById(android.R.id.content);
        int[] areaAt = new int[2];
        int[] contentAt = new int[2];
        area.getLocationInWindow(areaAt);
        content.getLocationInWindow(contentAt);
        // The cast holds because addNetView added the overlay with FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loadingHelperView.getLayoutParams();
        // Params are only set on a change, so an unchanged area does not request another layout of
        // the overlay.
        if (params.width != area.getWidth() || params.height != area.getHeight()
                || params.leftMargin != areaAt[0] - contentAt[0] || params.topMargin != areaAt[1] - contentAt[1]) {
            params.width = area.getWidth();
            params.height = area.getHeight();
            params.leftMargin = areaAt[0] - contentAt[0];
            params.topMargin = areaAt[1] - contentAt[1];
            loadingHelperView.setLayoutParams(params);
        }
    }

    @Override
    public void showLoading(String loadingMsg) {
        // Each state method checks for null because no overlay exists when isAddNetView() returned
        // null.
        if (loadingHelperView != null) {
            loadingHelperView.showLoading(loadingMsg);
        }
    }

    @Override
    public void showLoading(int loadingId) {
        if (loadingHelperView != null) {
            loadingHelperView.showLoading(getString(loadingId));
        }
    }

    @Override
    public void hideLoading() {
        if (loadingHelperView != null) {
            loadingHelperView.hideLoading();
        }
    }

    @Override
    public void showError(String errorMsg, LoadingHelperView.OnClickReLoadListener listener) {
        if (loadingHelperView != null) {
            loadingHelperView.showError();
            loadingHelperView.setOnClickReLoadListener(listener);
        }
    }

    @Override
    public void showEmpty(String emptyMsg) {
        // Falls back to the library's default empty icon.
        showEmpty(emptyMsg, R.mipmap.img_connetion_nothing);
    }

    @Override
    public void showEmpty(String emptyMsg, int emptyIcon) {
        if (loadingHelperView != null) {
            loadingHelperView.showEmptyData(emptyMsg, emptyIcon);
        }
    }
}
