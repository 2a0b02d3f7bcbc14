package unnamed;

import android.text.TextUtils;

import com.welretra.network.download.video.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file of one DownloadTask over HTTP (the task carries its download url in the
 * mime-type field, its title in the url field) to the task's file name when that is a full path,
 * else into savePath (a folder when the task names its file, else the file itself), continuing a
 * partly downloaded file with a Range request. It runs on
 * the download service's thread pool and reports to the service through DownloadStateListener:
 * onAdded when it starts, onProgress while it loads, then onSucceeded, onFailed (after retryTime
 * more tries), onPaused or onCanceled. pause() and stop() end the run and keep the partial file,
 * stop() without telling the listener; resume() and restart() continue on a new thread; cancel()
 * ends it and deletes the partial file.
 */
public class DownloadMission implements Runnable {

    private static final int BUFFER_SIZE = 8 * 1024;
    private static final int TIMEOUT_MS = 15000;

    private final int retryTime;
    private final DownloadStateListener listener;
    private final String savePath;
    private final DownloadTask task;

    private volatile boolean paused;
    private volatile boolean stopped;
    private volatile boolean canceled;
    private volatile boolean running;

    public DownloadMission(int retryTime, DownloadStateListener listener, String savePath, DownloadTask task) {
        this.retryTime = retryTime;
        this.listener = listener;
        this.savePath = savePath;
        this.task = task;
    }

    private File targetFile() {
        String name = task.getFileName();
        if (!TextUtils.isEmpty(name) && new File(name).isAbsolute()) {
            return new File(name);
        }
        return TextUtils.isEmpty(name) ? new File(savePath) : new File(savePath, name);
    }

    @Override
    public void run() {
        synchronized (this) {
            if (running || canceled || stopped) {
                return;
            }
            running = !paused;
        }
        if (!running) {
            listener.onPaused(task);
            return;
        }
        listener.onAdded(task);
        int triesLeft = Math.max(retryTime, 0);
        try {
            while (true) {
                try {
                    download();
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    if (isInterrupted() || triesLeft-- <= 0) {
                        if (!isInterrupted()) {
                            listener.onFailed(task);
                        }
                        return;
                    }
                }
            }
            if (canceled) {
                targetFile().delete();
                listener.onCanceled(task);
            } else if (paused) {
                listener.onPaused(task);
            } else if (!stopped) {
                listener.onSucceeded(task);
            }
        } finally {
            running = false;
        }
    }

    private boolean isInterrupted() {
        return paused || stopped || canceled;
    }

    private void download() throws IOException {
        File file = targetFile();
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long done = file.exists() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(task.getMimeType()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (done > 0) {
            connection.setRequestProperty("Range", "bytes=" + done + "-");
        }
        try {
            int code = connection.getResponseCode();
            if (code == 416) {
                // the file is already complete
                task.setDownloadedSize(done);
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + task.getMimeType());
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // the server ignored the range: start again
                done = 0;
            }
            long length = connection.getContentLength();
            long total = length < 0 ? -1 : done + length;
            if (total > 0) {
                task.setTotalSize(total);
                // the client keeps the file's size in this field (the _totalsize of its store)
                task.setTrafficSpeed(total);
            }
            try (InputStream in = connection.getInputStream();
                 RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(done);
                out.seek(done);
                byte[] buffer = new byte[BUFFER_SIZE];
                long lastReport = System.currentTimeMillis();
                int read;
                while (!isInterrupted() && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 500) {
                        task.setDownloadedSize(done);
                        listener.onProgress(task, total, done);
                        lastReport = now;
                    }
                }
                task.setDownloadedSize(done);
                if (!isInterrupted()) {
                    listener.onProgress(task, total, done);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    public void pause() {
        paused = true;
    }

    /** Ends the run like pause(), without telling the listener. */
    public void stop() {
        stopped = true;
    }

    public void cancel() {
        canceled = true;
        if (!running) {
            targetFile().delete();
            listener.onCanceled(task);
        }
    }

    public void resume() {
        if (running || canceled) {
            return;
        }
        paused = false;
        stopped = false;
        listener.onResumed(task);
        new Thread(this, "DownloadMission").start();
    }

    public void restart() {
        resume();
    }

    /** Ends the run for good, as when the download service shuts down; no listener call follows. */
    public void release() {
        stop();
    }
}
