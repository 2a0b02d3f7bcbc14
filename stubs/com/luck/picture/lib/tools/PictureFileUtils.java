// Small working replacement of the PictureSelector library (com.luck.picture.lib) for this app,
// written from its callers (the project's own com.luck.picture files and the screens that pick,
// compress and publish pictures): makes the file a camera shot or recording is written to.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    /**
     * A new file named by the current time: a ".mp4" for type ofVideo(), else an image with the
     * given format (".jpg" when empty), in outputCameraPath when one is given, else in the app's
     * own pictures (or movies) folder.
     */
    public static File createCameraFile(Context context, int type, String outputCameraPath, String format) {
        boolean video = type == PictureMimeType.ofVideo();
        File dir;
        if (!TextUtils.isEmpty(outputCameraPath)) {
            dir = new File(outputCameraPath);
        } else {
            dir = context.getExternalFilesDir(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = new File(context.getFilesDir(), video ? "Movies" : "Pictures");
            }
        }
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        String suffix = video ? ".mp4" : (TextUtils.isEmpty(format) ? ".jpg" : format);
        return new File(dir, (video ? "VID_" : "IMG_") + time + suffix);
    }
}
