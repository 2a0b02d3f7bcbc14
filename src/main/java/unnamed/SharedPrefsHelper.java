/*
 * Static wrappers over SharedPreferences for the app's default file and for named private files,
 * plus a string-set add and membership test on the default file. Getters return 0, false or an
 * empty string when a key is absent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * [SharedPreferences辅助类]
 */

public class SharedPrefsHelper {
    
    /**
     * Resolves the default preferences on each call; nothing is cached here.
     */
    private static SharedPreferences getDefaultPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
    
    public static void putDefaultInt(Context context, String key, int value) {
        // apply writes to memory at once and to disk in the background, so the put returns before
        // the file is saved.
        getDefaultPrefs(context).edit().putInt(key, value).apply();
    }

    public static void putDefaultBoolean(Context context, String key, boolean value) {
        getDefaultPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putDefaultString(Context context, String key, String value) {
        // Unlike most setters here, this uses commit, which writes synchronously on the calling
        // thread. Its boolean result is discarded.
        getDefaultPrefs(context).edit().putString(key, value).commit();
    }
    
    public static void putInt(Context context, String pref, String key, int value) {
        // Named files use MODE_PRIVATE, so only this app can read them.
        context.getSharedPreferences(pref, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String pref, String key, boolean value) {
        context.getSharedPreferences(pref, Context.MODE_PRIVATE).edit().putBoolean(key, 
                value).apply();
    }

    public static void putString(Context context, String  pref, String key, String value) {
        context.getSharedPreferences(pref, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
    
    public static void addToStringSet(Context context, String key, String value) {
        // The stored set is copied first because Android requires callers not to modify the
        // instance getStringSet returns. Adding a value already present leaves the set unchanged.
        Set<String> set = new HashSet<String>(getDefaultPrefs(context).getStringSet(key, new HashSet<String>()));
        set.add(value);
        getDefaultPrefs(context).edit().putStringSet(key, set).commit();
    }
    

    public static int getDefaultInt(Context context, String key) {
        return getDefaultPrefs(context).getInt(key, 0);
    }
    
    public static int getInt(Context context, String pref, String key) {
        return context.getSharedPreferences(pref, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static boolean getDefaultBoolean(Context context, String key) {
        return getDefaultPrefs(context).getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String pref, String key) {
        return context.getSharedPreferences(pref, Context.MODE_PRIVATE).getBoolean(key, false);
    }
    
    public static String getDefaultString(Context context, String key) {
        return getDefaultPrefs(context).getString(key, "");
    }

    public static String getString(Context context, String pref, String key) {
        return context.getSharedPreferences(pref, Context.MODE_PRIVATE).getString(key, "");
    }
    
    public static boolean isInStringSet(Context context, String key, String value) {
        // An absent key yields the empty default set, so the answer is false.
        return getDefaultPrefs(context).getStringSet(key, new HashSet<String>()).contains(value);
    }

}
