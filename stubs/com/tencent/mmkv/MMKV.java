package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Tencent's MMKV key-value store (its native library does not run here): the same
 * calls, kept in one SharedPreferences file, so values outlive the screen and the process.
 */
public class MMKV {
    private static final String FILE_NAME = "mmkv_default";
    private static Context appContext;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Call once from the Application before any screen uses defaultMMKV(). */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("MMKV.initialize(context) has not been called");
        }
        return new MMKV(appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }
}
