/*
 * Event carrying a single int index in a public field.
 */
package com.prinelio.base_code.bean.publicevent;

public class IndexItemEvent {

    public int index;
    public IndexItemEvent(int index) {
        this.index = index;
    }
}
