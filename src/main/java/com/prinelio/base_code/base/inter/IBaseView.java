package com.prinelio.base_code.base.inter;

import com.prinelio.base_code.widget.LoadingHelperView;

/**
 * The states a screen shows while it loads its data.
 */
public interface IBaseView {

    void showLoading(String loadingMsg);

    void showLoading(int loadingId);

    void hideLoading();

    void showError(String errorMsg, LoadingHelperView.OnClickReLoadListener listener);

    void showEmpty(String emptyMsg);

    void showEmpty(String emptyMsg, int emptyIcon);

    void activityFinish();
}
