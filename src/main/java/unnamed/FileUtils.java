package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small files in the app's private files directory.
 */
public class FileUtils {

    /** Replaces the file's content; false when it cannot be written. */
    public static boolean writeFile(String fileName, byte[] data, Context context) {
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's content as text, or null when it does not exist or cannot be read. */
    public static String readFile(String fileName, Context context) {
        try (FileInputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                content.write(buf, 0, n);
            }
            return content.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
