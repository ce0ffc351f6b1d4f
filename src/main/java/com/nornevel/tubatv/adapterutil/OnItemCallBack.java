/*
 * Callback for a list item's clicks and focus changes, each reported with the item's position.
 */
package com.nornevel.tubatv.adapterutil;

import android.view.View;

public interface OnItemCallBack {

    void onItemClick(View v,int position);

    void onFocusChange(View v,boolean hasFocus,int position);
}
