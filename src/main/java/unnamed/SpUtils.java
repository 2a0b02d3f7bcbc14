/*
 * Reads and writes single string, int, boolean, float and long values in Android SharedPreferences
 * files. Each type has one put/get pair that takes a file name and one pair that fixes it to
 * DEFAULT_PREFS_NAME and delegates. Every call opens the file from the given Context again and
 * keeps no state here. A value written with a default variant is read back only by a default
 * variant or by passing the same name explicitly.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Save and get data from SharedPreferences
 */
public class SpUtils {
    /**
     * Name of the file every put/getDefault method uses; changing it leaves values already saved
     * under the old name unread.
     */
    private static final String DEFAULT_PREFS_NAME = "global_sp";

    public static void putDefaultString(Context context, String key, String value) {
        putString(context, DEFAULT_PREFS_NAME, key, value);
    }

    public static void putString(Context context, String prefsName, String key, String value) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file; every method below
        // opens it the same way.
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure, so a get right after this sees the new value.
        edit.apply();
    }

    public static String getDefaultString(Context context, String key, String defaultValue) {
        return getString3(context, DEFAULT_PREFS_NAME, key, defaultValue);
    }
    
    /**
     * Returns defaultValue when the key is absent; a key stored with another type makes
     * SharedPreferences throw ClassCastException instead.
     */
    public static String getString3(Context context, String prefsName, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        return prefs.getString(key, defaultValue);
    }
    
    public static void putDefaultInt(Context context, String key, int value) {
        putInt(context, DEFAULT_PREFS_NAME, key, value);
    }
    
    public static void putInt(Context context, String prefsName, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.apply();
    }
    
    public static int getDefaultInt(Context context, String key, int defaultValue) {
        return getInt3(context, DEFAULT_PREFS_NAME, key, defaultValue);
    }
    
    public static int getInt3(Context context, String prefsName, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        // For example, getDefaultInt(ctx, "k", 5) returns 5 until putDefaultInt(ctx, "k", 7) has
        // run, and 7 after it.
        return prefs.getInt(key, defaultValue);
    }
    
    public static void putDefaultBoolean(Context context, String key, boolean value) {
        putBoolean(context, DEFAULT_PREFS_NAME, key, value);
    }
    
    public static void putBoolean(Context context, String prefsName, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }
    
    public static boolean getDefaultBoolean(Context context, String key, boolean defaultValue) {
        return getBoolean3(context, DEFAULT_PREFS_NAME, key, defaultValue);
    }
    
    public static boolean getBoolean3(Context context, String prefsName, String key, boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        return prefs.getBoolean(key, defaultValue);
    }
    
    public static void putDefaultFloat(Context context, String key, float value) {
        putFloat(context, DEFAULT_PREFS_NAME, key, value);
    }
    
    public static void putFloat(Context context, String prefsName, String key, float value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat(key, value);
        edit.apply();
    }
    
    public static float getDefaultFloat(Context context, String key, float defaultValue) {
        return getFloat3(context, DEFAULT_PREFS_NAME, key, defaultValue);
    }
    
    public static float getFloat3(Context context, String prefsName, String key, float defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        return prefs.getFloat(key, defaultValue);
    }
    
    /**
     * 默认使用DEFAULT_PREFS_NAME
     */
    public static void putDefaultLong(Context context, String key, long value) {
        // Writes to the same file as the other default put methods.
        putLong(context, DEFAULT_PREFS_NAME, key, value);
    }

    public static void putLong(Context context, String prefsName, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor edit = prefs.edit();
        // Keeps the full 64-bit range, unlike putInt; a value saved here must be read with a long
        // getter.
        edit.putLong(key, value);
        edit.apply();
    }
    
    /**
     * 默认使用DEFAULT_PREFS_NAME
     */
    public static long getDefaultLong(Context context, String key, long defaultValue) {
        return getLong3(context, DEFAULT_PREFS_NAME, key, defaultValue);
    }
    
    public static long getLong3(Context context, String prefsName, String key, long defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        // Returns defaultValue when the key is missing, e.g. getDefaultLong(ctx, "t", 0L) gives 0
        // before any putDefaultLong for "t".
        return prefs.getLong(key, defaultValue);
    }

}
