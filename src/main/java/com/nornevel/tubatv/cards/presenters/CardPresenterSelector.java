/*
 * Maps each Card's type to a presenter when a row asks for one. A presenter is built only the
 * first time its type appears and is reused for every later card of that type, so the cost of
 * building presenters stays fixed.
 */
package com.nornevel.tubatv.cards.presenters;

import android.content.Context;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.nornevel.tubatv.model.Card;

import java.util.HashMap;

/**
 * Picks a card's presenter by its type, one presenter per type, made on first use.
 */
public class CardPresenterSelector extends PresenterSelector {

    private final Context mContext;
    /**
     * Cache of presenters keyed by card type. Its size is at most the number of Card.Type values.
     */
    private final HashMap<Card.Type, Presenter> mPresenters = new HashMap<>();

    public CardPresenterSelector(Context context) {
        mContext = context;
    }

    @Override
    public Presenter getPresenter(Object item) {
        // The row must hold only Card objects, because the cast here is not checked.
        Card.Type type = ((Card) item).getType();
        Presenter presenter = mPresenters.get(type);
        if (presenter == null) {
            switch (type) {
                case ICON:
                    presenter = new IconCardPresenter(mContext);
                    break;
                case VIDEO_GRID:
                    presenter = new VideoCardViewPresenter(mContext);
                    break;
                case SINGLE_LINE:
                    presenter = new SingleLineCardPresenter(mContext);
                    break;
                // Covers DEFAULT, which is the only type that has no case of its own.
                default:
                    presenter = new ImageCardViewPresenter(mContext);
                    break;
            }
            // Stored so the next card of this type gets the same instance. For example, ten
            // SINGLE_LINE cards share one SingleLineCardPresenter.
            mPresenters.put(type, presenter);
        }
        return presenter;
    }
}
