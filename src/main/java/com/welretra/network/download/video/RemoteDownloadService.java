/*
 * Runs downloads in a service that a client drives through Messenger messages. The client binds,
 * registers its own Messenger (what 1) and sets the pool size (what 0). It then adds, pauses,
 * resumes, cancels or removes tasks (what 17 to 22). Each added DownloadTask is paired with a
 * DownloadMission in taskMap and submitted to the fixed thread pool. The mission reports back
 * through the DownloadStateListener callbacks, which set the task's state and forward it to the
 * client as a Bundle under "downloadTask". Replies go out only while both Messengers exist, and
 * tasks can be added only after what 0 has created the pool.
 */
package com.welretra.network.download.video;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.DownloadMission;
import unnamed.DownloadStateListener;
import unnamed.Logger2;
import unnamed.TaskStateCopier;

/**
 * 通过Messenger与客户端通信的下载服务
 */
public class RemoteDownloadService extends Service implements DownloadStateListener {

    /**
     * Keys are matched by DownloadTask.equals, which compares url, mimeType and fileName, or
     * mimeType alone. getTaskFromMessage therefore hands back the stored key instance, so later
     * lookups and state changes act on the same object.
     */
    private HashMap<DownloadTask, DownloadMission> taskMap = new HashMap<DownloadTask, DownloadMission>();
    /**
     * Created when the service object is built, so incoming messages are handled one at a time on
     * that thread's looper.
     */
    private Handler handler = new MessageHandler();
    private Messenger localMessenger;
    private Messenger remoteMessenger;
    private ExecutorService threadPool;
    /**
     * The running limit used by pauseTask and resumeFromPause; message 0 replaces it with
     * msg.arg1.
     */
    private int maxThreads = 3;
    /**
     * 用来控制同一时间运行的任务的个数
     */
    private int runningCount;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger2.logCaller();
        // A fresh Messenger is made on each bind. sendMessage sends nothing while this or
        // remoteMessenger is null.
        localMessenger = new Messenger(handler);
        return localMessenger.getBinder();
    }

    @Override
    public void onCanceled(DownloadTask Task) {
        Logger2.logCaller();
        // Like every callback here, this ignores tasks not in taskMap. This one and onSucceeded
        // lower runningCount, which addTask raised. The client receives what 3.
        if (taskMap.containsKey(Task)) {
            Task.setState(DownloadTask.STATE_REMOVED);
            runningCount--;
            Message msg = handler.obtainMessage();
            msg.what = 3;
            msg.setData(createTaskBundle(Task));
            sendMessage(msg);
        }
    }

    @Override
    public void onFailed(DownloadTask Task) {
        Logger2.logCaller();
        if (taskMap.containsKey(Task)) {
            Task.setState(DownloadTask.STATE_DONE);
            Message msg = handler.obtainMessage();
            msg.what = 4;
            msg.setData(createTaskBundle(Task));
            sendMessage(msg);
        }
    }

    @Override
    public void onSucceeded(DownloadTask Task) {
        Logger2.logCaller();
        if (taskMap.containsKey(Task)) {
            Task.setState(DownloadTask.STATE_ERROR);
            runningCount--;
            Message msg = handler.obtainMessage();
            msg.what = 5;
            msg.setData(createTaskBundle(Task));
            sendMessage(msg);
        }
    }

    @Override
    public void onProgress(DownloadTask Task, long totalSize, long fileSize) {
        Logger2.logCaller();
        // Sent as what 6, with the two longs stored under "totalSize" and "trafficSpeed" next to
        // the task.
        if (taskMap.containsKey(Task)) {
            Task.setState(DownloadTask.STATE_RUNNING);
            Message msg = handler.obtainMessage();
            msg.what = 6;
            Bundle taskBundle = createTaskBundle(Task);
            taskBundle.putLong("totalSize", totalSize);
            taskBundle.putLong("trafficSpeed", fileSize);
            msg.setData(taskBundle);
            sendMessage(msg);
        }
    }

    @Override
    public void onRemoved(DownloadTask Task) {
        Logger2.logCaller();
        if (taskMap.containsKey(Task)) {
            Task.setState(DownloadTask.STATE_CANCELED);
            Message msg = handler.obtainMessage();
            msg.what = 7;
            msg.setData(createTaskBundle(Task));
            sendMessage(msg);
        }
    }

    @Override
    public void onResumed(DownloadTask Task) {
        Logger2.logCaller();
        if (taskMap.containsKey(Task)) {
            Task.setState(DownloadTask.STATE_RUNNING);
            Message msg = handler.obtainMessage();
            msg.what = 8;
            msg.setData(createTaskBundle(Task));
            sendMessage(msg);
        }
    }

    @Override
    public void onPaused(DownloadTask Task) {
        Logger2.logCaller();
        if (taskMap.containsKey(Task)) {
            Task.setState(DownloadTask.STATE_PAUSED);
            Message msg = handler.obtainMessage();
            msg.what = 9;
            msg.setData(createTaskBundle(Task));
            sendMessage(msg);
        }
    }

    @Override
    public void onAdded(DownloadTask Task) {
        Logger2.logCaller();
        // The entry is found because addTask puts the task in taskMap before it submits the
        // mission. The client receives what 16.
        if (taskMap.containsKey(Task)) {
            Task.setState(DownloadTask.STATE_RUNNING);
            Message msg = handler.obtainMessage();
            msg.what = 16;
            msg.setData(createTaskBundle(Task));
            sendMessage(msg);
        }
    }

    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Logger2.logCallerMessage(msg.toString());
            switch (msg.what) {
                case 0://设置pool的最大线程数
                    Logger2.logCallerMessage("\u8bbe\u7f6epool\u7684\u6700\u5927\u7ebf\u7a0b\u6570");
                    maxThreads = msg.arg1;
                    // addTask submits to this pool, so message 0 has to be handled before any
                    // message 17.
                    threadPool = Executors.newFixedThreadPool(msg.arg1);// here set pool max thread nums.
                    break;
                case 2://关闭线程池，清除数据
                    Logger2.logCallerMessage("\u5173\u95ed\u7ebf\u7a0b\u6c60\uff0c\u6e05\u9664\u6570\u636e");
                    // After this the pool is shut down and the map is empty, so another message 0
                    // is needed before tasks can be added again.
                    releaseResources();
                    break;
                case 1://设置remoteMessenger
                    Logger2.logCallerMessage("\u8bbe\u7f6eremoteMessenger" + msg.replyTo.toString());
                    // The client's reply Messenger becomes the target of every later callback
                    // message.
                    remoteMessenger = msg.replyTo;
                    break;
                case 17://添加下载任务
                    Bundle bundle = msg.getData();
                    Logger2.logCallerMessage("//\u6dfb\u52a0\u4e0b\u8f7d\u4efb\u52a1");
                    if (bundle != null) {
                        // The service's class loader is needed to unparcel DownloadTask from the
                        // bundle. getTaskFromMessage sets it again for its own read.
                        bundle.setClassLoader(getClass().getClassLoader());
                        Logger2.logCallerMessage(bundle.toString());
                        int retryTime = bundle.getInt("retryTime");
                        String savePath = bundle.getString("downloadPath");
                        addTask(retryTime, savePath, getTaskFromMessage(msg));
                    }
                    break;
                case 18://暂停下载任务
                    Logger2.logCallerMessage("//\u6682\u505c\u4e0b\u8f7d\u4efb\u52a1");
                    pauseTask(getTaskFromMessage(msg));
                    break;
                case 19://恢复下载任务
                    Logger2.logCallerMessage("//\u6062\u590d\u4e0b\u8f7d\u4efb\u52a1");
                    resumeTask(getTaskFromMessage(msg));
                    break;
                case 20://从暂停状态来恢复
                    Logger2.logCallerMessage("//\u4ece\u6682\u505c\u72b6\u6001\u6765\u6062\u590d");
                    resumeFromPause(getTaskFromMessage(msg));
                    break;
                case 21://取消下载任务
                    Logger2.logCallerMessage("//\u53d6\u6d88\u4e0b\u8f7d\u4efb\u52a1");
                    cancelTask(getTaskFromMessage(msg));
                    break;
                case 22://移除下载任务
                    Logger2.logCallerMessage("//\u79fb\u9664\u4e0b\u8f7d\u4efb\u52a1");
                    removeTask(getTaskFromMessage(msg));
                    break;
            }
            super.handleMessage(msg);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.logCaller();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        Logger2.logCaller();
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.logCaller();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.logCaller();
        // Stops the missions and the pool when the system destroys the service.
        releaseResources();
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        Logger2.logCaller();
        // Each mission is stopped and then released, and null entries are skipped. The map is
        // cleared only after the loop, because removing entries while iterating the key set would
        // throw ConcurrentModificationException.
        Iterator<DownloadTask> iterator = taskMap.keySet().iterator();
        while (iterator.hasNext()) {
            DownloadTask task = iterator.next();
            if (taskMap.get(task) != null) {
                taskMap.get(task).stop();
                taskMap.get(task).release();
            }
        }
        remoteMessenger = null;
        localMessenger = null;
        if (threadPool != null) {
            // shutdownNow interrupts running missions as well as dropping queued ones.
            threadPool.shutdownNow();
        }
        taskMap.clear();
    }

    /**
     * 移除下载任务
     */
    private void removeTask(DownloadTask Task) {
        Logger2.logCaller();
        // Removes only the map entry; the mission is not stopped here. Later callbacks for this
        // task are ignored because it is no longer in taskMap.
        taskMap.remove(Task);
    }

    /**
     * 取消下载
     */
    private void cancelTask(DownloadTask Task) {
        Logger2.logCaller();
        DownloadMission mission = taskMap.get(Task);
        if (mission != null) {
            mission.cancel();
        }
    }

    /**
     * 从暂停状态中恢复过来：运行中和已暂停的任务数达到最大线程数时，恢复其中最后一个已暂停的任务
     */
    private void resumeFromPause(DownloadTask Task) {
        // Walks taskMap in HashMap iteration order, counting tasks that are paused or running and
        // remembering the last paused one seen. When the count reaches maxThreads, that paused
        // task's mission is restarted and the walk ends; with fewer such tasks nothing restarts.
        // Example: with maxThreads 3 and tasks met as RUNNING, PAUSED, RUNNING, the count hits 3
        // on the third task and the PAUSED one is restarted.
        Logger2.logCaller();
        DownloadTask resumeTask = null;
        Iterator<DownloadTask> iterator = taskMap.keySet().iterator();
        int maxRunningTasks = maxThreads;
        int count = 0;
        while (iterator.hasNext()) {
            DownloadTask task = iterator.next();
            int status = task.getState();
            if (status == DownloadTask.STATE_PAUSED || status == DownloadTask.STATE_RUNNING) {
                if (status == DownloadTask.STATE_PAUSED) {
                    resumeTask = task;
                }
                count++;
                if (count >= maxRunningTasks) {
                    if (resumeTask != null) {
                        taskMap.get(resumeTask).restart();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 恢复下载
     */
    private void resumeTask(DownloadTask Task) {
        Logger2.logCaller();
        DownloadMission mission = taskMap.get(Task);
        if (mission != null) {
            mission.resume();
        }
    }

    /**
     * 添加下载任务，提交到线程池中运行
     */
    private void addTask(int retryTime, String savePath, DownloadTask Task) {
        Logger2.logCaller();
        // runningCount is raised before submitting, and threadPool must already exist. Adding a
        // task equal to an existing key replaces that key's mission in the map.
        DownloadMission mission = new DownloadMission(retryTime, this, savePath,
                Task);
        runningCount++;
        taskMap.put(Task, mission);
        threadPool.submit(mission);
    }

    /**
     * 暂停下载
     */
    private void pauseTask(DownloadTask Task) {
        DownloadMission mission = taskMap.get(Task);
        if (mission != null) {
            // When more missions have been added than the pool size, the mission is stopped
            // instead of paused. With maxThreads 3, a runningCount of 4 calls stop(), and a count
            // of 3 calls pause().
            if (runningCount > maxThreads) {
                mission.stop();
            } else {
                mission.pause();
            }
        }
    }

    private boolean isDebug() {
        try {
            Class<?> clazz = Class.forName(getPackageName() + ".BuildConfig");
            Field field = clazz.getField("DEBUG");
            return field.getBoolean(null);
        } catch (Exception e) {
            return false;
        }
    }

    private Bundle createTaskBundle(DownloadTask task) {
        Bundle bundle = new Bundle();
        // The client reads the task from the "downloadTask" key, the same key getTaskFromMessage
        // reads from incoming messages.
        bundle.putParcelable("downloadTask", task);
        return bundle;
    }

    /**
     * 从Msg中取出DownloadTask，若Service中已有同Id的任务，则同步状态后返回该任务
     */
    private DownloadTask getTaskFromMessage(Message msg) {
        DownloadTask task = null;
        Bundle bundle = msg.getData();
        if (bundle != null) {
            bundle.setClassLoader(getClass().getClassLoader());
            DownloadTask temp = (DownloadTask) bundle.getParcelable("downloadTask");
            task = temp;
            if (temp != null) {
                // Matching here is by taskId, not by equals. On a match the incoming and stored
                // tasks are synchronised through TaskStateCopier, and the stored instance is
                // returned so taskMap and the listener callbacks share one object. With no match,
                // the freshly unparceled task is returned; with no bundle or task, null.
                Iterator<DownloadTask> iterator = taskMap.keySet().iterator();
                while (iterator.hasNext()) {
                    DownloadTask task1 = iterator.next();
                    if (task1.getTaskId().equals(temp.getTaskId())) {
                        TaskStateCopier.copyState(temp, task1);
                        task = task1;
                        break;
                    }
                }
            }
        }
        return task;
    }

    /**
     * Synchronized so that concurrent callers cannot interleave setting replyTo and sending.
     * replyTo lets the client answer the service. Messages are dropped while no client is
     * registered, and a RemoteException is printed without a retry.
     */
    private synchronized void sendMessage(Message msg) {
        if (msg != null && remoteMessenger != null && localMessenger != null) {
            try {
                msg.replyTo = localMessenger;
                Logger2.logCallerMessage(msg.toString());
                remoteMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
