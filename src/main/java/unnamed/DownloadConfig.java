package unnamed;

import android.content.Context;

/**
 * Settings of a DownloadManager3 channel: how many downloads the service runs at once, how often a
 * failed one is tried again, the folder the videos go to, and the store of its task records.
 */
public class DownloadConfig {
    private final Context context;
    private final String channelName;
    private int maxThreads = 3;
    private int retryCount = 3;

    private DownloadConfig(Context context, String channelName) {
        this.context = context;
        this.channelName = channelName;
    }

    /** The defaults for the manager's channel. */
    public static DownloadConfig create(DownloadManager3 manager, String channelName) {
        return new DownloadConfig(SkeletonDI.getInstance().getAppContext(), channelName);
    }

    /** The channel's one task store, shared by every manager of that channel. */
    public DownloadTaskRepository createRepository(DownloadManager3 manager) {
        return DownloadTaskStore.getInstance(context, channelName);
    }

    public int getMaxThreads() {
        return maxThreads;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** The offline video folder on the storage the user chose; "" when there is none. */
    public String getDownloadPath() {
        return OfflineDataPath.getOfflineVideoDirectory(context);
    }
}
