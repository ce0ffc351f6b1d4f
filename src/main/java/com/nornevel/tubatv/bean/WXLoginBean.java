/*
 * Holds the values the QR sign-in answer returns, all text, read only through getters and not
 * checked here.
 */
package com.nornevel.tubatv.bean;

/**
 * What the QR sign-in needs (Api/Login/scanLogin), the data of an HttpResult.
 */
public class WXLoginBean {

    private String appid;
    private String scope;
    private String nonceStr;
    private String timeStamp;
    private String signature;

    public String getAppid() {
        return appid;
    }

    public String getScope() {
        return scope;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSignature() {
        return signature;
    }
}
