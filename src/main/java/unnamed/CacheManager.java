package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Map;

/**
 * The app's key-value store on SharedPreferences. put keeps strings, booleans and numbers as they
 * are and any other object as its JSON; get answers the stored value in the type of its default,
 * or the default when the key is absent or unreadable as that type.
 */
public class CacheManager {

    private static final String EXPIRY_SUFFIX = "__expiry";

    private final SharedPreferences prefs;
    private final Gson gson;

    public CacheManager(Context context, String name, Gson gson) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.gson = gson;
    }

    /** A store on preferences the caller has opened. */
    public CacheManager(SharedPreferences prefs, Gson gson) {
        this.prefs = prefs;
        this.gson = gson;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            editor.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            editor.putString(key, String.valueOf(value));
        } else {
            editor.putString(key, gson.toJson(value));
        }
        editor.apply();
    }

    public void save(String key, Object value) {
        put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object raw = prefs.getAll().get(key);
        if (raw == null) {
            return defaultValue;
        }
        if (defaultValue == null || defaultValue.getClass().isInstance(raw)) {
            return (T) raw;
        }
        try {
            if (defaultValue instanceof String) {
                return (T) String.valueOf(raw);
            }
            if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(String.valueOf(raw));
            }
            if (defaultValue instanceof Number) {
                double number = raw instanceof Number ? ((Number) raw).doubleValue() : Double.parseDouble(String.valueOf(raw));
                if (defaultValue instanceof Integer) return (T) Integer.valueOf((int) number);
                if (defaultValue instanceof Long) return (T) Long.valueOf((long) number);
                if (defaultValue instanceof Float) return (T) Float.valueOf((float) number);
                if (defaultValue instanceof Double) return (T) Double.valueOf(number);
            }
            if (raw instanceof String) {
                T parsed = (T) gson.fromJson((String) raw, defaultValue.getClass());
                return parsed != null ? parsed : defaultValue;
            }
        } catch (RuntimeException e) {
            return defaultValue;
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    public String getString(String key) {
        return get(key, "");
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    /** A value stored with putBooleanWithExpiry is forgotten once its time is up. */
    public boolean getBoolean(String key, boolean defaultValue) {
        long expiry = prefs.getLong(key + EXPIRY_SUFFIX, 0L);
        if (expiry > 0 && System.currentTimeMillis() >= expiry) {
            prefs.edit().remove(key).remove(key + EXPIRY_SUFFIX).apply();
            return defaultValue;
        }
        return get(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).remove(key + EXPIRY_SUFFIX).apply();
    }

    /** Stores value for lifetimeMillis; getBoolean then answers the default again. */
    public void putBooleanWithExpiry(String key, boolean value, long lifetimeMillis) {
        prefs.edit().putBoolean(key, value)
                .putLong(key + EXPIRY_SUFFIX, System.currentTimeMillis() + lifetimeMillis).apply();
    }

    public int getInteger(String key, int defaultValue) {
        return get(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return get(key, defaultValue);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return get(key, defaultValue);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }
}
