/*
 * Wraps one SharedPreferences in static typed save and get calls.
 */
package com.obrora.modbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's one SharedPreferences file, named in initSpHelper. initSpHelper must
 * run before any other call.
 */
public class SPHelperUtils {
    /**
     * Null until initSpHelper runs; every other method dereferences it, so calling one earlier
     * throws NullPointerException.
     */
    private static SharedPreferences sp;

    public static void initSpHelper(Context context, String spName) {
        // A second call switches every later call to the newly named file; MODE_PRIVATE limits the
        // file to this app.
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public static void save(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static void save(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        // A key stored with another type, such as a String, makes the typed getter throw
        // ClassCastException.
        return sp.getInt(key, defaultValue);
    }

    public static boolean contains(String key) {
        return sp.contains(key);
    }
}
