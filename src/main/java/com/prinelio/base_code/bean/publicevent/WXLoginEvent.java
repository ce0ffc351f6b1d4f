/*
 * Event carrying one code string, readable from the field or getCode.
 */
package com.prinelio.base_code.bean.publicevent;

public class WXLoginEvent {

    public String code;

    public WXLoginEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
