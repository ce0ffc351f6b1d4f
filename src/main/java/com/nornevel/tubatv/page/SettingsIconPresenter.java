package com.nornevel.tubatv.page;

import android.content.Context;

import com.nornevel.tubatv.cards.presenters.IconCardPresenter;

/**
 * Shows the settings page's icon cards: icon cards whose highlight fades in on focus.
 */
public class SettingsIconPresenter extends IconCardPresenter {

    public SettingsIconPresenter(Context context) {
        super(context);
    }
}
