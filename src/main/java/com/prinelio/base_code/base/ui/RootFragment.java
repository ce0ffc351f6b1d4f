/*
 * Leanback BrowseFragment base that implements IBaseView with empty loading, empty-state and error
 * methods for subclasses to override; activityFinish finishes the host activity, so the fragment
 * must be attached for getActivity() to return it.
 */
package com.prinelio.base_code.base.ui;

import androidx.leanback.app.BrowseFragment;

import com.prinelio.base_code.base.inter.IBaseView;
import com.prinelio.base_code.widget.LoadingHelperView;

public class RootFragment extends BrowseFragment implements IBaseView {
    @Override
    public void showLoading(String loadingMsg) {

    }

    @Override
    public void showLoading(int loadingId) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg, LoadingHelperView.OnClickReLoadListener listener) {

    }

    @Override
    public void showEmpty(String emptyMsg) {

    }

    @Override
    public void showEmpty(String emptyMsg, int emptyIcon) {

    }


    @Override
    public void activityFinish() {
        getActivity().finish();
    }
}
