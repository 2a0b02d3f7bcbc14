/*
 * Public, reassignable static path: external storage directory plus a fixed subfolder.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public class DownloadConfig2 {
    public static String storageDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "exampleapp";
}
