package com.prinelio.base_code.base.ui;

import android.app.Application;
import android.content.Context;

import com.prinelio.base_code.bean.UserStorage;

/**
 * The app's Application: gives the library a context and holds the logged-in user.
 */
public class BaseApplication extends Application {

    private static BaseApplication mApplication;
    private UserStorage userStorage;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }

    public static BaseApplication getApplication() {
        return mApplication;
    }

    public static Context getContext() {
        return mApplication.getApplicationContext();
    }

    /**
     * Never null: before anyone logs in it is an empty storage (isLogin() false).
     */
    public UserStorage getUserStorage() {
        if (userStorage == null) {
            userStorage = new UserStorage(this);
        }
        return userStorage;
    }

    public void setUserStorage(UserStorage userStorage) {
        this.userStorage = userStorage;
    }
}
