package com.valnetec.net.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Reads typed values out of the maps that decoded server messages arrive as. Numbers may come as
 * numbers or as text; a missing or unreadable value gives the default (0, "" or null).
 */
public final class MessageUtil {

    private MessageUtil() {
    }

    private static Object value(Map<?, ?> data, String key) {
        return data == null ? null : data.get(key);
    }

    public static String parseDataToString(Map<?, ?> data, String key) {
        return parseDataToString(data, key, "");
    }

    public static String parseDataToString(Map<?, ?> data, String key, String defaultValue) {
        Object value = value(data, key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value) && !Double.isInfinite((Double) value)) {
            // whole numbers decoded as doubles read back without the ".0"
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }

    private static Double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1d : 0d;
        }
        if (value != null) {
            try {
                return Double.parseDouble(String.valueOf(value).trim());
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
        return null;
    }

    public static int parseDataToInt(Map<?, ?> data, String key) {
        return parseDataToInt(data, key, 0);
    }

    public static int parseDataToInt(Map<?, ?> data, String key, int defaultValue) {
        Object value = value(data, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        Double number = number(value);
        return number == null ? defaultValue : number.intValue();
    }

    public static long parseDataToLong(Map<?, ?> data, String key) {
        return parseDataToLong(data, key, 0L);
    }

    public static long parseDataToLong(Map<?, ?> data, String key, long defaultValue) {
        Object value = value(data, key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(String.valueOf(value).trim());
            } catch (NumberFormatException notWhole) {
                Double number = number(value);
                return number == null ? defaultValue : number.longValue();
            }
        }
        return defaultValue;
    }

    public static float parseDataToFloat(Map<?, ?> data, String key) {
        return parseDataToFloat(data, key, 0f);
    }

    public static float parseDataToFloat(Map<?, ?> data, String key, float defaultValue) {
        Double number = number(value(data, key));
        return number == null ? defaultValue : number.floatValue();
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> parseDataToMap(Map<?, ?> data, String key) {
        Object value = value(data, key);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> parseDataToList(Map<?, ?> data, String key) {
        Object value = value(data, key);
        if (value instanceof List) {
            return (List<T>) value;
        }
        if (value instanceof Collection) {
            return new ArrayList<>((Collection<T>) value);
        }
        return null;
    }

    public static <T> ArrayList<T> parseDataToArrayList(Map<?, ?> data, String key) {
        List<T> list = parseDataToList(data, key);
        if (list == null) {
            return null;
        }
        return list instanceof ArrayList ? (ArrayList<T>) list : new ArrayList<>(list);
    }

    public static ArrayList<String> parseDataToListString(Map<?, ?> data, String key) {
        List<Object> list = parseDataToList(data, key);
        if (list == null) {
            return null;
        }
        ArrayList<String> strings = new ArrayList<>(list.size());
        for (Object item : list) {
            strings.add(item == null ? null : String.valueOf(item));
        }
        return strings;
    }

    /** Lower-case hex MD5 of the app's first signing certificate; "" when it cannot be read. */
    @SuppressWarnings("deprecation")
    public static String getSignInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
