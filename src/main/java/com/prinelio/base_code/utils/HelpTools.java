package com.prinelio.base_code.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.Toast;

import com.prinelio.base_code.base.ui.BaseApplication;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Stored settings (shop id, user id, ...), toasts and small checks.
 */
public class HelpTools {

    private static final String XML_NAME = "base_code";

    private static SharedPreferences getSp() {
        return BaseApplication.getContext().getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored text, or null when none.
     */
    public static String getXml(String key) {
        return getSp().getString(key, null);
    }

    public static void insertXml(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static void removeXml(String key) {
        getSp().edit().remove(key).apply();
    }

    /**
     * The stored "shopid", 0 when none is bound.
     */
    public static int getShopId() {
        String shopId = getXml("shopid");
        if (isEmpty(shopId)) {
            return 0;
        }
        try {
            return Integer.parseInt(shopId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static void showByStr(String str) {
        Toast.makeText(BaseApplication.getContext(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * A mainland China mobile number (the rule GooddetailActivity uses).
     */
    public static boolean isChinaPhoneLegal(String str) {
        return Pattern.matches("^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$", str);
    }

    /**
     * A frame of the video at url, or null when it cannot be read.
     */
    public static Bitmap getVideoThumbnail(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing left to free
            }
        }
    }
}
