/*
 * A user's id, nickname, userface, weixinname and weixinface; only nickname and userface have
 * setters, so the other fields are filled another way, as Gson does from JSON in the tests.
 */
package com.prinelio.base_code.bean;

public class UserBean {

    private int userid;
    private String nickname;
    private String userface;
    private String weixinname;
    private String weixinface;

    public int getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getWeixinname() {
        return weixinname;
    }

    public String getWeixinface() {
        return weixinface;
    }
}
