/*
 * Holds one download's identity, sizes, speed and state, and carries it across processes as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. equals and hashCode let a task act as a HashMap key, as RemoteDownloadService uses it,
 * and copy makes a field-by-field clone. The volatile state field holds one of the STATE_ values,
 * so a write on one thread is seen by reads on another.
 */
package com.welretra.network.download.video;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 下载任务，定义基础下载数据:下载Id，资源地址，文件保存地址，文件名，已下载数据大小和实时下载速度，文件总大小，下载状态等
 */
public class DownloadTask implements Parcelable, Cloneable {

    /**
     * Each state is a distinct bit: STATE_IDLE is 1, STATE_RUNNING 2, and so on up to
     * STATE_REMOVED at 64.
     */
    public static final int STATE_IDLE = 0X01;//初始状态
    public static final int STATE_RUNNING = 0X01 << 1;//运行中
    public static final int STATE_PAUSED = 0X01 << 2;//已暂停
    public static final int STATE_CANCELED = 0X01 << 3;//已取消
    public static final int STATE_ERROR = 0X01 << 4;//异常中断
    public static final int STATE_DONE = 0X01 << 5;//下载成功
    public static final int STATE_REMOVED = 0X01 << 6;//已移除

    public static final String KEY_ID = "_id";
    public static final String KEY_URL = "_url";
    public static final String KEY_MIMETYPE = "_mimetype";
    public static final String KEY_SAVEPATH = "_savepath";
    public static final String KEY_TOTALSIZE = "_totalsize";
    public static final String KEY_NAME = "_name";
    public static final String KEY_STATUS = "_status";

    /**
     * 下载任务重试次数
     */
    private int retryTime = 0;
    /**
     * 下载任务Id
     */
    private String taskId;
    /**
     * 下载资源地址
     */
    private String url;
    /**
     * mimeType
     */
    private String mimeType;
    /**
     * 文件保存地址
     */
    private String savePath;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 已下载数据大小
     */
    private long downloadedSize = 0;
    /**
     * 实时下载速度
     */
    private long trafficSpeed = 0;
    /**
     * 文件总大小
     */
    private long totalSize;
    /**
     * 下载状态
     */
    private volatile int state = STATE_IDLE;

    /**
     * 从Parcel中恢复任务
     */
    protected DownloadTask(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them. retryTime is not in the
        // parcel, so an unparceled task starts at 0 retries.
        taskId = in.readString();
        url = in.readString();
        mimeType = in.readString();
        savePath = in.readString();
        fileName = in.readString();
        downloadedSize = in.readLong();
        trafficSpeed = in.readLong();
        totalSize = in.readLong();
        state = in.readInt();
    }

    /**
     * Leaves every field at its default: strings null, sizes and speed 0, state STATE_IDLE.
     */
    public DownloadTask() {

    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof DownloadTask)) {
            return false;
        }
        DownloadTask task = (DownloadTask) obj;
        // When this task has both url and fileName, the two tasks match on url, mimeType and
        // fileName. Otherwise mimeType alone decides, so two tasks without a url but with the same
        // mimeType count as equal.
        if (this.url != null && this.fileName != null) {
            return this.url.equals(task.url) && TextUtils.equals(this.mimeType, task.mimeType)
                    && this.fileName.equals(task.fileName);
        }
        return TextUtils.equals(this.mimeType, task.mimeType);
    }

    @Override
    public int hashCode() {
        // Hashes mimeType only, the one field every equals branch compares, so equal tasks always
        // share a hash. All tasks of one mimeType fall into the same bucket.
        return mimeType == null ? 0 : mimeType.hashCode();
    }

    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getTrafficSpeed() {
        return trafficSpeed;
    }

    public void setTrafficSpeed(long trafficSpeed) {
        this.trafficSpeed = trafficSpeed;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public DownloadTask copy() {
        DownloadTask downloadTask = null;
        try {
            // Object.clone copies fields shallowly. Every field is a primitive or a String, so the
            // copy shares nothing mutable with the original. The class implements Cloneable, so
            // the catch is not reached and the result is not null.
            downloadTask = (DownloadTask) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return downloadTask;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor; a new field has to be written here and
        // read there at the same position.
        dest.writeString(taskId);
        dest.writeString(url);
        dest.writeString(mimeType);
        dest.writeString(savePath);
        dest.writeString(fileName);
        dest.writeLong(downloadedSize);
        dest.writeLong(trafficSpeed);
        dest.writeLong(totalSize);
        dest.writeInt(state);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild tasks, for example when
     * RemoteDownloadService reads the "downloadTask" bundle entry.
     */
    public static final Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {
        @Override
        public DownloadTask createFromParcel(Parcel in) {
            return createTask(in);
        }

        @Override
        public DownloadTask[] newArray(int size) {
            return createTaskArray(size);
        }

        public DownloadTask createTask(Parcel in) {
            return new DownloadTask(in);
        }

        public DownloadTask[] createTaskArray(int size) {
            // Returns an array of nulls for the Parcel to fill slot by slot.
            return new DownloadTask[size];
        }

    };
}
