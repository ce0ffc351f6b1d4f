package com.prinelio.base_code.bean;

/**
 * The fields every answer of the server carries.
 */
public class BaseBean {

    private int success;
    private String msg;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
