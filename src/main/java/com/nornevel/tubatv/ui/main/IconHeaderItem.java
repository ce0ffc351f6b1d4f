/*
 * Leanback header item that carries an optional drawable resource id for its icon. ICON_NONE (-1)
 * means no icon, and the presenters in this package check for it before drawing one.
 */
package com.nornevel.tubatv.ui.main;

import androidx.leanback.widget.HeaderItem;

/*
 * An extension of HeaderItem that has an icon resource.
 */
public class IconHeaderItem extends HeaderItem {
    private static final String TAG = "IconHeaderItem";
    public static final int ICON_NONE = -1;
    private int mIconResId = ICON_NONE;

    public IconHeaderItem(long id, String name, int iconResId) {
        super(id, name);
        mIconResId = iconResId;
    }

    public IconHeaderItem(String name) {
        super(name);
    }


    public IconHeaderItem(long id, String name) {
        this(id, name, ICON_NONE);
    }

    public int getIconResId() {
        return mIconResId;
    }

    public void setIconResId(int mIconResId) {
        this.mIconResId = mIconResId;
    }
}
