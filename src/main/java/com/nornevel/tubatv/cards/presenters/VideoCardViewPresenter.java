/*
 * Image card presenter with no behavior of its own; both constructors forward to the parent, with
 * or without a theme.
 */
package com.nornevel.tubatv.cards.presenters;

import android.content.Context;

public class VideoCardViewPresenter extends ImageCardViewPresenter {
    public VideoCardViewPresenter(Context context, int cardThemeResId) {
        super(context, cardThemeResId);
    }

    public VideoCardViewPresenter(Context context) {
        super(context);
    }
}
