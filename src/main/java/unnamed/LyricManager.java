/*
 * Coordinates lyric display for a playing track, and is a process-wide singleton. Position updates
 * arrive through onSearchResult, which either submits a CompositeLyricLoadTask to LyricLoader or
 * takes a cached LyricInfo and hands its rows to a LyricTrigger. The trigger's row changes are
 * then turned into listener callbacks. The state field records the last phase reached, so
 * dispatchState can bring a newly added listener up to date. Every listener callback is posted to
 * the main looper and runs while holding the listeners lock. lastSyncTime and mode decide when a
 * full lookup runs; a lastSyncTime of zero forces the next update through.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.privetix.skeleton.modules.voicereceptionhall.entity.music.IMusicConstant;

import java.util.ArrayList;

/**
 * 歌词管理器：歌词加载、缓存、显示与同步
 */

public class LyricManager implements
        IMusicConstant, LyricSearchListener {
    public static final String TAG = "LyricManager";
    /**
     * Limit is a count of entries, because sizeOf below weighs each entry as 1.
     */
    private static final int MAX_CACHE_SIZE = 10;

    /**
     * volatile so the double-checked locking in getInstance never sees a half-built instance.
     */
    private static volatile LyricManager instance = null;

    private final ArrayList<LyricListener> listeners = new ArrayList<>();
    /**
     * Mirror of listeners.size(), read without the lock in onSearchResult to skip work when nobody
     * is listening.
     */
    private volatile int listenerCount = 0;
    // -1 无效, 0 加载, 1 开始
    private int mode = -1;
    /**
     * Time of the last full lookup; 0 means none has happened since it was cleared, so the next
     * position update does one.
     */
    private long lastSyncTime = 0;
    //加载中状态
    private static final int STATE_LOADING = 1;
    //还未完成或没有歌词
    private static final int STATE_NO_LYRIC = 2;
    //完成加载，尚未触发行
    private static final int STATE_LOADED = 3;
    //完成加载，按行触发中
    private static final int STATE_SCROLL_STOP = 4;
    //完成加载，已到最后一行
    private static final int STATE_ROWS_REGISTER = 5;

    //默认初始状态
    private static final int STATE_DEFAULT = 0;
    /**
     * Read on the main thread by dispatchState, which may run after later updates have changed it.
     */
    private int state = STATE_DEFAULT;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private LruCache<String, LyricInfo> cache;
    private LyricLoader loader;
    private LyricTrigger<LyricRow> trigger;
    private LyricInfo currentLyric;

    /**
     * Runs when a load task finishes: caches the lyric under its display name, then clears
     * lastSyncTime so the next position update repeats the cache lookup and installs it.
     */
    private ResultConsumer<LyricInfo> loadListener = new ResultConsumer<LyricInfo>() {
        @Override
        public void accept(@NonNull LyricInfo lyric) {
            cache.put(lyric.getDisplayName(), lyric);
            syncLyric();
        }
    };


    /**
     * Lazy double-checked creation; the constructor starts the loader, so the first call has that
     * cost.
     */
    public static LyricManager getInstance() {
        if (instance == null) {
            synchronized (LyricManager.class) {
                if (instance == null) {
                    instance = new LyricManager();
                }
            }
        }
        return instance;
    }

    public static boolean releaseListener(LyricListener listener) {
        // Returns true without creating the manager when none exists, so releasing a listener
        // never starts a loader.
        return instance == null || getInstance().removeListener(listener);
    }

    private LyricManager() {
        cache = new LruCache<String, LyricInfo>(MAX_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, LyricInfo value) {
                return 1;
            }
        };
        loader = new LyricLoader();
        loader.start();
        // The callback receives the next row, not the current one; a null next row means index is
        // the last row, which is then also reported as selected.
        trigger = new LyricTrigger<>(
                new LyricTrigger.Callback2<LyricRow>() {
                    @Override
                    public void onRowChanged(ArrayList<LyricRow> rows, int index,
                                             LyricRow row, long duration) {
                        state = STATE_SCROLL_STOP;
                        notifyLineChanged(currentLyric, index, row, duration);
                        if (row == null && rows.size() > 0) {
                            state = STATE_ROWS_REGISTER;
                            notifyLineSelected(rows.get(rows.size() - 1));
                        }
                    }
                });
    }

    /**
     * 重新同步当前歌词
     */
    public void syncLyric() {
        // Only clears the gate; the actual lookup happens on the next position update in
        // onSearchResult.
        lastSyncTime = 0;
        Log.d(TAG, "syncLyric");
    }

    @Override
    public void onSearchResult(String keyword, String lrcUrl,
                               int lyricStatus, long currentPosition) {
        // -1 clears everything, 1 only records the mode, and any other status is treated as a
        // position update.
        switch (lyricStatus) {
            case -1:
                mode = -1;
                state = STATE_DEFAULT;
                trigger.reset();
                notifyReset();
                currentLyric = null;
                break;
            case 1:
                // Makes the next status-0 update differ from mode, so it runs a full lookup even
                // if lastSyncTime is set.
                mode = 1;
                break;
            case 0:
            default:
                if (currentPosition == -1)
                    break;
                // With no listeners nothing is tracked; clearing lastSyncTime makes the first
                // update after a listener arrives do a full lookup.
                if (listenerCount == 0) {
                    lastSyncTime = 0;
                    break;
                }
                // Forwarded before the gate below, so highlighting follows playback even when the
                // lookup is skipped.
                trigger.updatePosition(currentPosition);
                // Example: after status 1, the first status-0 update passes, sets mode to 0 and
                // stamps lastSyncTime; later status-0 updates stop here.
                if (lastSyncTime != 0 && lyricStatus == mode) {
                    break;
                }
                long curr = System.currentTimeMillis();
                mode = lyricStatus;
                lastSyncTime = curr;
                // Uncached URL: loading is asynchronous, and loadListener later forces another
                // lookup.
                if (needsLoad(lrcUrl)) {
                    currentLyric = null;
                    state = STATE_LOADING;
                    notifyLoadStart();
                    loader.submit(new CompositeLyricLoadTask(lrcUrl), loadListener);
                } else {
                    // An empty URL also lands here and is reported as no lyric.
                    LyricInfo lyric = lrcUrl == null ? null : cache.get(lrcUrl);
                    if (lyric == null) {
                        currentLyric = null;
                        state = STATE_NO_LYRIC;
                        notifyNoLyric();
                    } else if (lyric.isRowListEmpty()) {
                        currentLyric = null;
                        state = STATE_NO_LYRIC;
                        notifyNoLyric();
                    } else if (currentLyric == null) {
                        currentLyric = lyric;
                        trigger.setRows(lyric.getRowInfoList());
                        state = STATE_LOADED;
                        notifyLyricLoaded(currentLyric);
                    }
                }
        }
    }

    /**
     * 判断当前歌词是否需要加载（仅在尚未缓存时加载）
     */
    private boolean needsLoad(String lrcUrl) {
        if (TextUtils.isEmpty(lrcUrl)) {
            return false;
        }
        LyricInfo lyric = cache.get(lrcUrl);
        if (lyric == null) {
            return true;
        }
        return false;
    }

    /**
     * 添加监听
     */
    public boolean addListener(LyricListener listener) {
        boolean result = false;
        if (listener != null) {
            synchronized (listeners) {
                // Duplicates are rejected and return false, with no state dispatched.
                if (false == listeners.contains(listener)) {
                    result = listeners.add(listener);
                    listenerCount = listeners.size();
                    if (result) {
                        // syncLyric makes the next update redo the lookup; dispatchState sends
                        // this listener the current phase.
                        syncLyric();
                        dispatchState(listener);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 移除监听
     */
    public boolean removeListener(LyricListener listener) {
        synchronized (listeners) {
            boolean result = listeners.remove(listener);
            listenerCount = listeners.size();
            if (result) {
                // onRelease runs inside the lock, on the caller's thread.
                listener.onRelease();
            }
            return result;
        }
    }

    /**
     * 将当前状态分发给新添加的监听
     */
    private void dispatchState(final LyricListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case STATE_DEFAULT:
                        listener.onRelease();
                        break;
                    case STATE_LOADING:
                        listener.onStart();
                        break;
                    case STATE_NO_LYRIC:
                        listener.onStop();
                        break;
                    case STATE_LOADED:
                        if (currentLyric != null) {
                            listener.onLyricLoaded(currentLyric);
                        } else {
                            listener.onStop();
                        }
                        break;
                    case STATE_SCROLL_STOP:
                        if (currentLyric != null) {
                            // Goes through the trigger callback, so all listeners receive the
                            // highlight again, not only the new one, and state is set once more.
                            trigger.fireCurrent();
                        } else {
                            listener.onStop();
                        }
                        break;
                    case STATE_ROWS_REGISTER:
                        if (currentLyric != null) {
                            ArrayList<LyricRow> rows = currentLyric.getRowInfoList();
                            if (rows.isEmpty()) {
                                listener.onStop();
                            } else {
                                // Mirrors the last-row callback: last index, null next row and a
                                // Long.MAX_VALUE interval.
                                listener.onRowHighlighted(currentLyric,
                                        rows.size() - 1, null, Long.MAX_VALUE);
                                listener.onRowSelected(rows.get(rows.size() - 1));
                            }
                        } else {
                            listener.onStop();
                        }
                        break;
                }
            }
        });
    }

    private void notifyLoadStart() {
        // The notify methods post to the main thread and loop under the listeners lock, the same
        // lock add and remove take, so the list cannot change mid-loop.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (LyricListener listener : listeners) {
                        listener.onStart();
                    }
                }
            }
        });
    }

    private void notifyNoLyric() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (LyricListener listener : listeners) {
                        listener.onStop();
                    }
                }
            }
        });
    }

    private void notifyLyricLoaded(final LyricInfo lyric) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (LyricListener listener : listeners) {
                        listener.onLyricLoaded(lyric);
                    }
                }
            }
        });
    }

    private void notifyLineChanged(final LyricInfo lyric, final int index,
                                   final LyricRow row, final long duration) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (LyricListener listener : listeners) {
                        listener.onRowHighlighted(lyric, index, row, duration);
                    }
                }
            }
        });
    }

    private void notifyLineSelected(@NonNull final LyricRow row) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (LyricListener listener : listeners) {
                        listener.onRowSelected(row);
                    }
                }
            }
        });
    }

    private void notifyReset() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (LyricListener listener : listeners) {
                        listener.onRelease();
                    }
                }
            }
        });
    }

}
