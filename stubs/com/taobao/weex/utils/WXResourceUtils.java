// Plain stand-in of the Weex SDK (com.taobao.weex) for this app (the real SDK is not rebuilt here), written from its callers.
package com.taobao.weex.utils;

import android.graphics.Color;
import android.text.TextUtils;

/** The values of a page's styles. */
public class WXResourceUtils {

    /**
     * A CSS colour (#rgb, #rrggbb, #aarrggbb, rgb(r,g,b), rgba(r,g,b,a) or a colour name) as an
     * int; Integer.MIN_VALUE when it is none of these.
     */
    public static int getColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Integer.MIN_VALUE;
        }
        String value = color.trim();
        try {
            if (value.matches("#[0-9a-fA-F]{3}")) {
                value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2) + value.charAt(3) + value.charAt(3);
            } else if (value.startsWith("rgb")) {
                String[] parts = value.substring(value.indexOf('(') + 1, value.indexOf(')')).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            }
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return Integer.MIN_VALUE;
        }
    }
}
