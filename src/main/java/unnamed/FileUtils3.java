package unnamed;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/** Small helpers for file paths, names, types and sizes, and for deleting files. */
public class FileUtils3 {

    public static boolean isEmpty(String path) {
        return TextUtils.isEmpty(path);
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** The last part of a path or URL, without query or fragment. */
    public static String getFileName(String path) {
        return FileUtils2.getFileName(path);
    }

    /** The extension of a file name or path, lower case and without the dot; "" when it has none. */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** The MIME type its extension gives a path or URL, or null when unknown. */
    public static String getMimeType(String path) {
        String extension = getExtension(path);
        return extension.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static String getExtensionFromMimeType(String mimeType) {
        return TextUtils.isEmpty(mimeType) ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    /** A file name for caching what path names: the MD5 of the path. */
    public static String getCacheName(String path) {
        return Md5Utils.md5(path == null ? "" : path);
    }

    /** Makes the directory the file will be written to. */
    public static void ensureParentDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    /** Deletes the directory with everything in it. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        clearDirectory(dir);
        return dir.delete();
    }

    /** Deletes everything in the directory, keeping the directory. */
    public static void clearDirectory(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            clearDirectory(new File(dir));
        }
    }

    private static void clearDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            } else {
                child.delete();
            }
        }
    }

    /** Total size in bytes of the files under the directory. */
    public static long getDirectorySize(String dir) {
        return TextUtils.isEmpty(dir) ? 0 : sizeOf(new File(dir));
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** A size in bytes as text: "0B", "512B", "1.5KB", "20.3MB", "1.2GB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
