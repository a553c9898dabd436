/*
 * Thin wrappers over the app's default shared preferences, so every key lives in one store shared
 * by all callers. Writers commit synchronously and return whether the write reached storage, and
 * readers supply fixed defaults.
 */
package com.solderio.wonder.weeks.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsUtils {

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);

        return editor.commit();
    }

    public static String getString2(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as an empty string, which BabyRepository treats as an empty list.
        return preferences.getString(key, "");
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);

        return editor.commit();
    }

    public static boolean putLong(Context context, String key, Long value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // The boxed Long is unboxed here, so a null value throws NullPointerException.
        editor.putLong(key, value);

        return editor.commit();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing keys read as 0 here and in getLong2, so callers cannot tell an absent value from
        // a stored zero.
        return preferences.getInt(key, 0);
    }

    public static long getLong2(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong(key, 0);
    }

}
