/*
 * Chooses between two ListRowPresenters that differ only in card shadows. Every item must be a
 * CardListRow, because the check reads its CardRow's shadow flag.
 */
package com.nornevel.tubatv.details;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.nornevel.tubatv.utils.CardListRow;

/**
 * Shows a {@link CardListRow} with card shadows unless its CardRow turns them off.
 */
public class ShadowRowPresenterSelector extends PresenterSelector {

    private final ListRowPresenter mShadowEnabledRowPresenter = new ListRowPresenter();
    private final ListRowPresenter mShadowDisabledRowPresenter = new ListRowPresenter();

    /**
     * The second presenter's shadows are switched off once here and never changed afterwards.
     */
    public ShadowRowPresenterSelector() {
        mShadowDisabledRowPresenter.setShadowEnabled(false);
    }

    @Override
    public Presenter getPresenter(Object item) {
        if (((CardListRow) item).getCardRow().useShadow()) {
            return mShadowEnabledRowPresenter;
        }
        return mShadowDisabledRowPresenter;
    }

    /**
     * Lists both presenters up front, so the row adapter knows every presenter it may be handed.
     */
    @Override
    public Presenter[] getPresenters() {
        return new Presenter[]{mShadowEnabledRowPresenter, mShadowDisabledRowPresenter};
    }
}
