/*
 * Plain holder that passes a tag string, a context, an integer type and a type id from one caller
 * to another. It does no checks, so any field never set stays null or 0.
 */
package com.nornevel.tubatv.bean;

import android.content.Context;

public class CardFragmentEvent {
    private String ctag;
    private Context mContext;
    private int type;
    /**
     * Starts at 0, so a reader sees 0 until setTypeid is called.
     */
    private long typeid=0;
    public long getTypeid() {
        return typeid;
    }
    public void setTypeid(long typeid) {
        this.typeid = typeid;
    }
    public String getCtag() {
        return ctag;
    }

    public void setCtag(String ctag) {
        this.ctag = ctag;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
