/*
 * Saves the remember-login choice as a boolean in the "setting" preferences; apply writes it to
 * disk asynchronously.
 */
package com.prinelio.base_code.utils;

import android.content.Context;

public class SettingPrefUtil {

    private static final String XML_NAME = "setting";

    public static void setLoginRemember(Context context, boolean remember) {
        context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE).edit().putBoolean("login_remember", remember).apply();
    }
}
