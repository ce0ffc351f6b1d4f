/*
 * An Application that registers lifecycle callbacks in onCreate, adding each activity to
 * AppManager when created and removing it when destroyed; the other callbacks do nothing. The
 * static instance set in onCreate backs getApplication and getContext, so both depend on onCreate
 * having run. The user storage is built lazily on first request and can be swapped with
 * setUserStorage.
 */
package com.prinelio.base_code.base.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.manager.AppManager;

/**
 * The app's Application: gives the library a context, holds the logged-in user and keeps every
 * open activity in AppManager.
 */
public class BaseApplication extends Application {

    /**
     * Null until onCreate, so getContext called earlier throws NullPointerException.
     */
    private static BaseApplication mApplication;
    private UserStorage userStorage;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppManager.getAppManager().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.getAppManager().removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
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
        // Built from this application on first use; after setUserStorage(null) the next call
        // builds a new one.
        if (userStorage == null) {
            userStorage = new UserStorage(this);
        }
        return userStorage;
    }

    public void setUserStorage(UserStorage userStorage) {
        this.userStorage = userStorage;
    }
}
