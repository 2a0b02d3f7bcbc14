/*
 * Saves and queries a last-played record (position, video type, time), and loads one by key
 * through DownloadListener2.
 */
package unnamed;

import android.content.Context;

public interface PlaybackRecordStore {
    void loadRecord(String key, DownloadListener2 listener);

    boolean isExpired(Context context);

    void saveRecord(Context context, String position, int videoType, long lastTime);

    long getLastTime(Context context);

    boolean hasRecord(Context context);
}
