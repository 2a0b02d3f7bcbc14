/*
 * Downloads files over HTTP into a directory under the app's files dir, running tasks one at a
 * time on a background thread, and also unpacks zip archives and copies assets to disk.
 * enqueueDownload and startDownload both wrap a request in a DownloadRunnable and hand it to the
 * single-thread executor; enqueued tasks are also kept in the shared tasks list, which isIdle
 * reads and which each task leaves when it finishes, fails or is closed. A task builds its target
 * file, connects, works out the expected length, streams the body to disk unless a file of that
 * length is already there, and reports to the listener. cancelCurrent closes only the task from
 * startDownload, while cancelAll clears the list and stops the executor.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renbelia.android.core.job.func.FuncTrace;
import com.renbelia.android.core.job.net.i.QURL;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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
 * Download manager.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    /**
     * Computed once at class load from the application's files dir, so SkeletonDI must already
     * hold the application before this class is first used.
     */
    public static final String rootDir =
            SkeletonDI.getInstance().getApplication().getFilesDir().toString();
    /**
     * Sub directory that stores the downloaded files.
     */
    private String subDir = "/download";

    /**
     * Executor that keeps the download task sequential.
     */
    private ExecutorService executor;

    /**
     * The download listener, can be used to update UI.
     */
    private DownloadListener listener;

    /**
     * Set only by startDownload; a newer call replaces it, so cancelCurrent reaches only the
     * latest such task.
     */
    private DownloadRunnable currentTask;

    /**
     * Synchronised because tasks are added by callers and removed from the executor thread.
     */
    private List<DownloadRunnable> tasks = Collections.synchronizedList(new ArrayList<DownloadRunnable>());

    public DownloadManager(String subDir) {
        setSubDir(subDir);
    }

    /**
     * Creates the download directory if absent and builds the executor, so each DownloadManager
     * has its own worker thread and queue.
     */
    private void setSubDir(String subDir) {
        this.subDir = subDir;
        File file = new File(getDownloadPath());
        if (!file.exists()) {
            file.mkdirs();
        }
        executor = Executors.newSingleThreadExecutor();
    }

    public void enqueueDownload(final String uri, final String dir, final String fileName) {
        DownloadRunnable r = new DownloadRunnable(uri, dir, fileName);
        tasks.add(r);
        // The task is listed before it is queued, so isIdle is already false when this returns.
        executor.execute(r);
    }

    public boolean isIdle() {
        return tasks.isEmpty();
    }

    /**
     * Unlike enqueueDownload this task is never added to tasks, so isIdle ignores it.
     */
    public void startDownload(final String uri) {
        currentTask = new DownloadRunnable(uri, "", "");
        executor.execute(currentTask);
    }

    class DownloadRunnable implements Runnable {
        private String url;
        private String dir;
        private String fileName;

        public DownloadRunnable(String uri, String dir, String fileName) {
            this.url = uri;
            this.dir = dir;
            this.fileName = fileName;
        }

        private OutputStream output;
        private InputStream input;
        private HttpURLConnection connection;
        /**
         * volatile because close can set it from another thread, through cancelCurrent, while run
         * reads it in the copy loop.
         */
        private volatile boolean cancelled = false;

        private File file;

        @Override
        public void run() {
            long currentTimeMillis = System.currentTimeMillis();
            Logger2.info("DownloadManager onStart", "url--->>" + url);
            // Listener callbacks run on the executor thread, not on the caller's.
            if (listener != null) {
                listener.onStart();
            }
            try {
                try {
                    // dir is passed in the file-name position, so the target is dir, a dot and the
                    // suffix FileUtils2 gives for the URI's file name, inside the download path.
                    file = buildTargetFile(dir, url);
                    connection = createConnection(url);
                    connection.connect();

                    // A cancel during connect ends the task without any listener call.
                    if (!cancelled) {
                        // The total comes from Content-Range, which a server sends in reply to the
                        // "bytes=0-" range request. Without that header Content-Length is used.
                        long totalLength = parseContentLength(connection.getHeaderFields());
                        if (totalLength <= 0)
                            totalLength = connection.getContentLength();
                        if (!cancelled) {
                            // A file already on disk with exactly the expected length is kept and
                            // the transfer skipped, e.g. a 1000-byte file with total 1000 goes
                            // straight to notifySuccess.
                            if (!isDownloaded(file, totalLength)) {
                                if (file.exists()) {
                                    file.delete();
                                }
                                file.createNewFile();

                                output = new FileOutputStream(file, false);
                                input = connection.getInputStream();

                                byte[] buffer = new byte[8192];
                                int readCount = 0;
                                // Stops early when cancelled; the partial file is left on disk and
                                // fails the length check below.
                                while (!cancelled && (readCount = input.read(buffer)) != -1) {
                                    output.write(buffer, 0, readCount);
                                }
                                output.flush();
                            }
                        }

                        // The length is checked again so that a cancelled or short transfer never
                        // reports success; a short one reports failure.
                        if (!cancelled && isDownloaded(file, totalLength)) {
                            Logger2.info(TAG, "FilePath--->>" + getDownloadPath());
                            Logger2.info(TAG, "downloadFinished--->>" + dir);
                            notifySuccess(dir, fileName);
                        } else if (!cancelled) {
                            notifyFailure();
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including a Content-Range total that is not a number, reports
                    // onError unless the task was cancelled.
                    e.printStackTrace();
                    if (!cancelled) {
                        notifyFailure();
                    }
                }
            } catch (Throwable t) {
                // Errors not caught above still close the task and are rethrown after the trace
                // call.
                close();
                // FuncTrace gets the start time taken on entry together with fixed descriptors of
                // this method.
                FuncTrace.dispatch(currentTimeMillis, "method-execution",
                        "void com.privetix.tools.download.DownloadManager$DownloadRunnable.run()", null, this, this,
                        "DownloadManager$DownloadRunnable.java:130",
                        "execution(void com.privetix.tools.download.DownloadManager$DownloadRunnable.run())", "run",
                        null);
                throw t;
            }
            // The normal path closes too, so a finished task also ends marked cancelled and out of
            // tasks.
            close();
            FuncTrace.dispatch(currentTimeMillis, "method-execution",
                    "void com.privetix.tools.download.DownloadManager$DownloadRunnable.run()", null, this, this,
                    "DownloadManager$DownloadRunnable.java:131",
                    "execution(void com.privetix.tools.download.DownloadManager$DownloadRunnable.run())", "run", null);
        }

        /**
         * Serves both as end-of-run cleanup and as cancellation; setting cancelled makes a running
         * copy loop stop at its next check and suppresses any listener call not yet made.
         */
        public void close() {
            tasks.remove(this);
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

        private void notifySuccess(final String dir, final String fileName) {
            // Removed before the callback, so isIdle called inside onFinish for the last task
            // already returns true.
            tasks.remove(this);
            if (listener != null) {
                listener.onFinish(dir, fileName);
            }
        }

        private void notifyFailure() {
            tasks.remove(this);
            if (listener != null) {
                listener.onError();
            }
        }
    }

    // create a HttpURLConnection instance
    private HttpURLConnection createConnection(String downloadUrl) throws Exception {
        URL url = new URL(downloadUrl);
        HttpURLConnection connection = (HttpURLConnection) QURL.openConnection(url);
        // identity asks the server not to compress, so the bytes written match the length the
        // server reports.
        connection.setRequestProperty("Accept-Encoding", "identity");
        // An open-ended range from 0 asks for the whole body; a server that honours it answers
        // with Content-Range, which parseContentLength reads.
        connection.setRequestProperty("Range", "bytes=0-");
        // Both connect and read give up after 30 seconds, and the exception ends the task as a
        // failure.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setUseCaches(true);
        return connection;
    }

    /**
     * Returns the total after the slash in the first Content-Range value, e.g. bytes 0-999/1000
     * gives 1000; with no headers or no such header it returns 0 and the caller falls back to
     * Content-Length.
     */
    private long parseContentLength(Map<String, List<String>> headers) {
        if (headers != null) {
            List<String> contentRange = headers.get("Content-Range");
            if (contentRange != null && contentRange.size() > 0) {
                String s = contentRange.get(0);
                if (!TextUtils.isEmpty(s)) {
                    return Long.parseLong(s.substring(s.indexOf("/") + 1, s.length()));
                }
            }
        }
        return 0;
    }

    private boolean isDownloaded(File file, long filesize) {
        // Only an exact byte-count match counts as downloaded; the content itself is not checked.
        return file.exists() && file.length() == filesize;
    }

    /**
     * Closes the startDownload task only; enqueued tasks are unaffected.
     */
    public void cancelCurrent() {
        if (currentTask != null) {
            currentTask.close();
        }
    }

    /**
     * Build a {@link File} instance according to file name and download uri.
     */
    private File buildTargetFile(final String fileName, final String uri) throws IOException {
        // the generated file is placed inside the download directory.
        String filePathName = fileName + "." + FileUtils2.getSuffix(FileUtils2.getFileName(uri));
        File folder = new File(getDownloadPath());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(getDownloadPath(), filePathName);
    }

    public String getDownloadPath() {
        return rootDir + subDir;
    }

    /**
     * Set a download listener.
     */
    public void setListener(final DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Cancel all the download tasks.
     */
    public void cancelAll() {
        // Tasks already handed to the executor still run after shutdown, and any later
        // enqueueDownload or startDownload is rejected with RejectedExecutionException.
        tasks.clear();
        executor.shutdown();
    }

    /**
     * 解压整个文件夹中的zip文件
     */
    public void unzipDirToDir(String srcDir, String tarDir) {
        File srcFile = new File(srcDir);
        File tarFile = new File(tarDir);
        if (!srcFile.exists() || !tarFile.exists()) {
            Logger2.error("DownloadManager", "UnzipFromDirToDir 目录不存在");
            return;
        }
        if (!srcFile.isDirectory() || !tarFile.isDirectory()) {
            Logger2.error("DownloadManager", "targetDir 或 srcDir 不是目录");
            return;
        }
        File[] files = srcFile.listFiles();
        for (File f : files) {
            // Matches any file name ending in zip, such as a.zip, and unpacks each into tarDir;
            // unzipStream takes over the opened stream.
            if (f.isFile() && f.getName().endsWith("zip")) {
                try {
                    unzipStream(new FileInputStream(f), tarDir);
                } catch (FileNotFoundException e) {
                    Logger2.error("DownloadManager", e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解压单个文件
     */
    public void unzipStream(FileInputStream fi, String targetDir) {
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new BufferedInputStream(fi));
            ZipEntry zipEntry = null;
            // Each entry has its own try, so one failing entry is logged and the rest are still
            // extracted.
            while ((zipEntry = zis.getNextEntry()) != null) {
                try {
                    if (!zipEntry.isDirectory()) {
                        byte[] buffer = new byte[4096];
                        int read = 0;
                        String fileName = zipEntry.getName();
                        Logger2.info("DownloadManager", " Unzip --> " + targetDir + "/" + fileName);
                        // fe is checked below against the canonical target path with a separator
                        // appended, so a sibling such as /data/out2 fails the test for /data/out.
                        File fe = new File(targetDir + File.separator + fileName);
                        // 跳过会解压到目标目录之外的条目
                        if (!fe.getCanonicalPath().startsWith(
                                new File(targetDir).getCanonicalPath() + File.separator)) {
                            continue;
                        }
                        // Parent folders of nested entries such as a/b/c.txt are created before
                        // writing.
                        File fileParent = new File(fe.getParent());
                        if (!fileParent.exists()) {
                            fileParent.mkdirs();
                        }
                        FileOutputStream fos = new FileOutputStream(fe);
                        BufferedOutputStream bos = new BufferedOutputStream(fos, 4096);
                        try {
                            while ((read = zis.read(buffer, 0, 4096)) != -1) {
                                bos.write(buffer, 0, read);
                            }
                            bos.flush();
                        } finally {
                            bos.close();
                        }
                    }
                } catch (Exception e) {
                    Logger2.error("DownloadManager", e.getMessage());
                    e.printStackTrace();
                }
            }
            zis.close();
            fi.close();
        } catch (Exception e) {
            Logger2.error("DownloadManager", e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (zis != null) {
                    zis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param context  activity context
     * @param ASSETS_NAME assets 下的文件名或文件夹
     * @param savePath 保存路径
     * @param type   是否覆盖原来存在的文件
     */
    public void copyAssets(Context context, String ASSETS_NAME, String savePath, boolean type) {
        try {
            // AssetManager.list returns the children of a folder and an empty array for a file, so
            // an empty result is treated as a single file.
            String[] filenames = context.getAssets().list(ASSETS_NAME);
            if (filenames.length > 0) {//如果是目录
                File file = new File(savePath);
                file.mkdirs();//如果文件夹不存在，则递归
                for (String filename : filenames) {
                    // Recurses with matching asset and disk paths, so the folder tree is mirrored
                    // under savePath.
                    copyAssets(context, ASSETS_NAME + "/" + filename, savePath + "/" + filename, type);
                }
            } else {//如果是文件
                InputStream is = context.getAssets().open(ASSETS_NAME);
                File fileTemp = new File(savePath);
                // The test reduces to type or no existing file: with type false an existing file
                // is kept and the stream closed unread.
                if ((type && fileTemp.exists()) || type || !fileTemp.exists()) {
                    FileOutputStream fos = new FileOutputStream(fileTemp);
                    try {
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                    } finally {
                        is.close();
                        fos.close();
                    }
                } else {
                    is.close();
                }
            }
        } catch (Exception e) {
            // Any failure, including an asset name that does not exist, is only logged.
            Logger2.error("DownloadManager", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Listener that receives the status of the download task.
     */
    public interface DownloadListener {
        void onStart();

        void onFinish(String dir, String fileName);

        void onError();
    }

}
