/*
 * Keeps a client-side record of downloads and drives them by exchanging Messages with
 * RemoteDownloadService over a pair of Messengers. Outgoing requests carry the task as a
 * parcelable under "downloadTask" and go through sendMessage. Replies from the service arrive in
 * handler, which maps each reply code to a handle* method. Each handle* method sets the task's
 * state, persists it through taskStore, notifies the task's own listener on the main thread and
 * posts an observer notification. The tasks list, listeners map and observers list are shared by
 * the caller's thread and the handler's thread; taskStore and serviceMessenger exist only once a
 * config is set or the service has connected.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.welretra.network.download.video.DownloadTask;
import com.welretra.network.download.video.RemoteDownloadService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class DownloadManager3 {
    /**
     * Created by the first getInstance call; the context and channelName passed to any later call
     * are ignored.
     */
    private static DownloadManager3 instance;

    /**
     * Tasks currently queued in this process. contains and remove here use DownloadTask equality,
     * and removeTaskState is what drops entries.
     */
    private List<DownloadTask> tasks = new ArrayList<>();
    private HashMap<DownloadTask, DownloadListener3> listeners = new HashMap<>();
    /**
     * Callers add entries through addObserver, which refuses null and duplicates.
     */
    private LinkedList<DownloadTaskListener> observers = new LinkedList<>();
    private String channelName = "download";
    /**
     * Stays null until onServiceConnected, and sendMessage drops every message while it is null,
     * so requests made before the connection never reach the service.
     */
    private Messenger serviceMessenger;
    /**
     * Wraps handler, and sendMessage sets it as replyTo on each outgoing message, so the service's
     * replies land in handleMessage.
     */
    private Messenger clientMessenger;
    private Context context;
    private DownloadConfig config;
    /**
     * Null until initConfig or updateConfig runs; addTask and the handle* methods use it without a
     * null check.
     */
    private DownloadTaskRepository taskStore;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // On connection the service first gets what 0 with the maximum thread count in arg1,
            // then what 1 with this client's Messenger; the config must exist before arg1 is read.
            DownloadManager3.this.serviceMessenger = new Messenger(service);
            Message msg = DownloadManager3.this.handler.obtainMessage();
            msg.what = 0;
            if (config == null) {
                initConfig();
            }
            msg.arg1 = config.getMaxThreads();
            sendMessage(msg);
            msg = handler.obtainMessage();
            msg.what = 1;
            msg.replyTo = clientMessenger;
            sendMessage(msg);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger2.logCaller();
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * replies and the handle* methods run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logger2.logCallerMessage(msg.toString());
            // Reply codes are not task states: for example reply 16 leads handleStarted to set
            // state 2, while state 16 is set by reply 5.
            switch (msg.what) {
                case 6:
                    Logger2.logCallerMessage("updateDownloadTask");
                    Bundle data = msg.getData();
                    if (data != null) {
                        // The class loader is set before reading so that parcelable values in the
                        // bundle can be unmarshalled with this app's classes.
                        data.setClassLoader(getClass().getClassLoader());
                        long totalSize = data.getLong("totalSize");
                        // The value stored under "trafficSpeed" is what gets passed on as the
                        // finished amount.
                        long finished = data.getLong("trafficSpeed");
                        updateProgress(getTaskFromMessage(msg), totalSize, finished);
                    }
                    break;
                case 16:
                    Logger2.logCallerMessage("onDownloadStarted");
                    handleStarted(getTaskFromMessage(msg));
                    break;
                case 7:
                    Logger2.logCallerMessage("onDownloadStoped");
                    handleStopped(getTaskFromMessage(msg));
                    break;
                case 9:
                    Logger2.logCallerMessage("onDownloadPaused");
                    handlePaused(getTaskFromMessage(msg));
                    break;
                case 8:
                    Logger2.logCallerMessage("onDownloadResumed");
                    handleResumed(getTaskFromMessage(msg));
                    break;
                case 4:
                    Logger2.logCallerMessage("onDownloadFailed");
                    handleFailed(getTaskFromMessage(msg));
                    break;
                case 5:
                    Logger2.logCallerMessage("onDownloadSuccessed");
                    handleSucceeded(getTaskFromMessage(msg));
                    break;
                case 3:
                    Logger2.logCallerMessage("onDownloadCanceled");
                    handleCanceled(getTaskFromMessage(msg));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Replaces both the config and the repository, building a default config for channelName.
     */
    private void initConfig() {
        this.config = DownloadConfig.create(this, channelName);
        this.taskStore = config.createRepository(this);
    }

    /**
     * A null config falls back to the default; otherwise the repository is rebuilt from the given
     * config so the two stay paired.
     */
    public void updateConfig(DownloadConfig config) {
        if (config == null) {
            this.initConfig();
        } else {
            this.config = config;
            this.taskStore = config.createRepository(this);
        }
    }

    /*
    * 获取配置信息
    * */
    public DownloadConfig getConfig() {
        return this.config;
    }

    /**
     * Unlike updateConfig, this keeps the existing taskStore, which may then belong to a different
     * config or still be null.
     */
    public void setConfig(DownloadConfig config) {
        this.config = config;
    }

    /**
     * Synchronized so that only one instance is ever created when several threads call this first.
     */
    public static synchronized DownloadManager3 getInstance(Context context, String channelName) {
        if (instance == null) {
            instance = new DownloadManager3(context, channelName);
        }
        return instance;
    }

    private DownloadManager3(Context context, String channelName) {
        this.context = context;
        this.channelName = channelName;
        this.clientMessenger = new Messenger(handler);
        // BIND_AUTO_CREATE starts the service if it is not running; serviceConnection receives the
        // binder later, asynchronously.
        context.bindService(new Intent(context, RemoteDownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void addTask(DownloadTask task) {
        addTask(task, null);
    }

    /**
     * Returns false without queuing when the mime type is null or empty, when the task is already
     * in tasks, or when the stored copy has finished (see below). On success it sends what 17 and
     * returns true even if sendMessage dropped the message. Needs config and taskStore to be set.
     */
    public boolean addTask(DownloadTask task, DownloadListener3 listener) {
        if (TextUtils.isEmpty(task.getMimeType())
                || tasks.contains(task)) {
            return false;
        }
        // The store is searched by getTaskId, so a stored copy with the same id counts as the same
        // download.
        DownloadTask dt = taskStore.findByUrl(task.getTaskId());
        if (dt == null) {
            taskStore.add(task);
            this.postTaskChanged(task);
        } else {
            // A stored task in state 16 is refused only while its file still exists with a length
            // equal to its getTrafficSpeed value: with 1000 bytes on disk and a value of 1000, it
            // returns false; with 900 bytes on disk, the task is queued again.
            if (dt.getState() == 16) {
                File f = new File(dt.getFileName());
                if (f.exists() && f.length() == dt.getTrafficSpeed()) {
                    return false;
                }
            }
            // A task already in the store is reset to state 1 and rewritten in the store before
            // being queued again.
            task.setState(1);
            taskStore.update(task);
        }
        tasks.add(task);
        // A null listener leaves any listener already mapped to this task in place.
        if (listener != null) {
            listeners.put(task, listener);
        }
        Message msg = handler.obtainMessage();
        msg.what = 17;
        Bundle bundle = createTaskBundle(task);
        // Besides the task, what 17 carries the configured retry count and download path.
        bundle.putInt("retryTime", config.getRetryCount());
        bundle.putString("downloadPath", config.getDownloadPath());
        msg.setData(bundle);
        sendMessage(msg);
        return true;
    }

    public DownloadListener3 getListener(DownloadTask task) {
        // Returns null for a null task and for any task with no registered listener.
        return task == null ? null : listeners.get(task);
    }

    public void setListener(DownloadTask task, DownloadListener3 listener) {
        // Only tasks currently in tasks can get a listener; calls for any other task are ignored.
        if (task != null && tasks.contains(task)) {
            listeners.put(task, listener);
        }
    }

    public void removeListener(DownloadTask task) {
        if (task != null && listeners.containsKey(task)) {
            listeners.remove(task);
        }
    }

    /**
     * A known task gets what 18 at once.
     */
    public void refreshTask(DownloadTask task, DownloadListener3 listener) {
        if (tasks.contains(task)) {
            Message msg = handler.obtainMessage();
            msg.what = 18;
            msg.setData(createTaskBundle(task));
            sendMessage(msg);
        } else {
            // addTask puts an accepted task in tasks, so the recursive call takes the first branch
            // and sends the refresh; a refused task gets no refresh.
            if (addTask(task, listener)) {
                refreshTask(task, listener);
            }
        }
    }

    /**
     * A known task gets what 19; an unknown one is only added, and no what 19 is sent for it.
     */
    public void resumeOrAddTask(DownloadTask task, DownloadListener3 listener) {
        if (tasks.contains(task)) {
            Message msg = handler.obtainMessage();
            msg.what = 19;
            msg.setData(createTaskBundle(task));
            sendMessage(msg);
        } else {
            addTask(task, listener);
        }
    }

    /*
    * 开始任务
    * */
    public void startTask(DownloadTask task, DownloadListener3 listener) {
        // lastState is kept so the task's state can be put back if the file cannot be created or
        // addTask refuses the task.
        int lastState = task.getState();
        task.setState(1);
        if (task.getFileName() != null) {
            File downFile = new File(task.getFileName());
            // An existing partial file sets the downloaded size to its length, so a 2048-byte file
            // gives 2048; a missing file is created empty and counts as 0; a null file name skips
            // both.
            if (downFile.exists()) {
                task.setDownloadedSize(downFile.length());
            } else {
                try {
                    downFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    task.setState(lastState);
                    return;
                }
                task.setDownloadedSize(0);
            }
        }
        if (!addTask(task, listener)) {
            // Only the state is put back; a file created above is left on disk.
            task.setState(lastState);
        } else {
            // On success, observers are posted first, then the listener's onChanged runs on the
            // main thread, and what 20 asks the service to start.
            this.postTaskResumed(task);
            if (listener != null) {
                ThreadUtils.runOnMain(() -> {
                    dispatchListener(listener,task);
                });
            }
            Message msg = handler.obtainMessage();
            msg.what = 20;
            msg.setData(createTaskBundle(task));
            sendMessage(msg);
        }
    }

    /*
    * 取消任务
    * */
    public void cancelTask(DownloadTask task) {
        // The local cancel runs right after what 21 is handed to sendMessage, without waiting for
        // a reply; handleCanceled also sends what 22 and deletes the file.
        Message msg = handler.obtainMessage();
        msg.what = 21;
        msg.setData(createTaskBundle(task));
        sendMessage(msg);

        handleCanceled(task);
    }

    /**
     * Searches the in-memory tasks by exact getTaskId first and falls back to the store; null
     * entries are skipped.
     */
    public DownloadTask findTaskByUrl(String url) {
        for (DownloadTask task : tasks) {
            if (task != null && task.getTaskId().equals(url)) {
                return task;
            }
        }
        return taskStore.findByUrl(url);
    }

    /**
     * The store lists, unlike tasks, also include downloads that are not queued in this process.
     */
    public List<DownloadTask> getAllTasks() {
        Logger2.logCaller();
        return taskStore.getAll();
    }

    public List<DownloadTask> getDownloadingTasks() {
        return taskStore.getDownloading();
    }

    public List<DownloadTask> getFinishedTasks() {
        return taskStore.getFinished();
    }

    public void addObserver(DownloadTaskListener observer) {
        if (observer != null && !this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    public void removeObserver(DownloadTaskListener observer) {
        if (observer != null) {
            this.observers.remove(observer);
        }
    }

    /**
     * Sends what 2 to the service, then clears observers and tasks; the listeners map is left as
     * it is.
     */
    public void reset() {
        Logger2.logCaller();
        Message msg = handler.obtainMessage();
        msg.what = 2;
        this.sendMessage(msg);
        observers.clear();
        tasks.clear();
    }

    /**
     * Every outgoing task message uses the "downloadTask" key, and getTaskFromMessage reads the
     * same key.
     */
    private Bundle createTaskBundle(DownloadTask task) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("downloadTask", task);
        return bundle;
    }

    /**
     * The service replies with its own copy of the task. When a queued task has the same
     * getTaskId, both go to TaskStateCopier.copyState and the queued instance is returned, so the
     * tasks and listeners lookups hit the object the caller registered. With no match, the
     * received copy is returned; with no bundle or no task in it, null.
     */
    private DownloadTask getTaskFromMessage(Message msg) {
        DownloadTask task = null;
        Bundle data = msg.getData();
        if (data != null) {
            data.setClassLoader(getClass().getClassLoader());
            task =  data.getParcelable("downloadTask");
            if (task != null) {
                for (DownloadTask t : this.tasks) {
                    if (t.getTaskId().equals(task.getTaskId())) {
                        TaskStateCopier.copyState(task, t);
                        task = t;
                        break;
                    }
                }
            }
        }
        return task;
    }

    /**
     * Messages are silently dropped while the service is unbound, and a RemoteException is only
     * printed, so callers never learn that a send failed.
     */
    private void sendMessage(Message msg) {
        if (serviceMessenger != null && msg != null && clientMessenger != null) {
            try {
                msg.replyTo = clientMessenger;
                Logger2.logCallerMessage(msg.toString());
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void postTaskAdded(DownloadTask task) {
        // Each post* method hands its observer notification to ThreadUtils.runOnMain rather than
        // calling observers on the current thread.
        ThreadUtils.runOnMain(() -> {
            notifyTaskAdded(task);
        });
    }

    final void notifyTaskAdded(DownloadTask task) {
        // Observers are iterated directly, so one that adds or removes observers from its callback
        // causes a ConcurrentModificationException.
        for (DownloadTaskListener ob : observers) {
            ob.onFinish(task);
        }
    }

    public void postTaskChanged(DownloadTask task) {
        ThreadUtils.runOnMain(() -> {
            notifyTaskChanged(task);
        });
    }

    final void notifyTaskChanged(DownloadTask task) {
        for (DownloadTaskListener ob : this.observers) {
            ob.onWaiting(task);
        }
    }

    public void postTaskRemoved(DownloadTask task) {
        ThreadUtils.runOnMain(new DownloadAction3(this, task));
    }

    final void notifyTaskRemoved(DownloadTask task) {
        for (DownloadTaskListener ob : this.observers) {
            ob.onStart(task);
        }
    }

    public void postTaskStarted(DownloadTask task) {
        ThreadUtils.runOnMain(new DownloadAction5(this, task));
    }

    final void notifyTaskStarted(DownloadTask task) {
        for (DownloadTaskListener ob : this.observers) {
            ob.onPause(task);
        }
    }

    /**
     * Called only from updateProgress, after the task's own listener has been posted.
     */
    private void postProgress(DownloadTask task, long totalSize, long finished) {
        ThreadUtils.runOnMain(new ProgressAction4(this, task, totalSize, finished));
    }

    final void notifyProgress(DownloadTask task, long totalSize, long finished) {
        for (DownloadTaskListener ob : this.observers) {
            ob.onProgress(task, totalSize, finished);
        }
    }

    public void postTaskPaused(DownloadTask task) {
        ThreadUtils.runOnMain(new DownloadAction6(this, task));
    }

    final void notifyTaskPaused(DownloadTask task) {
        for (DownloadTaskListener ob : this.observers) {
            ob.onResume(task);
        }
    }

    public void postTaskResumed(DownloadTask task) {
        ThreadUtils.runOnMain(new DownloadAction7(this, task));
    }

    final void notifyTaskResumed(DownloadTask task) {
        for (DownloadTaskListener ob : this.observers) {
            ob.onSuccess(task);
        }
    }

    public void postTaskStopped(DownloadTask task) {
        ThreadUtils.runOnMain(new DownloadAction8(this, task));
    }

    final void notifyTaskStopped(DownloadTask task) {
        for (DownloadTaskListener ob : this.observers) {
            ob.onError(task);
        }
    }

    public void postTaskCanceled(DownloadTask task) {
        ThreadUtils.runOnMain(new DownloadAction9(this, task));
    }

    final void notifyTaskCanceled(DownloadTask task) {
        for (DownloadTaskListener ob : this.observers) {
            ob.onCancel(task);
        }
    }

    public void postTaskFailed(DownloadTask task) {
        ThreadUtils.runOnMain(() -> {
            notifyTaskFailed(task);
        });
    }

    final void notifyTaskFailed(DownloadTask task) {
        for (DownloadTaskListener ob : this.observers) {
            ob.onRetry(task);
        }
    }

    public void postTaskSucceeded(DownloadTask task) {
        ThreadUtils.runOnMain(() -> {
            notifyTaskSucceeded(task);
        });
    }

    final void notifyTaskSucceeded(DownloadTask task) {
        for (DownloadTaskListener ob : this.observers) {
            ob.onDelete(task);
        }
    }

    /**
     * Progress for a task that is no longer in tasks, for example after it was stopped, canceled,
     * failed or succeeded, is dropped before any listener or observer sees it.
     */
    void updateProgress(DownloadTask task, long totalSize, long finished) {
        if (!this.tasks.contains(task)) {
            return;
        }
        DownloadListener3  listener = this.listeners.get(task);
        if (listener != null) {
            ThreadUtils.runOnMain(() -> {
                notifyProgressListener(listener, task, totalSize, finished);
            });
        }
        this.postProgress(task, totalSize, finished);
    }

    /**
     * These static helpers run inside the main-thread lambdas so that each listener callback
     * happens on the main thread.
     */
    final static void dispatchListener(DownloadListener3 listener, DownloadTask task) {
        listener.onChanged(task);
    }

    final static void notifyProgressListener(DownloadListener3 listener, DownloadTask task, long totalSize, long finished) {
        listener.onProgress(task, totalSize, finished);
    }

    /**
     * Moves the task to state 2 and writes it with save, whereas the other handlers use update or
     * remove.
     */
    void handleStarted(DownloadTask task) {
        task.setState(2);
        DownloadListener3 lis = this.listeners.get(task);
        this.taskStore.save(task);
        if (lis != null) {
            ThreadUtils.runOnMain(() -> {
                notifyStartedListener(lis, task);
            });
        }
        this.postTaskRemoved(task);
    }

    final static void notifyStartedListener(DownloadListener3 listener, DownloadTask task) {
        listener.onStarted(task);
    }

    /**
     * Sets state 4 and keeps the task in tasks, so later progress updates still reach its
     * listener.
     */
    void handlePaused(DownloadTask task) {
        task.setState(4);
        DownloadListener3 lis = this.listeners.get(task);
        this.taskStore.update(task);
        if (lis != null) {
            ThreadUtils.runOnMain(() -> {
                notifyPausedListener(lis, task);
            });
        }
        this.postTaskStarted(task);
    }

    final static void notifyPausedListener(DownloadListener3 listener, DownloadTask task) {
        listener.onPaused(task);
    }

    /**
     * Back to state 2; the task stays queued and its listener is kept.
     */
    void handleResumed(DownloadTask task) {
        task.setState(2);
        DownloadListener3 lis = this.listeners.get(task);
        this.taskStore.update(task);
        if (lis != null) {
            ThreadUtils.runOnMain(() -> {
                notifyResumedListener(lis, task);
            });
        }
        this.postTaskPaused(task);
    }

    final static void notifyResumedListener(DownloadListener3 listener, DownloadTask task) {
        listener.onResumed(task);
    }

    /**
     * Sets state 8; removeTaskState drops the task locally and tells the service. The listener is
     * read before that removal, because removeTaskState deletes its map entry, and it is notified
     * through onPaused.
     */
    void handleStopped(DownloadTask task) {
        task.setState(8);
        DownloadListener3  lis = this.listeners.get(task);
        this.removeTaskState(task);
        this.taskStore.update(task);
        if (lis != null) {
            ThreadUtils.runOnMain(() -> {
                notifyStoppedListener(lis, task);
            });
        }
        this.postTaskStarted(task);
    }

    final static void notifyStoppedListener(DownloadListener3 listener, DownloadTask task) {
        listener.onPaused(task);
    }

    /**
     * Sets state 64 and deletes the task from the store instead of updating it, then removes the
     * downloaded file. A null file name makes the File constructor throw, and the catch turns that
     * into a printed stack trace.
     */
    void handleCanceled(DownloadTask task) {
        task.setState(64);
        DownloadListener3  lis = this.listeners.get(task);
        this.removeTaskState(task);
        this.taskStore.remove(task);
        if (lis != null) {
            ThreadUtils.runOnMain(() -> {
                notifyCanceledListener(lis, task);
            });
        }
        try {
            File file = new File(task.getFileName());
            if (file.isFile()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.postTaskCanceled(task);
    }

    final static void notifyCanceledListener(DownloadListener3 listener, DownloadTask task) {
        listener.onCanceled(task);
    }

    /**
     * Sets state 16, the state that addTask checks together with the file length before queuing
     * the download again.
     */
    void handleSucceeded(DownloadTask task) {
        task.setState(16);
        DownloadListener3  lis = this.listeners.get(task);
        this.removeTaskState(task);
        this.taskStore.update(task);
        if (lis != null) {
            ThreadUtils.runOnMain(() -> {
                notifySucceededListener(lis, task);
            });
        }
        this.postTaskStopped(task);
    }

    final static void notifySucceededListener(DownloadListener3 listener, DownloadTask task) {
        listener.onSucceeded(task);
    }

    /**
     * Sets state 32 and removes the task from tasks, so a later addTask accepts it again.
     */
    void handleFailed(DownloadTask task) {
        task.setState(32);
        DownloadListener3  lis = this.listeners.get(task);
        this.removeTaskState(task);
        this.taskStore.update(task);
        if (lis != null) {
            ThreadUtils.runOnMain(() -> {
                notifyFailedListener(lis, task);
            });
        }
        this.postTaskFailed(task);
    }

    final static void notifyFailedListener(DownloadListener3 listener, DownloadTask task) {
        listener.onFailed(task);
    }

    /**
     * The listener, if any, goes to DownloadAction20 on the main thread and observers go through
     * postTaskSucceeded; the task's state and the store are left unchanged.
     */
    void handleUpdated(DownloadTask task) {
        DownloadListener3 lis = this.listeners.get(task);
        if (lis != null) {
            ThreadUtils.runOnMain(new DownloadAction20(lis, task));
        }

        this.postTaskSucceeded(task);
    }

    final static void notifyUpdatedListener(DownloadListener3 listener, DownloadTask task) {
        listener.onUpdated(task);
    }

    /**
     * Once a task is removed here, progress for it is ignored, setListener refuses it and addTask
     * accepts it again. What 22 tells the service to drop the task as well.
     */
    private void removeTaskState(DownloadTask task) {
        tasks.remove(task);
        listeners.remove(task);
        Message msg = handler.obtainMessage();
        msg.what = 22;
        msg.setData(createTaskBundle(task));
        sendMessage(msg);
    }
}
