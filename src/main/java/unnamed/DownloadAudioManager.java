/*
 * Downloads audio URLs on a single background thread into a cache directory under the app's files
 * directory, and reports start, success or failure to one callback. Each download is a
 * DownloadRunnable, and its file is named from Md5Utils.md5 of the URL plus the URL's extension. A
 * cached file whose length already equals the total from the Content-Range header is not fetched
 * again. Success and failure are handed to ThreadUtils.runOnMain through DownloadSuccessTask and
 * DownloadFailureTask, while onStart runs on the worker thread. cancel() only affects the most
 * recently submitted task.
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

public class DownloadAudioManager {

    /**
     * Evaluated when the class loads, so SkeletonDI must already hold a context by then.
     */
    private static final String DOWNLOAD_DIR = SkeletonDI.getInstance().getContext().getFilesDir() + "/audio/download";

    private DownloadRunnable downloadTask;
    private ExecutorService executor;
    private DownloadCallback callback;

    public DownloadAudioManager() {
        File dir = new File(DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // With one worker thread, downloads queued by repeated calls run one after another.
        executor = Executors.newSingleThreadExecutor();
    }

    public void download(String src) {
        // Only the latest task is kept for cancel(); an earlier task still queued or running keeps
        // going.
        downloadTask = new DownloadRunnable(src);
        executor.execute(downloadTask);
    }

    private HttpURLConnection openConnection(String src) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) QURL.openConnection(new URL(src));
        connection.setRequestProperty("Accept-Encoding", "identity");
        // The whole file is requested as a range so the server answers with Content-Range, which
        // parseContentLength needs; identity encoding keeps the bytes written equal to that total.
        connection.setRequestProperty("Range", "bytes=" + 0 + "-");
        connection.setConnectTimeout(30 * 1000);
        connection.setReadTimeout(30 * 1000);
        connection.setUseCaches(true);
        return connection;
    }

    /**
     * Returns the number after the slash in Content-Range, so "bytes 0-4095/4096" gives 4096;
     * without that header it returns 0.
     */
    private long parseContentLength(Map<String, List<String>> map) {
        long length = 0;
        if (map != null && map.get("Content-Range") != null && map.get("Content-Range").size() > 0) {
            String range = map.get("Content-Range").get(0);
            Logger2.logCallerMessage(range);
            if (!TextUtils.isEmpty(range)) {
                length = Long.parseLong(range.substring(range.indexOf("/") + 1, range.length()));
            }
        }
        return length;
    }

    private boolean isComplete(File localFile, long remoteContentLength) {
        // A missing file, or one whose size differs from the remote total, counts as incomplete.
        return localFile.exists() && localFile.length() == remoteContentLength;
    }

    public void cancel() {
        if (downloadTask != null) {
            // Closing the streams also sets the task's cancelled flag, which the copy loop checks
            // before each read.
            downloadTask.closeStreams();
        }
    }

    private File getCacheFile(String src) throws IOException {
        // 存储的文件名
        String cacheName = Md5Utils.md5(src) + "." + FileUtils3.getExtension(FileUtils3.getFileName(src));
        return new File(DOWNLOAD_DIR, cacheName);
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public interface DownloadCallback {
        void onStart();

        void onSuccess(String cachePath);

        void onFailure();
    }

    class DownloadRunnable implements Runnable {
        private String url;

        private HttpURLConnection connection;
        private OutputStream outputStream;
        private InputStream inputStream;

        private File cacheFile;
        /**
         * Volatile because cancel() sets it from another thread while run() reads it in the copy
         * loop.
         */
        private volatile boolean cancelled = false;

        public DownloadRunnable(String url) {
            this.url = url;
        }

        @SuppressWarnings("TryFinallyCanBeTryWithResources")
        @Override
        public void run() {
            if (callback != null) {
                // Called on the worker thread, unlike success and failure.
                callback.onStart();
            }
            try {
                cacheFile = getCacheFile(url);
                connection = openConnection(url);
                connection.connect();
                // Checked right after connect, so a cancel during connecting ends the task with no
                // callback.
                if (cancelled) {
                    return;
                }
                long contentLength = parseContentLength(connection.getHeaderFields());
                // An already complete cache file is kept and reported as success without reading
                // the body.
                if (!cancelled && !isComplete(cacheFile, contentLength)) {
                    // Deleting and recreating makes sure a partial earlier file is rewritten from
                    // byte 0, matching the bytes=0- range.
                    cacheFile.delete();
                    cacheFile.createNewFile();
                    outputStream = new FileOutputStream(cacheFile, false);
                    inputStream = connection.getInputStream();

                    byte[] buffer = new byte[8192];
                    int read;
                    // Checking cancelled before each read stops the copy within one 8 KB buffer of
                    // a cancel.
                    while (!cancelled && (read = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.flush();
                }

                // Success needs a positive total, so when Content-Range is missing and the total
                // is 0, the download is reported as failure.
                if (!cancelled && isComplete(cacheFile, contentLength) && contentLength > 0) {
                    postSuccess();
                } else {
                    postFailure();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions after a cancel come from closing the streams, so they are not
                // reported as failures.
                if (!cancelled) {
                    postFailure();
                }
            } finally {
                closeStreams();
            }
        }

        public void closeStreams() {
            // Set before closing, so the copy loop and the catch block see the cancel even if a
            // read then throws.
            cancelled = true;
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 下载成功
         */
        private void postSuccess() {
            ThreadUtils.runOnMain(new DownloadSuccessTask(this));
        }

        /**
         * Package-private so DownloadSuccessTask can call it; passes the cache file's absolute
         * path.
         */
        final void notifySuccess() {
            if (callback != null) {
                callback.onSuccess(cacheFile.getAbsolutePath());
            }
        }

        /**
         * 下载失败
         */
        private void postFailure() {
            ThreadUtils.runOnMain(new DownloadFailureTask(this));
        }

        final void notifyFailure() {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
