/*
 * Logs at info level under one tag; a null message is written as "null".
 */
package com.prinelio.base_code.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "base_code";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
