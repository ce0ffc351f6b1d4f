package com.nornevel.tubatv.bean;

/**
 * The shop a TV is bound to (Api/Index/bindTV), the data of an HttpResult.
 */
public class DistributorBean {

    private String shopid;
    private String phone;
    private String realname;
    private String shopnum;

    public String getShopid() {
        return shopid;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealname() {
        return realname;
    }

    public String getShopnum() {
        return shopnum;
    }
}
