package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps media the user saves (pictures saved from pages, QR codes): a folder in the
 * shared Pictures directory, created when first asked for.
 */
public class MediaManager {

    private static final String FOLDER_NAME = "RenviLin";
    private static volatile MediaManager instance;

    public static MediaManager getInstance() {
        if (instance == null) {
            synchronized (MediaManager.class) {
                if (instance == null) {
                    instance = new MediaManager();
                }
            }
        }
        return instance;
    }

    private MediaManager() {
    }

    /** The save folder's path; the folder is created if it does not exist yet. */
    public String getSaveDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FOLDER_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
