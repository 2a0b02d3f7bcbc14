/*
 * Runs lyric load requests on one background HandlerThread and hands the results back to callers.
 * start creates the thread and queues directory setup. submit wraps a request and its consumer in
 * a LyricTask and queues it under a message code derived from the request key, so a key that is
 * already waiting is not queued twice. The worker loads tasks in order and delivers each result
 * through callbackHandler if one is set, otherwise on the worker thread. stop quits the looper,
 * after which submit and cancel do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;

public class LyricLoader {

    public static final String TAG = "LyricLoader";
    /**
     * Equal to 10240 bytes; createFilePath skips larger LRC files.
     */
    public static final long MAX_FILE_SIZE = 10 * 1024L;     // 支持的歌词文件大小
    /**
     * findLocalLyrics reads this as the highest numbered cache variant to check.
     */
    public static int maxResults = 2;         // 歌词优选检索结果数

    private WorkHandler workHandler;    // 接收事件
    private Handler callbackHandler;    // 派发结果

    /**
     * Declared volatile so that submit and cancel, which read it without the lock, see the changes
     * start and stop make from other threads.
     */
    private volatile boolean started = false;

    public LyricLoader() {

    }

    /**
     * Repeated calls while started create no new thread. MSG_INIT is queued first, so directory
     * setup runs before any task submitted afterward.
     */
    public void start() {
        synchronized (this) {
            if (!started) {
                HandlerThread thread = new HandlerThread("LyricLoader_Thread@" + hashCode(), Process.THREAD_PRIORITY_BACKGROUND);
                thread.start();
                workHandler = new WorkHandler(thread.getLooper());
                workHandler.sendEmptyMessage(WorkHandler.MSG_INIT);
                started = true;
            }
        }
    }

    public static String getKrcDir() {
        return CacheDirs.musicsDir;
    }


    public static String getLyricDir() {
        return CacheDirs.lyricsDir;
    }


    public static String getLyricsPath() {
        return LyricFileFinder.FILE_PREFIX + File.separator + "Musics" + File.separator + "Lyrics" + File.separator;
    }


    public static String getCacheDir() {
        return CacheDirs.tempLyricsDir;
    }


    public static String getTempLyricsPath() {
        return LyricFileFinder.FILE_PREFIX + File.separator + "Musics" + File.separator + "TempLyrics" + File.separator;
    }


    public void stop() {
        synchronized (this) {
            if (started) {
                started = false;
                // Quitting the looper drops any pending tasks and ends the thread; a later start
                // builds a new thread and handler.
                workHandler.getLooper().quit();
            }
        }
    }

    /**
     * When this is null, consumers run on the worker thread. The worker reads it as each task
     * finishes, so a change affects tasks that complete afterward.
     */
    public void setCallbackHandler(Handler handler) {
        callbackHandler = handler;
    }

    /**
     * Requests with a key of 0 or less are ignored, and so are keys that already have a message
     * waiting. A task that is running no longer counts as waiting, so the same key can then be
     * queued again.
     */
    public <T extends LyricInfo> void submit(ILyricItem<T> request, ResultConsumer<T> callback) {
        if (!started || request == null || callback == null) {
            return;
        }

        int key = request.getKey();
        Log.d("LyricLoader", "push new task , task displayName = " + request.getName() + ",taskId = " + key);
        // For example, key 5 maps to message code 1005.
        if (key > 0 && !workHandler.hasTask(key)) {
            LyricTask<T> task = new LyricTask<>(request, callback);
            workHandler.enqueue(key, task);
        }
    }


    /**
     * This also removes a pending MSG_INIT if directory setup has not run yet.
     */
    public void cancelAll() {
        if (started) {
            workHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only removes a task that is still waiting; a task already running is not interrupted and
     * still delivers its result.
     */
    public void cancel(int key) {
        if (started) {
            workHandler.removeMessages(WorkHandler.MSG_TASK_BASE + key);
        }
    }

    class WorkHandler extends Handler {

        /**
         * Task codes are this value plus a key. Because submit only accepts keys above 0, task
         * codes stay above 1000 and apart from MSG_INIT.
         */
        private static final int MSG_TASK_BASE = 1000;
        public static final int MSG_INIT = 1;

        public WorkHandler(Looper looper) {
            super(looper);
        }

        public boolean hasTask(int key) {
            return hasMessages(MSG_TASK_BASE + key);
        }

        public void enqueue(int key, @NonNull LyricTask task) {
            workHandler.obtainMessage(MSG_TASK_BASE + key, task).sendToTarget();
        }

        private void ensureDirs() {
            if (!FileHelper.isDirExists(getLyricDir())) {
                FileHelper.makeDirs(getLyricDir());
            }
            if (!FileHelper.isDirExists(getCacheDir())) {
                FileHelper.makeDirs(getCacheDir());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes above MSG_TASK_BASE are tasks; all other codes are control messages such as
            // MSG_INIT.
            if (msg.what > MSG_TASK_BASE) {
                if (msg.obj != null && msg.obj instanceof LyricTask) {
                    LyricTask task = (LyricTask) msg.obj;
                    // Loading, including any disk reads, runs here on the worker thread.
                    final LyricInfo result = task.load();
                    if (callbackHandler != null) {
                        // Posting moves the consumer call onto the callback handler's thread, for
                        // example the main thread when that handler wraps the main looper.
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                task.deliver(result);
                            }
                        });
                    } else {
                        task.deliver(result);
                    }
                }
            } else {
                switch (msg.what) {
                    case MSG_INIT:
                        ensureDirs();
                        break;
                }
            }
        }
    }

    static class LyricTask<T extends LyricInfo> {
        private ILyricItem<T> request; // 待加载的歌词
        private ResultConsumer<T> callback;

        public LyricTask(ILyricItem<T> request, ResultConsumer<T> callback) {
            this.request = request;
            this.callback = callback;
        }

        /**
         * Gets the text through getSuffix and parses it. It then sets the display name, file path
         * and lyric id from the request, replacing any values the parser gave them.
         */
        @NonNull
        public T load() {
            final T ret = request.parse(request.getSuffix());
            ret.setDisplayName(request.getName());
            ret.setFilePath(request.getFilePath());
            ret.setLyricId(request.getFileIndex());
            return ret;
        }

        public void deliver(final T t) {
            callback.accept(t);
        }
    }
}
