package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes pictures to files.
 */
public class ImageSaver {

    private ImageSaver() {
    }

    /**
     * Saves the bitmap as a JPEG (quality 100) under a new time-stamped name in dir, creating the
     * folder if needed. With notifyGallery the system media scanner is told about the file so it
     * shows in the gallery at once. The bitmap is not recycled.
     *
     * @return the written file
     * @throws IOException when the folder cannot be made or the file cannot be written
     */
    public static File saveImage(String dir, boolean notifyGallery, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap to save");
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("cannot encode the picture");
            }
            out.flush();
        } finally {
            out.close();
        }
        if (notifyGallery) {
            Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            SkeletonDI.getInstance().applicationContext().sendBroadcast(scan);
        }
        return file;
    }
}
