/*
 * Downloads offline packages over HTTP on one background thread, saves each to the environment's
 * download directory and extracts it there. enqueue and download both submit to a single-thread
 * executor, so runs happen one at a time in submission order; only enqueued tasks are kept in
 * tasks. Each run reports through the shared listener on that thread: onStart first, then onFinish
 * or onError, with nothing reported once cancelled.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renbelia.android.core.job.func.FuncTrace;
import com.renbelia.android.core.job.net.i.QURL;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 下载离线包管理器
 */

public class DownloadManager2 {

    private ExecutorService executor;
    /**
     * Enqueued tasks that have not finished yet; each run removes itself at the end. Iterating
     * needs the list's own lock, which cancel takes.
     */
    private List<DownloadRunnable> tasks = Collections.synchronizedList(new ArrayList<DownloadRunnable>());
    /**
     * Holds only the latest download() task, which is never added to tasks.
     */
    private DownloadRunnable currentTask;
    /**
     * Shared by all tasks and called on the executor thread; when null, runs make no callbacks.
     */
    private DownloadListener listener;

    private static final String TAG = "DownloadManager";

    /**
     *  下载根目录
     * */
    public static final String downloadRoot = SkeletonDI.getInstance().getAppContext().getFilesDir() +"/weex/download";

    public DownloadManager2(){
        File file = new File(getDownloadDir());
        if (!file.exists()){
            file.mkdirs();
        }
        executor = Executors.newSingleThreadExecutor();
    }

    public void enqueue(String url, String name, String md5){
        DownloadRunnable task = new DownloadRunnable(url, name, md5);
        tasks.add(task);
        executor.execute(task);
    }

    /**
     * With an empty name the file is saved as a dot plus the URL's extension, and onFinish
     * receives an empty name and md5.
     */
    public void download(String url){
        currentTask = new DownloadRunnable(url,"","");
        executor.execute(currentTask);
    }

    /**
     * Returns the connection before it connects. Identity encoding keeps the body uncompressed so
     * the file size can be compared with the reported length. The open range 'bytes=0-' lets a
     * range-aware server answer with a Content-Range total.
     */
    private HttpURLConnection openConnection(String url) throws Exception {
        URL u = new URL(url);
        HttpURLConnection connection = (HttpURLConnection)QURL.openConnection(u);
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.setRequestProperty("Range", "bytes=0-");
        connection.setConnectTimeout(30 * 1000);
        connection.setReadTimeout(30 * 1000);
        connection.setUseCaches(true);
        return connection;
    }

    /**
     * Takes the total after the slash in the first Content-Range value, so 'bytes 0-1023/2048'
     * gives 2048. Missing headers or values give 0, and run then falls back to Content-Length. A
     * non-numeric total throws, and run reports that as onError.
     */
    private long parseContentLength(Map<String, List<String>> headers) {
        if (headers == null) {
            return 0;
        }
        List<String> contentRange = headers.get("Content-Range");
        if (contentRange == null || contentRange.size() <= 0) {
            return 0;
        }
        String range = contentRange.get(0);
        if (TextUtils.isEmpty(range)) {
            return 0;
        }
        range = range.substring(range.indexOf("/") + 1, range.length());
        return Long.parseLong(range);
    }

    /**
     * Needs an exact size match; run uses it both to skip a file already on disk and to accept a
     * finished one.
     */
    private boolean isDownloadComplete(File target, long contentLength) {
        return target.exists() && target.length() == contentLength;
    }

    /**
     * Queued tasks flagged here still run, call onStart and connect, but stop before transferring
     * or reporting. Closing a running task's stream makes its blocked read throw.
     */
    public void cancel(){
        if (currentTask != null){
            currentTask.cancel();
        }
        synchronized (tasks) {
            for (DownloadRunnable task : tasks) {
                task.cancel();
            }
            tasks.clear();
        }
    }

    /**
     * The name plus the extension of the URL's file name, inside getDownloadDir(); for example,
     * name 'home' with extension 'zip' gives <dir>/home.zip.
     */
    private File buildTargetFile(String filename, String url) throws IOException {
        String urlFileName = FileUtils3.getFileName(url);
        filename = filename +"."+ FileUtils3.getExtension(urlFileName);
        File file = new File(getDownloadDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(getDownloadDir(), filename);
    }

    /**
     * cancelled is volatile because cancel is called from other threads while run is looping.
     */
    class DownloadRunnable implements Runnable {

        private String url;
        private String name;
        private String md5;
        private File targetFile;
        private volatile boolean cancelled = false;

        private InputStream input;
        private OutputStream output;

        private HttpURLConnection connection;

        public DownloadRunnable(String url, String name, String md5){
            this.url = url;
            this.name = name;
            this.md5 = md5;
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            Logger2.info("DownloadManager onStart", "url--->>" + url);
            if (listener != null)
                listener.onStart();

            // the run is traced for APM on both the normal and the failing path
            try {
                try {
                    // The flag is checked again after connect, because cancel may have been called
                    // while connect was blocked.
                    targetFile = buildTargetFile(name, url);
                    connection = openConnection(url);
                    connection.connect();
                    if (!cancelled) {
                        long contentLength = parseContentLength(connection.getHeaderFields());
                        if (contentLength <= 0)
                            contentLength = connection.getContentLength();
                        // A file that already has the expected size is reused. Otherwise the file
                        // is rewritten from byte 0, matching the range in the request.
                        if (!cancelled && !isDownloadComplete(targetFile, contentLength)) {
                            targetFile.delete();
                            targetFile.createNewFile();
                            output = new FileOutputStream(targetFile, false);
                            input = connection.getInputStream();
                            byte[] buffer = new byte[8192];
                            int len;
                            while (!cancelled && (len = input.read(buffer)) != -1) {
                                output.write(buffer, 0, len);
                            }
                            output.flush();
                        }
                        // The size is checked again after copying; any mismatch leads to onError
                        // unless the task was cancelled.
                        if (!cancelled && isDownloadComplete(targetFile, contentLength)) {
                            // Extracts next to the archive, which is kept so a later run can skip
                            // the download. A failed extraction throws and becomes onError.
                            DownloadManager2.unzip(new FileInputStream(targetFile), getDownloadDir());
                            Logger2.info(TAG, "FilePath--->>" + getDownloadDir());
                            notifyFinished(name, md5);
                        } else if (!cancelled) {
                            notifyError();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    e.printStackTrace();
                    if (!cancelled)
                        notifyError();
                }
            } catch (Throwable t) {
                // Only throwables the inner catch misses reach here, such as Errors or a listener
                // failure inside that catch; cleanup and tracing still run before the rethrow.
                cancel();
                tasks.remove(this);
                FuncTrace.dispatch(startTime, "method-execution",
                        "void com.privetix.weex.download.DownloadManager$DownloadRunnable.run()", null, this, this,
                        "DownloadManager$DownloadRunnable.java:118",
                        "execution(void com.privetix.weex.download.DownloadManager$DownloadRunnable.run())", "run",
                        null);
                throw t;
            }
            // At this point cancel() just releases the stream and the connection.
            cancel();
            tasks.remove(this);
            FuncTrace.dispatch(startTime, "method-execution",
                    "void com.privetix.weex.download.DownloadManager$DownloadRunnable.run()", null, this, this,
                    "DownloadManager$DownloadRunnable.java:119",
                    "execution(void com.privetix.weex.download.DownloadManager$DownloadRunnable.run())", "run", null);
        }

        public void cancel(){
            cancelled = true;
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
                if (connection != null)
                    connection.disconnect();
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        private void notifyFinished(String name, String md5){
            if (listener != null)
                listener.onFinish(name,md5);
        }

        private void notifyError(){
            if (listener != null)
                listener.onError();
        }
    }

    /**
     * 按环境 切换下载目录
     *
     **/
    public static String getDownloadDir() {
        // downloadRoot is fixed when the class loads. The environment is read on each call, so
        // switching it moves later downloads and lookups to another subdirectory.
        return downloadRoot + File.separator + WeexManager.environment;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public interface DownloadListener {
        void onStart();
        void onFinish(String name, String md5);
        void onError();
    }

    /**
     * Writes each file entry under outPath, creating parent folders, and skips directory entries.
     * An entry whose canonical path falls outside outPath, such as '../x.js', stops the
     * extraction, and files already written stay in place. Any failure surfaces as a
     * RuntimeException. Closing the zip stream also closes in.
     */
    private static void unzip(FileInputStream in, String outPath) {
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new BufferedInputStream(in));
            String basePath = new File(outPath).getCanonicalPath() + File.separator;
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                try {
                    if (!zipEntry.isDirectory()) {
                        byte[] buffer = new byte[1024 * 4];
                        int count;
                        String filename = zipEntry.getName();
                        Logger2.info(TAG, " Unzip --> " + outPath + "/" + filename);
                        File file = new File(outPath + File.separator + filename);
                        if (!file.getCanonicalPath().startsWith(basePath)) {
                            throw new IOException("Zip entry outside target directory: " + filename);
                        }
                        File parent = new File(file.getParent());
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        FileOutputStream out = new FileOutputStream(file);
                        BufferedOutputStream bout = new BufferedOutputStream(out, buffer.length);
                        try {
                            while ((count = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                                bout.write(buffer, 0, count);
                            }
                            bout.flush();
                        } finally {
                            bout.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IOException(e);
                }
            }
            zipInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * An asset with no listed children is treated as a file: it is copied to outPath and then
     * extracted into getDownloadDir(), not into outPath. Otherwise outPath becomes a directory and
     * each child is handled the same way, so 'weex/home.zip' lands at outPath/home.zip. Errors are
     * only printed.
     */
    public static void copyAssets(Context context, String assetDir, String outPath) {

        try {
            String[] files = context.getAssets().list(assetDir);

            if (files.length <= 0) {
                InputStream is = context.getAssets().open(assetDir);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(new File(outPath));
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                } finally {
                    is.close();
                    if (fos != null)
                        fos.close();
                }
                unzip(new FileInputStream(new File(outPath)), getDownloadDir());
            } else {
                File file = new File(outPath);
                file.mkdirs();
                for (String fileName : files) {
                    copyAssets(context, assetDir + "/" + fileName, outPath + "/" + fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
