// Small working replacement of the PictureSelector library (com.luck.picture.lib) for this app,
// written from its callers (the project's own com.luck.picture files and the screens that pick,
// compress and publish pictures): reads a colour attribute of the current theme.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.content.res.TypedArray;

public final class AttrsUtils {

    private AttrsUtils() {
    }

    /** The colour the context's theme gives attr, or 0 when the theme does not set it. */
    public static int getTypeValueColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }
}
