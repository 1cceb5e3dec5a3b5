/*
 * Static helpers that keep the bar's color, height and on/off state in the app's default
 * SharedPreferences, where the settings side and MyService both read and write them. Each call
 * looks the preferences up anew and writes with apply(), which updates the in-memory values at
 * once and saves to disk later, so a get right after a set already sees the new value.
 */
package com.zenvinex.custom.navbar.customnavbar.ultils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesManager {
    private static String KEY_COLOR = "key_color";
    private static String KEY_HEIGHT = "key_height";
    private static String KEY_POWER = "key_power";

    public static void setColor(Context context, int color) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putInt(KEY_COLOR, color).apply();
    }
    public static int getColor(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // This ARGB value is returned whenever no color has been stored.
        return sharedPreferences.getInt(KEY_COLOR, 0xff3cb5b5);
    }

    /**
     * Stores the bar height in pixels.
     */
    public static void setHeight(Context context, int height) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putInt(KEY_HEIGHT, height).apply();
    }
    public static int getHeight(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 until a height is stored, giving the bar zero height.
        return sharedPreferences.getInt(KEY_HEIGHT, 0);
    }
    public static void setPower(Context context, boolean power) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean(KEY_POWER, power).apply();
    }
    public static boolean getPower(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to off, so the bar is not drawn until power has been switched on once.
        return sharedPreferences.getBoolean(KEY_POWER, false);
    }
}
