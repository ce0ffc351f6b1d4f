package com.nornevel.tubatv.utils;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.nornevel.tubatv.model.CardRow;

/**
 * A ListRow that keeps the {@link CardRow} its cards came from.
 */
public class CardListRow extends ListRow {

    private final CardRow mCardRow;

    public CardListRow(HeaderItem header, ObjectAdapter adapter, CardRow cardRow) {
        super(header, adapter);
        mCardRow = cardRow;
    }

    public CardRow getCardRow() {
        return mCardRow;
    }
}
