/*
 * Static helpers that copy bundled assets and raw resources into files, read them back as bytes,
 * strings or line lists, and handle small path, folder and bitmap chores. Most readers and copiers
 * go through the private stream helpers readStreamBytes, readStreamLines and writeStreamToFile,
 * which close the stream whether or not reading succeeds. Writes resolve the path with
 * toFileOrNull, then call createFileIfAbsent, which uses ensureDirectoryExists for parent folders.
 * Failures are printed and reported as null, an empty string or false; saveBitmap is the only
 * method declared to throw.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.RawRes;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作工具类
 */
public class FileUtils2 {
  /**
   * Chunk size in bytes for writeStreamToFile and readStreamBytes; copyAssetToFile and
   * copyRawToFile use their own 4096-byte buffers.
   */
  private static final int BUFFER_SIZE =8192;

  /**
   * Throwing here, and not only keeping the constructor private, also stops instances made through
   * reflection.
   */
  private FileUtils2() {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }

  /**
   * get file from assets directory
   *
   * @param fileName eg:/a/b.db
   */
  public static void copyAssetToFile(Context context, String fileName,
                                        String destFileName, boolean isCover) {
    AssetManager am = context.getAssets();
    InputStream is;
    try {
      is = am.open(fileName);
    } catch (IOException e) {
      e.printStackTrace();
      return;
    }
    File file = new File(destFileName);

    // An existing destination is deleted and rewritten only when isCover is true; otherwise the
    // open asset stream is closed and nothing is written.
    if (file.exists()) {
      if (isCover) {
        file.delete();
      } else {
        FileHelper.closeQuietly(is);
        return;
      }
    }

    FileOutputStream fos = null;
    try {
      file.createNewFile();
      // The false owner-only flag grants execute and read permission to all users, not just the
      // app.
      file.setExecutable(true, false);
      file.setReadable(true, false);
      fos = new FileOutputStream(file);
      byte[] buffer = new byte[4096];
      int byteCount;
      // Copies until read returns zero or -1; the finally block closes both streams again, which
      // covers a read or write that throws before the explicit closes.
      while ((byteCount = is.read(buffer)) > 0) {
        fos.write(buffer, 0, byteCount);
      }
      is.close();
      fos.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      FileHelper.closeQuietly(is);
      FileHelper.closeQuietly(fos);
    }
  }

  /**
   * get file from res/raw directory
   *
   * @param resId file resId
   * @param destFileName dest file name
   */
  private static void copyRawToFile(Context context, int resId,
                                    String destFileName, boolean isCover) {
    File file = new File(destFileName);
    // With isCover false an existing file is left untouched; with isCover true there is no check,
    // and the FileOutputStream opened below truncates any existing content before the copy.
    if (!isCover) {
      if (file.exists()) {
        return;
      } else {
        try {
          file.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    InputStream is = context.getResources().openRawResource(resId);
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(destFileName);
      byte[] buffer = new byte[4096];
      int byteCount;
      while ((byteCount = is.read(buffer)) > 0) {
        fos.write(buffer, 0, byteCount);
      }
      is.close();
      fos.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      FileHelper.closeQuietly(is);
      FileHelper.closeQuietly(fos);
    }
  }

  public static void copyRawToFileWithChmod(Context context, int resId,
                                            String destFileName, boolean isCover, int mode) {
    copyRawToFile(context, resId, destFileName, isCover);
    // Builds the command from the decimal text of mode, so mode 755 yields "chmod 755
    // <destFileName>", which chmod reads as octal; the command runs whether or not the copy
    // succeeded.
    String modestr = "chmod " + String.valueOf(mode) + " " + destFileName;
    ShellExecutor execut = new ShellExecutor();
    execut.execute(modestr);
  }

  /**
   * Copy asset directory to target directory with recursively
   */
  public static boolean copyAssetsDirectory(Context context, String assetPath, String targetPath) {
    boolean success = true;
    try {
      // AssetManager.list returns an empty array for a plain file, so an empty listing is copied
      // as a file and a non-empty one is recursed into; e.g. "fonts" listing ["a.ttf"] recurses
      // into "fonts/a.ttf" and writes targetPath + "/a.ttf".
      String[] assets = context.getAssets().list(assetPath);
      if (assets.length > 0) {
        for (String asset : assets) {
          String subAssetPath = assetPath + '/' + asset;
          String subTargetPath = targetPath + '/' + asset;
          boolean copy = copyAssetsDirectory(context, subAssetPath, subTargetPath);
          // The &= keeps copying the remaining entries after a failure but makes the overall
          // result false.
          success &= copy;
        }
      } else {
        InputStream inputStream = context.getAssets().open(assetPath);
        success = writeStreamToPath(targetPath, inputStream, false);
      }
    } catch (IOException e) {
      e.printStackTrace();
      success = false;
    }
    return success;
  }

  /**
   * read from assets/path
   *
   * @param context    上下文对象
   * @param assetsPath assets下的路径
   * @return 读到的文件内容
   */
  public static String readAssetAsString(Context context, String assetsPath) {
    return readAssetAsStringWithCharset(context, assetsPath, null);
  }

  /**
   * read from assets/path with specific charset
   */
  public static String readAssetAsStringWithCharset(Context context, String assetsPath, String charsetName) {
    String result = null;
    InputStream inputStream;
    try {
      inputStream = context.getAssets().open(assetsPath);
    } catch (IOException e) {
      e.printStackTrace();
      return result;
    }
    // readStreamBytes closes the stream and returns null on a read error, which leaves the result
    // null.
    byte[] bytes = readStreamBytes(inputStream);
    if (bytes != null) {
      // A null, empty or whitespace-only charsetName decodes with the platform default; an unknown
      // name yields an empty string, not null.
      if (isBlankString(charsetName)) {
        result = new String(bytes);
      } else {
        try {
          result = new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
          result = "";
        }
      }
    }
    return result;
  }

  /**
   * read from assets/path, then split to lines
   *
   * @param context    上下文对象
   * @param assetsPath assets下的路径
   */
  public static List<String> readAssetAsLines(Context context, String assetsPath) {
    return readAssetAsLinesWithCharset(context, assetsPath, null);
  }

  public static List<String> readAssetAsLinesWithCharset(Context context, String assetsPath, String charsetName) {
    List<String> result = null;
    InputStream inputStream;
    try {
      // Returns null if the asset can't be opened; readStreamLines also returns null on a read or
      // charset error, and an empty list for an empty asset.
      inputStream = context.getResources().getAssets().open(assetsPath);
    } catch (IOException e) {
      e.printStackTrace();
      return result;
    }
    return readStreamLines(inputStream, charsetName);
  }

  public static boolean copyRawResourceToFile(Context context, @RawRes int resId,
                                              String targetPath) {
    Resources resources = context.getResources();
    InputStream inputStream = resources.openRawResource(resId);
    // writeStreamToFile always closes inputStream.
    return writeStreamToPath(targetPath, inputStream, false);
  }

  public static String readRawAsString(Context context,@RawRes int resId) {
    return readRawAsStringWithCharset(context, resId, null);
  }

  public static String readRawAsStringWithCharset(Context context, @RawRes int resId, String charsetName) {
    String result = null;
    Resources resources = context.getResources();
    InputStream inputStream = resources.openRawResource(resId);
    // Same decoding rules as readAssetAsStringWithCharset: null when reading fails, platform
    // default for a blank charset, empty string for an unsupported one.
    byte[] bytes = readStreamBytes(inputStream);
    if (bytes == null) {
      return result;
    } else {
      if (isBlankString(charsetName)) {
        result = new String(bytes);
      } else {
        try {
          result = new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
          result = "";
        }
      }
    }
    return result;
  }

  public static List<String> readRawAsLines(Context context, @RawRes int resId) {
    return readRawAsLinesWithCharset(context, resId, null);
  }

  public static List<String> readRawAsLinesWithCharset(Context context, @RawRes int resId, String charsetName) {
    Resources resources = context.getResources();
    InputStream inputStream = resources.openRawResource(resId);
    return readStreamLines(inputStream, charsetName);
  }

  private static boolean writeStreamToPath(String filePath, InputStream streams, boolean append) {
    // A null or blank path becomes a null File, which createFileIfAbsent rejects, so the call
    // returns false after closing the stream.
    return writeStreamToFile(toFileOrNull(filePath), streams, append);
  }

  private static boolean writeStreamToFile(File file, InputStream streams, boolean append) {
    boolean success = false;
    // The stream is closed even when it goes unused, so callers can always hand ownership of it to
    // this method.
    if (!createFileIfAbsent(file) || streams == null) {
      FileHelper.closeQuietly(streams);
      return success;
    }

    BufferedOutputStream outputStream = null;
    IOException ioException = null;
    try {
      outputStream = new BufferedOutputStream(new FileOutputStream(file, append));
      byte[] bytes = new byte[BUFFER_SIZE];
      int len = 0;
      try {
        while ((len = streams.read(bytes, 0, BUFFER_SIZE)) != -1) {
          outputStream.write(bytes, 0, len);
        }
        // Success is set only after the source reaches end of stream (-1), so an interrupted copy
        // returns false, though the bytes already written stay in the file.
        success = true;
      } catch (IOException e) {
        ioException = e;
      }
    } catch (FileNotFoundException e) {
      ioException = e;
    } finally {
      // Both streams are closed on every outcome; closing the BufferedOutputStream also flushes
      // its last buffered bytes to the file.
      if (ioException != null) {   // exception happened
        ioException.printStackTrace();
      }
      try {
        streams.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return success;
  }

  private static File toFileOrNull(String path) {
    return isBlankString(path) ? null : new File(path);
  }

  private static boolean createFileIfAbsent(File file) {
    boolean success = false;
    if (file == null) {
      return success;
    }
    if (file.exists()) {
      if (file.isFile()) {
        return true; //已存在，返回true
      } else {
        success = false;  //存在，但不是文件，返回false
        return success;
      }
    }
    // Parent folders are made first; a bare name such as "a.txt" has a null getParentFile, so
    // ensureDirectoryExists fails and this returns false.
    if (ensureDirectoryExists(file.getParentFile())) {
      try {
        success = file.createNewFile();
        return success;
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    success = false;
    return success;
  }

  /** The last segment of a path or URI (after the last '/'), without a query or fragment. */
  public static String getFileName(String path) {
    if (path == null) {
      return "";
    }
    String name = path;
    // The query is cut before the fragment, e.g. "dir/a.png?v=2#top" becomes "dir/a.png" and then
    // "a.png"; with no '/', lastIndexOf gives -1, so the whole name is kept.
    int cut = name.indexOf('?');
    if (cut >= 0) {
      name = name.substring(0, cut);
    }
    cut = name.indexOf('#');
    if (cut >= 0) {
      name = name.substring(0, cut);
    }
    return name.substring(name.lastIndexOf('/') + 1);
  }

  /** The extension of a file name (after the last '.'), or "" when it has none. */
  public static String getSuffix(String fileName) {
    if (fileName == null) {
      return "";
    }
    // Uses the last dot, so "a.tar.gz" gives "gz", while "README" and "name." both give "".
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? "" : fileName.substring(dot + 1);
  }

  /** Writes the bitmap into file (its folders made first) at full quality in the given format. */
  public static void saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
    // The folder result is ignored; if it fails, the FileOutputStream constructor throws
    // FileNotFoundException to the caller. Quality 100 is the maximum.
    ensureDirectoryExists(file.getParentFile());
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(format, 100, out);
    }
  }

  /**
   * True when the folder already exists or was created with any missing parents; false when the
   * path names an existing file or mkdirs fails.
   */
  public static boolean ensureDirectory(String path) {
    return ensureDirectoryExists(new File(path));
  }

  private static boolean ensureDirectoryExists(File dir) {
    boolean success = false;
    if (dir == null) {
      return success;
    }
    if (dir.exists()) {
      return dir.isDirectory(); // 存在但不是目录，则返回false
    } else {
      success = dir.mkdirs(); // 不存在则创建
    }
    return success;
  }

  private static boolean isBlankString(String string) {
    if (string == null) return true;
    int len = string.length();
    for (int i = 0; i < len; i++) {
      if (!Character.isWhitespace(string.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns null for a null stream or a read error; an empty stream gives a zero-length array, not
   * null. A non-null stream is closed in the finally block either way.
   */
  private static byte[] readStreamBytes(InputStream inputStream) {
    byte[] result = null;
    ByteArrayOutputStream outputStream = null;
    IOException ioException = null;
    if (inputStream != null) {
      try {
        outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        try {
          while ((n = inputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
            outputStream.write(buffer, 0, n);
          }
          result = outputStream.toByteArray();
        } catch (IOException e) {
          ioException = e;
        }
      } finally {
        if (ioException != null) {
          ioException.printStackTrace();
        }
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
        if (outputStream != null) {
          try {
            outputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
    return result;
  }

  /**
   * readLine drops line terminators. An unknown charsetName throws UnsupportedEncodingException,
   * an IOException, before the reader exists, so the result is null and the raw stream is closed
   * through FileHelper.
   */
  private static List<String> readStreamLines(InputStream inputStream, String charsetName) {
    List<String> result = null;
    BufferedReader reader = null;
    IOException ioException = null;
    try {
      result = new ArrayList<>();
      String line;
      if (isBlankString(charsetName)) {
        reader = new BufferedReader(new InputStreamReader(inputStream));
      } else {
        reader = new BufferedReader(new InputStreamReader(inputStream, charsetName));
      }
      while ((line = reader.readLine()) != null) {
        result.add(line);
      }
    } catch (IOException e) {
      ioException = e;
      result = null;
    } finally {
      if (ioException != null) {
        ioException.printStackTrace();
      }
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      } else {
        FileHelper.closeQuietly(inputStream);
      }
    }
    return result;
  }

  /**
   * Joins lines with no separator, so an asset holding "ab\ncd" gives "abcd"; a read error returns
   * the lines read so far, and "" if the asset can't be opened.
   */
  public static String readAssetTextConcatenated(Context context, String fileName) {
    StringBuilder builder = new StringBuilder();

    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
      String line;

      while ((line = reader.readLine()) != null) {
        builder.append(line);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      FileHelper.closeQuietly(reader);
    }

    return builder.toString();
  }

}
