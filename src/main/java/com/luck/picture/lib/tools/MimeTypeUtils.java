/*
 * Turns a media type code into the localized album title shown for it, read from string resources
 * through the given Context.
 */
package com.luck.picture.lib.tools;

import android.content.Context;

import com.luck.picture.lib.R;

public class MimeTypeUtils {
    public static String getMimeTitle(Context context, int mineType) {
        String title;
        switch (mineType) {
            case 1:
                title = context.getString(R.string.picture_all_picture);
                break;
            case 2:
                title = context.getString(R.string.picture_all_video);
                break;
            case 3:
                title = context.getString(R.string.picture_all_audio);
                break;
            // Any code other than 1, 2 or 3, such as 0 or -1, gets the camera roll title.
            default:
                title = context.getString(R.string.picture_camera_roll);
                break;
        }
        return title;
    }
}
