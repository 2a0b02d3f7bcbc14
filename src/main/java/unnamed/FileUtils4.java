package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * 文件工具类
 */

public class FileUtils4 {

    public static String getFileName(String url) {
        if (isBlank(url))
            return null;
        int i = url.lastIndexOf(63);
        int start = url.lastIndexOf("/");
        String filename;

        if (i > 0 && start >= i) {
            url = UUID.randomUUID().toString();
            filename = url;
        } else {
            start = start + 1;
            filename = url.substring(start, i < 0 ? url.length() : i);
        }
        return filename;
    }

    public static String getExtension(String url) {
        if (isBlank(url)) {
            return null;
        }
        // Returns the text after the last dot, or 'unknown' when there is no dot; 'a.tar.gz' gives
        // 'gz'.
        int i = url.lastIndexOf(46);
        if (i < 0) {
            return "unknown";
        }
        return url.substring(i + 1);
    }

    public static String getNameWithoutExtension(String filename) {
        if (isBlank(filename)) {
            return null;
        }
        int i = filename.lastIndexOf(46);
        return i < 0 ? filename : filename.substring(0, i);
    }

    public static boolean fileExists(String path) {
        return !isBlank(path) && new File(path).exists();
    }

    public static String readFile(String path) {
        if (path.startsWith("file://")) {
            path = DownloadManager2.downloadRoot + File.separator + WeexManager.environment
                    + path.substring(6);
        }
        // Each line is followed by '\n'. On any error the text read so far is returned, which may
        // be empty.
        StringBuffer buffer = new StringBuffer();

        try (FileInputStream in = new FileInputStream(path)) {
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line = reader.readLine();

            for (; line != null; line = reader.readLine()) {
                buffer.append(line);
                buffer.append("\n");
            }

            reader.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * 判空
     *
     * @param text text
     * @return Return true if the given text is null or empty or composed of blank characters.
     * Else return false.
     */
    public static boolean isBlank(String text) {
        // Only space, tab, CR and LF count as blank.
        if ((text == null) || "".equals(text)) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if ((ch != ' ') && (ch != '\t') && (ch != '\r') && (ch != '\n')) {
                return false;
            }
        }
        return true;
    }
}
