/*
 * Downloads one audio URL at a time into a cache directory on a single background thread and
 * reports the result through a DownloadListener. download() wraps the URL in a DownloadTask2 and
 * queues it. The task maps the URL to a cache file and requests a byte range so it can read the
 * total size from Content-Range. It skips the transfer when the cached file already has that size.
 * The listener, the cache directory and the latest task are shared by all tasks, and cancel()
 * reaches only the most recently queued one.
 */
package unnamed;

import android.text.TextUtils;

import com.renbelia.android.core.job.net.i.QURL;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * description：帖子下载语音文件类
 */
public class AudioDownloader {

  /**
   * One download job; cancelled is volatile because cancel() runs on a caller's thread while run()
   * loops on the executor thread.
   */
  class DownloadTask2 implements Runnable {
    private String url;
    private HttpURLConnection connection;
    private InputStream input;
    private OutputStream output;
    private File cacheFile;
    private volatile boolean cancelled = false;

    public DownloadTask2(String url) {
      this.url = url;
    }

    @Override
    public void run() {
      // onStart runs here on the executor thread, while success and failure are posted through
      // ThreadUtils.runOnMain.
      if (listener != null) {
        listener.onStart();
      }
      try {
        cacheFile = AudioDownloader.this.cacheFileFor(url);
        connection = AudioDownloader.this.openConnection(url);
        connection.connect();
        // A cancel during connect ends the task without a callback; the finally block still closes
        // everything.
        if (cancelled) {
          return;
        }
        long contentLength = AudioDownloader.this.parseContentLength(connection.getHeaderFields());
        // Cache hit: a file that already exists with exactly the reported size is not fetched
        // again.
        if (!cancelled && !AudioDownloader.this.isDownloadComplete(cacheFile, contentLength)) {
          cacheFile.delete();
          cacheFile.createNewFile();
          output = new FileOutputStream(cacheFile, false);
          input = connection.getInputStream();
          byte[] buffer = new byte[8192];
          // Checking cancelled before each read stops the copy between 8 KB chunks; closing the
          // streams from cancel() can also make read throw, which the catch treats as a quiet
          // cancel.
          for (int len; !cancelled && (len = input.read(buffer)) != -1; ) {
            output.write(buffer, 0, len);
          }
          output.flush();
        }
        // With a Content-Range total of 12345 the file must end up 12345 bytes long; a missing
        // header gives 0, which always lands in the failure branch.
        if (cancelled || !AudioDownloader.this.isDownloadComplete(cacheFile, contentLength) || contentLength <= 0) {
          postFailure();
        } else {
          postSuccess();
        }
      } catch (Exception e) {
        e.printStackTrace();
        if (!cancelled) {
          postFailure();
        }
      } finally {
        // Releases the streams and connection after every outcome, and sets cancelled so a later
        // cancel() only repeats harmless closes.
        cancel();
      }
    }

    public void cancel() {
      cancelled = true;
      try {
        if (output != null) {
          output.close();
        }
        if (input != null) {
          input.close();
        }
        if (connection != null) {
          connection.disconnect();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    private void postSuccess() {
      ThreadUtils.runOnMain(new SuccessNotifier(this));
    }

    final void notifySuccess() {
      if (listener != null) {
        listener.onSuccess(cacheFile.getAbsolutePath());
      }
    }

    private void postFailure() {
      ThreadUtils.runOnMain(() -> notifyFailure());
    }

    final void notifyFailure() {
      if (listener != null) {
        listener.onFailure();
      }
    }
  }

  public interface DownloadListener {
    void onStart();

    // callback to be called in main thread.
    void onSuccess(String location);

    // callback to be called in main thread.
    void onFailure();
  }

  private DownloadTask2 task;

  private static final String cacheDir = SkeletonDI.getInstance().getAppContext().getCacheDir() + "/audio/download";

  private ExecutorService executor;

  private DownloadListener listener;

  public AudioDownloader() {
    File dir = new File(cacheDir);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    // One worker thread, so queued downloads run one after another in the order download() was
    // called.
    executor = Executors.newSingleThreadExecutor();
  }

  public void download(String url) {
    task = new DownloadTask2(url);
    executor.execute(task);
  }

  private HttpURLConnection openConnection(String url) throws Exception {
    URL audioUrl = new URL(url);
    HttpURLConnection connection = (HttpURLConnection) QURL.openConnection(audioUrl);
    // ask for an uncompressed body
    connection.setRequestProperty("Accept-Encoding", "identity");
    // a range request makes the server answer with a Content-Range header carrying the total size
    connection.setRequestProperty("Range", "bytes=0-");
    // 30 second limits for connecting and for each read.
    connection.setConnectTimeout(30000);
    connection.setReadTimeout(30000);
    connection.setUseCaches(true);
    return connection;
  }

  private long parseContentLength(Map<String, List<String>> headers) {
    if (headers != null) {
      // Content-Range: bytes 0-9999/12345
      List<String> values = headers.get("Content-Range");
      if (values != null && values.size() > 0) {
        String contentRange = values.get(0);
        Logger2.logCallerMessage(contentRange);
        if (!TextUtils.isEmpty(contentRange)) {
          // Takes everything after the slash, so "bytes 0-9999/12345" gives 12345; a non-numeric
          // total makes parseLong throw, and run() turns that into a failure.
          return Long.parseLong(contentRange.substring(contentRange.indexOf("/") + 1, contentRange.length()));
        }
      }
    }
    return 0;
  }

  private boolean isDownloadComplete(File file, long contentLength) {
    return file.exists() && (file.length() == contentLength);
  }

  public void cancel() {
    if (task != null) {
      task.cancel();
    }
  }

  /**
   * File name is the MD5 of the url followed by an extension derived from it.
   */
  private File cacheFileFor(String url) throws IOException {
    String mime = FileUtils3.getMimeType(url);
    // Derived from the URL alone, which lets run() recognise an earlier download of the same URL
    // by its size.
    String fileName = Md5Utils.md5(url) + '.' + FileUtils3.getExtensionFromMimeType(mime);
    return new File(cacheDir, fileName);
  }

  /**
   * 清空缓存
   **/
  public static void clearCache() {
    FileUtils3.deleteDir(new File(cacheDir));
  }

  public void setListener(DownloadListener listener) {
    this.listener = listener;
  }

}
