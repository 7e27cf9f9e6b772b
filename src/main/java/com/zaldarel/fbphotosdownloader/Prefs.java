/*
 * Holds one process-wide SharedPreferences, the app's default preferences, behind static read and
 * write helpers. init must run before any other call, because each helper dereferences the static
 * instance; isNull lets callers check for that. Each write commits synchronously, and reads return
 * 0, null or false when the key is absent.
 */
package com.zaldarel.fbphotosdownloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class Prefs {
    private SharedPreferences PREFS;
    private static Prefs instance;
    private Prefs() {
    }
    public static void init(Context context){
        if (instance == null) {
            instance = new Prefs();
        }
        // Runs on every init, so a later call rebinds to the default preferences of the context
        // given.
        instance.PREFS = PreferenceManager.getDefaultSharedPreferences(context);
    }
    public static boolean isNull(){
        return instance == null;
    }
    public static void writeString(String key, String value){
        Editor editor = instance.PREFS.edit();
        editor.putString(key, value);
        editor.commit();
    }
    public static void writeBoolean(String key, boolean value){
        Editor editor = instance.PREFS.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public static void writeLong(String key, long value){
        Editor editor = instance.PREFS.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void writeInt(String key, int value){
        Editor editor = instance.PREFS.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static long readLong(String key){
        return instance.PREFS.getLong(key, 0);
    }


    public static String readString(String key){
        return instance.PREFS.getString(key, null);
    }
    public static boolean readBoolean(String key){
        return instance.PREFS.getBoolean(key, false);
    }

    public static int readInt(String key){
        return instance.PREFS.getInt(key, 0);
    }

}
