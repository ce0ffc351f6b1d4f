package com.nornevel.tubatv.model;

import java.util.List;

/**
 * A titled row of cards, read by Gson from the raw JSON files. Pages show rows of type 0; shadow
 * (true unless the JSON says otherwise) picks the row presenter in ShadowRowPresenterSelector.
 */
public class CardRow {

    private int type;
    private String title;
    private boolean shadow = true;
    private List<Card> cards;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean useShadow() {
        return shadow;
    }

    public List<Card> getCards() {
        return cards;
    }
}
