/*
 * Static one-line wrappers around Context.getSharedPreferences in MODE_PRIVATE, with one put/get
 * pair per type: name picks the preferences file and key picks the entry. Writes use commit(),
 * which writes synchronously and returns whether the write reached storage, so calling them on the
 * main thread blocks on disk I/O. Getters without a default return null, -1, -1L, -1f or false for
 * a missing key, so a stored -1 or false cannot be told apart from absence.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtils {
    /**
     * Throwing here stops even reflective instantiation; the class is used only through its static
     * methods.
     */
    private SharedPrefsUtils() {
        throw new AssertionError();
    }



    public static boolean putString(Context context, String name, String key, String value) {
        // Each put opens its own editor, so several values written in a row are committed
        // separately, not atomically.
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getString2(Context context, String name, String key) {
        return getStringWithDefault(context, name, key, null);
    }

    public static String getStringWithDefault(Context context, String name, String key,String defValue) {
        SharedPreferences settings = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // Reading a key stored under a different type throws ClassCastException, and the same
        // holds for the other getters.
        return settings.getString(key, defValue);
    }

    public static boolean putInt(Context context, String name, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt2(Context context, String name, String key) {
        // The -1 default collides with a genuinely stored -1; use getIntWithDefault when that
        // value is meaningful.
        return getIntWithDefault(context, name, key, -1);
    }

    public static int getIntWithDefault(Context context, String name, String key,int defValue) {
        SharedPreferences settings = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        return settings.getInt(key, defValue);
    }

    public static boolean putLong(Context context, String name, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong2(Context context, String name, String key) {
        // Same convention as getInt2: -1L stands for a missing key.
        return getLongWithDefault(context, name, key, -1l);
    }

    public static long getLongWithDefault(Context context, String name, String key,long defValue) {
        SharedPreferences settings = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        return settings.getLong(key, defValue);
    }

    public static boolean putFloat(Context context, String name, String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat2(Context context, String name, String key) {
        // Same convention: -1f stands for a missing key.
        return getFloatWithDefault(context, name, key, -1f);
    }

    public static float getFloatWithDefault(Context context, String name, String key, float defValue) {
        SharedPreferences settings = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        return settings.getFloat(key, defValue);
    }

    public static boolean putBoolean(Context context, String name, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean2(Context context, String name, String key) {
        // A missing key reads as false, the same as a stored false.
        return getBooleanWithDefault(context, name, key, false);
    }

    public static boolean getBooleanWithDefault(Context context, String name, String key, boolean defValue) {
        SharedPreferences settings = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }
}
