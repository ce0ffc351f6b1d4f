/*
 * FragmentActivity base that satisfies IBaseView with empty display methods, so loading, empty and
 * error calls do nothing unless a subclass overrides them; activityFinish simply finishes this
 * activity.
 */
package com.prinelio.base_code.base.ui;

import androidx.fragment.app.FragmentActivity;

import com.prinelio.base_code.base.inter.IBaseView;
import com.prinelio.base_code.widget.LoadingHelperView;

public class RootActivity extends FragmentActivity implements IBaseView {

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
        finish();
    }
}
