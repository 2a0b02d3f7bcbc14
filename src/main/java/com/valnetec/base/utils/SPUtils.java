package com.valnetec.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnetec.base.LibBaseContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Named SharedPreferences of the libraries, read and written through an Editor that commits each
 * put at once (apply).
 */
public final class SPUtils {
    private static final String COMMON_NAME = "valnetec_common";
    private static final Map<String, Editor> EDITORS = new HashMap<>();

    private SPUtils() {
    }

    /** The preferences of this name, opened with the libraries' context. */
    public static synchronized Editor get(String name) {
        Editor editor = EDITORS.get(name);
        if (editor == null) {
            editor = new Editor(LibBaseContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
            EDITORS.put(name, editor);
        }
        return editor;
    }

    /** The preferences shared by all the libraries. */
    public static Editor common() {
        return get(COMMON_NAME);
    }

    public static final class Editor {
        private final SharedPreferences preferences;

        Editor(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public boolean contains(String key) {
            return preferences.contains(key);
        }

        public void put(String key, int value) {
            preferences.edit().putInt(key, value).apply();
        }

        public void put(String key, long value) {
            preferences.edit().putLong(key, value).apply();
        }

        public void put(String key, float value) {
            preferences.edit().putFloat(key, value).apply();
        }

        public void put(String key, boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }

        public void put(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }

        public int get(String key, int defaultValue) {
            return preferences.getInt(key, defaultValue);
        }

        public long get(String key, long defaultValue) {
            return preferences.getLong(key, defaultValue);
        }

        public float get(String key, float defaultValue) {
            return preferences.getFloat(key, defaultValue);
        }

        public boolean get(String key, boolean defaultValue) {
            return preferences.getBoolean(key, defaultValue);
        }

        public String get(String key, String defaultValue) {
            return preferences.getString(key, defaultValue);
        }

        public void remove(String key) {
            preferences.edit().remove(key).apply();
        }
    }
}
