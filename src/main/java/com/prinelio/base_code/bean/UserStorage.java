/*
 * Holds the current user session in memory: login stores a UserBean, and the getters for face,
 * token and uid answer only while isLogin holds, falling back to an empty string, null or -1.
 * logout clears the session and turns off the remembered-login setting.
 */
package com.prinelio.base_code.bean;

import android.content.Context;

import com.prinelio.base_code.utils.SettingPrefUtil;

public class UserStorage {

    private UserBean user;
    private String userFace;
    private String cookie;
    private Context mContext;
    public UserStorage(Context mContext){
        this.mContext=mContext;
    }

    public UserBean getUser(){
        return user;
    }
    public String getUserFace(){
        if(isLogin())
            return getUser().getUserface();
        else return "";
    }



    public void login(UserBean user){
        this.user = user;
    }

    public void logout(){
        SettingPrefUtil.setLoginRemember(mContext,false);
        user=null;

        cookie="";

        token="";
    }

    public boolean isLogin(){
        // A user id of 0 or -1 counts as logged out, so e.g. a bean with id 0 makes getUid()
        // return -1.
        if(user==null||user.getUserid()==0||user.getUserid()==-1)
            return false;
        else
            return true;
    }


    public String getToken(){
        if(isLogin())
            return this.token;
        else
            return null;
    }

    private String token;
    //设置密钥
    public void setToken(String token){
        this.token=token;
    }


    public int getUid(){
        if(!isLogin())
            return -1;
        else
            return user.getUserid();
    }
}
