package com.privetix.download.download;

import android.text.TextUtils;

import com.welretra.network.download.video.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadConstants;
import unnamed.DownloadListener3;
import unnamed.DownloadManager3;
import unnamed.DownloadTaskListener;
import unnamed.DownloadTaskManager;
import unnamed.SkeletonDI;

/**
 * The app's video downloads: DownloadManager3 on the "download" channel, the client of
 * RemoteDownloadService, as the DownloadTaskManager the video screens use. States are those
 * DownloadManager3 sets: 1 queued, 2 running, 4 paused, 8 stopped, 16 finished, 32 failed.
 */
public class DownloadServiceManager implements DownloadTaskManager {
    private static DownloadServiceManager instance;
    private final DownloadManager3 manager;

    private DownloadServiceManager() {
        manager = DownloadManager3.getInstance(SkeletonDI.getInstance().getAppContext(), DownloadConstants.DOWNLOAD_DIR);
        // The config and the task store are wanted before the service has connected.
        if (manager.getConfig() == null) {
            manager.updateConfig(null);
        }
    }

    public static synchronized DownloadServiceManager getInstance() {
        if (instance == null) {
            instance = new DownloadServiceManager();
        }
        return instance;
    }

    /** No storage to download to. */
    public boolean isUnavailable() {
        return TextUtils.isEmpty(manager.getConfig().getDownloadPath());
    }

    /** A task needs a download url and must not be known yet. */
    public boolean canAddTask(DownloadTask task) {
        return task != null && !TextUtils.isEmpty(task.getMimeType()) && getTask(task.getTaskId()) == null;
    }

    public boolean addTask(DownloadTask task) {
        return manager.addTask(withFile(task), null);
    }

    /** A new task is saved as "<task id>.mp4" in the download folder. */
    private DownloadTask withFile(DownloadTask task) {
        if (TextUtils.isEmpty(task.getFileName())) {
            task.setFileName(new File(manager.getConfig().getDownloadPath(), task.getTaskId() + ".mp4").getPath());
        }
        return task;
    }

    public void pauseDownload(DownloadTask task, DownloadListener3 listener) {
        manager.refreshTask(task, listener);
    }

    public void resumeDownload(DownloadTask task, DownloadListener3 listener) {
        manager.resumeOrAddTask(task, listener);
    }

    /** Starts again from the bytes already on disk. */
    public void retryDownload(DownloadTask task) {
        manager.startTask(withFile(task), manager.getListener(task));
    }

    @Override
    public void addObserver(DownloadTaskListener observer) {
        manager.addObserver(observer);
    }

    @Override
    public void removeObserver(DownloadTaskListener observer) {
        manager.removeObserver(observer);
    }

    @Override
    public void addListener(DownloadTask task, DownloadListener3 listener) {
        manager.setListener(task, listener);
    }

    @Override
    public void removeListener(DownloadTask task, DownloadListener3 listener) {
        if (manager.getListener(task) == listener) {
            manager.removeListener(task);
        }
    }

    /** Cancels the download and drops its record and its file. */
    @Override
    public void removeTask(DownloadTask task) {
        manager.cancelTask(task);
    }

    @Override
    public DownloadListener3 getListener(DownloadTask task) {
        return manager.getListener(task);
    }

    @Override
    public void replaceListener(DownloadTask task, DownloadListener3 listener) {
        manager.setListener(task, listener);
    }

    @Override
    public List<DownloadTask> getAllTasks() {
        return manager.getAllTasks();
    }

    private List<DownloadTask> unfinishedInState(int state) {
        List<DownloadTask> tasks = new ArrayList<>();
        for (DownloadTask task : manager.getDownloadingTasks()) {
            if (task.getState() == state) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    @Override
    public List<DownloadTask> getRunningTasks() {
        return unfinishedInState(2);
    }

    @Override
    public List<DownloadTask> getPendingTasks() {
        return unfinishedInState(1);
    }

    @Override
    public List<DownloadTask> getCompletedTasks() {
        return manager.getFinishedTasks();
    }

    @Override
    public DownloadTask getTask(String aid) {
        return manager.findTaskByUrl(aid);
    }

    @Override
    public boolean isDownloading(DownloadTask task) {
        return task != null && task.getState() == 2;
    }

    /** Paused, stopped and failed downloads go on from where they ended. */
    @Override
    public boolean canResume(DownloadTask task) {
        return task != null && (task.getState() == 4 || task.getState() == 8 || task.getState() == 32);
    }

    @Override
    public boolean isAnyRunning() {
        return !getRunningTasks().isEmpty();
    }

    @Override
    public boolean hasActiveTasks() {
        return !manager.getDownloadingTasks().isEmpty();
    }

    @Override
    public void startDownload(DownloadTask task, DownloadListener3 listener) {
        manager.startTask(withFile(task), listener);
    }

    /** Only a running download is paused. */
    @Override
    public boolean pauseTask(DownloadTask task) {
        if (!isDownloading(task)) {
            return false;
        }
        manager.refreshTask(task, manager.getListener(task));
        return true;
    }

    @Override
    public void cancelTask(DownloadTask task) {
        manager.cancelTask(task);
    }

    @Override
    public void pauseAll() {
        for (DownloadTask task : getRunningTasks()) {
            pauseTask(task);
        }
    }

    /** Pauses the running downloads and the queued ones. */
    @Override
    public void stopAll() {
        pauseAll();
        for (DownloadTask task : getPendingTasks()) {
            manager.refreshTask(task, manager.getListener(task));
        }
    }
}
