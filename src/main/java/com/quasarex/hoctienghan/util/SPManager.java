/*
 * Reads and writes typed values in one private preferences file named by SP_NAME, with the app's
 * setting keys kept as constants. Every setter gets a fresh editor, puts one value and calls
 * commit. Each write is therefore saved synchronously, and the caller gets back whether it
 * succeeded. Getters read the same file and fall back to 0, 0L or false when a key is missing,
 * unless the caller passes a default.
 */
package com.quasarex.hoctienghan.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quasarex.hoctienghan.AppApplication;

/**
 * Static helpers over one preferences file, SP_NAME, opened in private mode on each call
 * through AppApplication.
 */
public class SPManager {
    public static final String SP_NAME = "sampleprefs";
    public static final String SP_TYPE = "SP_TYPE";
    public static final String SP_EMAIL = "SP_EMAIL";
    public static final String SP_HISTORY = "history";
    public static final String CATE_CURRENT = "cate";
    public static final String RATING_launch_count = "launch_count";
    public static final String RATING_date_firstlaunch = "date_firstlaunch";
    public static final String RATING_dontshowagain = "dontshowagain2";
    public static final String NOTIFICATION_STATUS = "NOTIFICATION_STATUS";
    public static final String SPNAME = "SPNAME";
    public static final String REGID = "REGID";

    /**
     * The file is looked up again on every call and nothing is cached, so
     * AppApplication.getInstance() must return a usable instance whenever any helper here runs.
     */
    private static SharedPreferences getSP() {
        return AppApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getSPEditor() {
        return AppApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
    }

    /**
     * Resets only the current-category key to 0; history, rating counters, notification status and
     * every other key keep their stored values.
     */
    public static void clearData() {
        final SharedPreferences.Editor editor = getSPEditor();
        editor.putInt(CATE_CURRENT, 0);
        editor.commit();
    }


    public static boolean setStringValue(String SPKey, String value) {
        return getSPEditor().putString(SPKey, value).commit();
    }

    public static String getStringValue(String SPkey, String defaultValue) {
        return getSP().getString(SPkey, defaultValue);
    }

    public static boolean setIntValue(String SPkey, int value) {
        return getSPEditor().putInt(SPkey, value).commit();
    }

    /**
     * A missing key reads as 0, which cannot be told apart from a stored 0.
     */
    public static int getIntValue(String key) {
        return getSP().getInt(key, 0);
    }

    public static boolean setBooleanValue(String SPkey, boolean value) {
        return getSPEditor().putBoolean(SPkey, value).commit();
    }

    public static boolean getBooleanValue(String SPkey) {
        return getSP().getBoolean(SPkey, false);
    }

    public static boolean getBooleanValue(String SPkey, boolean defValue) {
        return getSP().getBoolean(SPkey, defValue);
    }

    public static boolean setLongValue(String SPkey, long value) {
        return getSPEditor().putLong(SPkey, value).commit();
    }

    /**
     * A missing key reads as 0L.
     */
    public static long getLongValue(String key) {
        return getSP().getLong(key, 0l);
    }

}
