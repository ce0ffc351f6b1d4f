/*
 * Base Leanback presenter that lets subclasses work with a typed card view instead of the generic
 * view holder. The final create, bind and unbind methods wrap the card view from onCreateView in a
 * plain ViewHolder and later cast it back to T. A subclass therefore supplies only onCreateView
 * and the typed bind, and may override the typed unbind.
 */
package com.nornevel.tubatv.cards.presenters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public abstract class AbstractCardPresenter<T extends BaseCardView> extends Presenter {

    private static final String TAG = "AbstractCardPresenter";
    private final Context mContext;

    public AbstractCardPresenter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        T cardView = onCreateView();
        return new ViewHolder(cardView);
    }

    protected abstract T onCreateView();

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        viewHolder.view.getVerticalScrollbarPosition();
        onBindViewHolder(item, (T) viewHolder.view);
    }


    public abstract void onBindViewHolder(Object item, T cardView);

    /**
     * Empty by default, so unbinding does nothing unless a subclass overrides it.
     */
    public void onUnbindViewHolder(T cardView) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        onUnbindViewHolder((T) viewHolder.view);
    }
}
