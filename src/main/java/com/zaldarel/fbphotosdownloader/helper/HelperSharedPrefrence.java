/*
 * Static wrapper over the app's default SharedPreferences: init stores the preferences object in
 * one shared static field and every read and write goes through it, so init must run once with a
 * Context before any other method is called.
 */
package com.zaldarel.fbphotosdownloader.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class HelperSharedPrefrence {
    private static SharedPreferences prefrenceObj;

    public static void init(Context context) {
        prefrenceObj = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void writeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefrenceObj.edit();
        editor.putBoolean(key, value);
        // commit writes to storage synchronously on the calling thread before returning.
        editor.commit();
    }

    public static void writeInt(String key, int value) {
        SharedPreferences.Editor editor = prefrenceObj.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static void writeString(String key, String value) {
        SharedPreferences.Editor editor = prefrenceObj.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * A missing key reads as null here, as 0 from readInt and as false from readBoolean.
     */
    public static String readString(String key) {
        return prefrenceObj.getString(key, null);
    }
    public static int readInt(String key) {
        return prefrenceObj.getInt(key, 0);
    }
    public static boolean readBoolean(String key) {
        return prefrenceObj.getBoolean(key, false);
    }
}
