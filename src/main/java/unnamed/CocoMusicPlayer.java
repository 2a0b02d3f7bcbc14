/*
 * Plays a queue of CocoMusic tracks by decoding each file with MadTool and feeding the decoded PCM
 * into MveManager, using three threads. Public calls post messages to MusicHandler on a dedicated
 * HandlerThread, which changes the queue and the play mark. Each track is decoded by a Runnable on
 * a single-thread executor, where the decoder's onPcmData callback feeds audio, tracks progress,
 * blocks while paused and returns the mark. Listener events are posted to MainEventHandler on the
 * main looper. The volatile playMark (-1, 0, 1) is the state these threads coordinate on, and the
 * message-posting calls do nothing until prepare has created the music thread.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.privetix.skeleton.modules.voicereceptionhall.entity.music.CocoMusic;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.ErrorPolicy;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.IMusicPlayer;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.IPlayQueue;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.MadCallback;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.OnPlayerEventListener;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.PlayError;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.PlayMode;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.PlayQueue;
import com.valnetec.base.LibBaseContext;
import com.valnetec.base.utils.SPUtils;
import com.valnetec.music.MadTool;
import com.valnetec.audio.MveManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Coco音乐播放器
 */
public class CocoMusicPlayer implements IMusicPlayer {
    public static final String TAG = "CocoMusicPlayer";
    /**
     * Size in bytes of the direct buffer given to nativeMadInit, 9 × 1024 = 9216; onPcmData reads
     * its len bytes of PCM from this buffer's backing array.
     */
    private static final int BUFFER_SIZE = 9 * 1024;
    private ByteBuffer pcmBuffer;
    /**
     * Empty arrays used only as monitors: playMarkLock guards reads and writes of playMark, and
     * pauseLock is where onPcmData waits during a pause and where resumeOrStart and stopInternal
     * wake it.
     */
    private final byte[] playMarkLock = new byte[0];
    private final byte[] pauseLock = new byte[0];
    private final byte[] volumeLock = new byte[0];//锁住音量
    private volatile int playMark = -1;//-1停止，0播放中，1暂停
    /**
     * Runs nativeMadInit and then each track's decode Runnable in submission order, so a new
     * track's Runnable starts only after the previous one has returned.
     */
    private ExecutorService executor;
    private List<OnPlayerEventListener<CocoMusic>> listeners;
    /**
     * Holds the tracks and the current index; the queue change listener set in initPlayer forwards
     * its changes to the main thread.
     */
    private IPlayQueue<CocoMusic> playQueue = new PlayQueue<>();
    /**
     * Volume in percent, kept in 0..300 and applied as gain volume/100, so the default 25 gives a
     * gain of 0.25.
     */
    private volatile int volume;
    public static final int DEFAULT_VOLUME = 25;
    public static final String VOLUME_KEY = "music_player_volume";
    private volatile String currentPath;
    private volatile String currentName;
    /**
     * Null before prepare and after release; each method that posts to it checks for null first,
     * so those calls are dropped while it is null.
     */
    private MusicHandler musicHandler;
    /**
     * Delivers listener callbacks on the main looper; initPlayer replaces this instance with a new
     * one.
     */
    private MainEventHandler eventHandler = new MainEventHandler();
    /**
     * Starts true so isPrepare reports false until initPlayer finishes; release sets it back to
     * true, and the decode Runnable checks it before starting and again after decoding to free the
     * native decoder.
     */
    private volatile boolean isReleased = true;
    /**
     * Format of the last PCM block; both start at 0, so the first onPcmData call configures
     * MveManager, and the progress update is skipped while either is 0.
     */
    private int channels = 0;
    private int sampleRate = 0;
    private boolean firstFeed  = true;//开始播放时先送入几段静音数据
    /**
     * Set by resetMve on any thread and consumed by the next onPcmData call, which re-enables and
     * reconfigures the MVE music path.
     */
    private volatile boolean mveResetPending = false;
    private long bytesFed = 0L;  // 累积已送入 MVE 的字节数，用于计算播放进度
    private long playingDuration = 0L;  // 上次通知时的播放时长（毫秒）
    private long currentProgress = 0L;  // 当前播放位置（毫秒）
    /**
     * Reset to 0 at each track start and passed with playingDuration to onDurationChanged.
     */
    private long totalDuration = 0L;

    /**
     * Loads the saved volume and sets up the cache directories; threads and the decoder are
     * created later by prepare.
     */
    public CocoMusicPlayer() {
        loadVolume();
        CacheDirs.initDirs(LibBaseContext.getContext());
    }


    /**
     * Never returns null: an empty CocoMusic is returned when the queue has no current track.
     */
    @Override
    public Object getCurrentMusic() {
        return currentMusicOrEmpty();
    }

    /**
     * Casts to CocoMusic, so any other type throws ClassCastException here on the caller's thread
     * before anything is posted.
     */
    @Override
    public void play(Object music) {
        playMusic((CocoMusic) music);
    }

    @Override
    public Object removeEntity(int index) {
        return removeEntityByIndex(index);
    }

    @Override
    public boolean removeEntity(Object music) {
        return removeMusicEntity((CocoMusic) music);
    }

    /**
     * Reads the persisted volume, default 25, and clamps it into 0..300; a saved 350 becomes 300
     * and a saved -5 becomes 0.
     */
    private void loadVolume() {
        volume = SPUtils.common().get(VOLUME_KEY, DEFAULT_VOLUME);
        if (volume < 0) {
            volume = 0;
        }
        if (volume > 300) {
            volume = 300;
        }
    }

    @Override
    public void prepare() {
        // Returns early when already prepared, so a second call does not start another music
        // thread or executor.
        if (isPrepare()) return;
        initPlayer();
    }

    /**
     * Creates the runtime objects; isReleased is cleared last, so isPrepare turns true only after
     * the handler and executor exist and the decoder init task is queued.
     */
    private void initPlayer() {
        listeners = new ArrayList<>(0);
        // Direct buffer handed to the native decoder; onPcmData reads decoded PCM from it and
        // doPlay clears it after each track.
        pcmBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE);
        playQueue.setOnQueueChangeListener(new IPlayQueue.OnQueueChangeListener<CocoMusic>() {
            @Override
            public void onChange(ArrayList<CocoMusic> entities) {
                eventHandler.obtainMessage(MainEventHandler.MSG_QUEUE_CHANGE, entities).sendToTarget();
            }
        });
        //启动音乐播放线程
        HandlerThread t = new HandlerThread("CocoMusicPlayer-musicThread", Thread.MAX_PRIORITY);
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        t.start();
        musicHandler = new MusicHandler(t.getLooper());

        eventHandler = new MainEventHandler();

        // A previous executor, if any, is shut down so it accepts no new tasks; tasks already
        // queued there still run.
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newSingleThreadExecutor();

        // Queued on the executor ahead of later decode tasks, which then see decoderReady set from
        // its result.
        initNative();
        isReleased = false;
    }

    private void initNative() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Registers madCallback and the PCM buffer with the decoder; only a result of 0
                // marks it ready, and doPlay reports DECODE_ERROR instead of decoding otherwise.
                int result = MadTool.nativeMadInit(madCallback, pcmBuffer, 0);
                Logger2.info(TAG, "startPlay MadTool.nativeMadInit return " + result + " getVolume " + getVolume());
                decoderReady = result == 0;
                // Applies the loaded volume as gain, for example 25 becomes 0.25.
                MadTool.nativeAdjustGain(getVolume() * 1.0f / 100);
            }
        });
    }
    /**
     * Written by initNative and read by doPlay, both from Runnables on the single executor thread.
     */
    private boolean decoderReady = false;

    private boolean isDecoderReady() {
        return decoderReady;
    }

    /**
     * 播放器是否准备好
     */
    @Override
    public boolean isPrepare() {
        return !isReleased();
    }

    private boolean isReleased() {
        return isReleased;
    }

    /**
     * 释放播放器资源
     */
    @Override
    public void release() {
        // Cleared under the list's own lock, the same one addPlayerEventListener and
        // removePlayerEventListener take.
        if (listeners != null) {
            synchronized (listeners) {
                listeners.clear();
            }
        }
        if (musicHandler != null && musicHandler.getLooper() != null) {
            // quitSafely, available from API 18, lets messages that are already due run before the
            // looper stops; on older versions quit drops all pending messages.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                musicHandler.getLooper().quitSafely();
            } else {
                musicHandler.getLooper().quit();
            }

        }
        musicHandler = null;
        // Marked released before stopInternal so the decode Runnable, once nativeMadDecode
        // returns, sees the flag, frees the native decoder and disables the MVE music path.
        isReleased = true;

        // Sets the mark to -1 and wakes a paused callback, so a running decode gets -1 back from
        // onPcmData.
        stopInternal();
        playingDuration = 0;
        Logger2.info(TAG, "release player !");
    }

    /**
     * 设置播放标志，以此判断启动播放，暂停和停止
     */
    private void setPlayMark(int mark) {
        // Changes the mark and notifies listeners only when the value differs. Each change posts
        // MSG_PLAY_STATE at once and reschedules MSG_LAZY_STATE 200 ms later, so several changes
        // inside 200 ms, such as stop then play, give one lazy callback after the last of them.
        int oldMark = getPlayMark();
        synchronized (playMarkLock) {
            if (mark == oldMark) {
                return;
            }

            Logger2.info(TAG, "setPlayMark " + mark);
            playMark = mark;

            if (eventHandler != null) {
                eventHandler.sendEmptyMessage(MainEventHandler.MSG_PLAY_STATE);
                eventHandler.removeMessages(MainEventHandler.MSG_LAZY_STATE);
                eventHandler.sendEmptyMessageDelayed(MainEventHandler.MSG_LAZY_STATE, 200);
            }
        }
    }

    /**
     * Reads under playMarkLock, the same lock setPlayMark writes under.
     */
    private int getPlayMark() {
        synchronized (playMarkLock) {
            return playMark;
        }
    }

    @Override
    public long getPlayingDuration() {
        return playingDuration;
    }

    /**
     * 播放或继续
     */
    @Override
    public void play() {
        if (musicHandler != null) {
            // Pending play requests are removed first, so repeated calls collapse into one
            // MSG_PLAY on the music thread; the other posting methods below follow the same
            // pattern.
            musicHandler.removeMessages(MusicHandler.MSG_PLAY);
            musicHandler.sendEmptyMessage(MusicHandler.MSG_PLAY);
        }
    }

    @Override
    public void play(int index) {
        // The index travels in arg1 with no obj; the handler ignores a negative index.
        if (musicHandler != null) {
            musicHandler.removeMessages(MusicHandler.MSG_PLAY_INDEX);
            musicHandler.obtainMessage(MusicHandler.MSG_PLAY_INDEX, index, 0).sendToTarget();
        }
    }

    /**
     * 播放指定实体
     */
    public void playMusic(CocoMusic music) {
        if (musicHandler != null) {
            musicHandler.removeMessages(MusicHandler.MSG_PLAY_INDEX);
            Message msg = musicHandler.obtainMessage(MusicHandler.MSG_PLAY_INDEX, music);
            // arg1 -1 keeps the index branch from running; the handler plays the entity by looking
            // up its queue index.
            msg.arg1 = -1;
            msg.sendToTarget();
        }
    }

    /**
     * Resumes a pause by setting the mark to 0 and waking the callback waiting on pauseLock; when
     * stopped it starts the queue's current index; while already playing it does nothing.
     */
    private void resumeOrStart() {
        if (isPause()) {
            setPlayMark(0);
            synchronized (pauseLock) {
                pauseLock.notify();
            }
        } else if (isStop()) {
            startPlayAt(playQueue.getCurrIndex(), false, null);
        }
    }

    private void playIndex(int index) {
        startPlayAt(index, false, null);
    }

    /**
     * An entity not in the queue reaches startPlayAt with whatever index getIndexByEntity returns,
     * and startPlayAt reports INDEX_ERROR if no entity is found there.
     */
    private void playMusicEntity(CocoMusic music) {
        playIndex(playQueue.getIndexByEntity(music));
    }

    /**
     * Stopping first sets the mark to -1, so resumeOrStart takes its start branch and replays the
     * queue's current index from the beginning.
     */
    private void restartPlayback() {
        stopInternal();
        resumeOrStart();
    }

    @Override
    public void pause() {
        pauseInternal();
    }

    /**
     * Only a playing track can be paused; the actual wait happens in onPcmData, which blocks on
     * pauseLock at its next PCM block.
     */
    private void pauseInternal() {
        if (isPlaying()) {
            setPlayMark(1);
        }
    }

    @Override
    public void playToggle() {
        if (musicHandler != null) {
            musicHandler.removeMessages(MusicHandler.MSG_TOGGLE);
            musicHandler.sendEmptyMessage(MusicHandler.MSG_TOGGLE);
        }
    }

    /**
     * Runs on the music thread: pauses while playing, otherwise resumes a pause or starts from
     * stop.
     */
    private void togglePlayInternal() {
        if (isPlaying()) {
            pauseInternal();
        } else {
            resumeOrStart();
        }
    }

    /**
     * 停止
     */
    @Override
    public void stop() {
        if (musicHandler != null) {
            musicHandler.removeMessages(MusicHandler.MSG_STOP);
            musicHandler.sendEmptyMessage(MusicHandler.MSG_STOP);
        }
    }

    /**
     * Does not call the decoder itself: it sets the mark to -1 and wakes a paused callback, and
     * the running onPcmData then returns -1 and resets MVE. The lyric manager also gets a -1 state
     * for the current track when a path and name are set.
     */
    private void stopInternal() {
        setPlayMark(-1);
        synchronized (pauseLock) {
            pauseLock.notify();
        }

        if (!TextUtils.isEmpty(currentPath) && !TextUtils.isEmpty(currentName)) {
            LyricManager.getInstance().onSearchResult(currentPath, currentName, -1, -1);
        }

        Logger2.info(TAG, "stopInternal,mPlayMark = " + getPlayMark());
    }


    /**
     * 下一首
     */
    @Override
    public void playNext() {
        if (musicHandler != null) {
            musicHandler.removeMessages(MusicHandler.MSG_NEXT);
            musicHandler.sendEmptyMessage(MusicHandler.MSG_NEXT);
        }
    }

    /**
     * delete is true only for the MSG_NEXT that doPlay posts when a track ends, and false for
     * playNext. In SINGLE mode a user next moves in queue order, while an automatic next uses
     * getNextIndex.
     */
    private void playNextInternal(boolean delete) {

        int currIndex = playQueue.getCurrIndex();

        PlayMode playMode = playQueue.getPlayMode();
        int nextIndex;
        if (!delete && playMode == PlayMode.SINGLE) {
            nextIndex = playQueue.getNextByOrder();
        } else {
            nextIndex = playQueue.getNextIndex();
        }

        //当前队列没有其它下一首
        boolean clearQueue = delete && playMode != PlayMode.SINGLE && currIndex == nextIndex;

        // Stopping here keeps the finished track from starting again when it is the only
        // candidate; delete is passed as playWhenError so an unavailable next track also posts
        // MSG_PAUSE.
        if (clearQueue) {
            stopInternal();
        } else {
            startPlayAt(nextIndex, delete, null);
        }
    }

    /**
     * 上一首
     */
    @Override
    public void playPrev() {
        if (musicHandler != null) {
            musicHandler.removeMessages(MusicHandler.MSG_PREV);
            musicHandler.sendEmptyMessage(MusicHandler.MSG_PREV);
        }
    }

    /**
     * SINGLE mode steps back in queue order; other modes ask the queue for its previous index.
     */
    private void playPrevInternal() {
        PlayMode currPlayMode = playQueue.getPlayMode();
        int newIndex;
        if (currPlayMode == PlayMode.SINGLE) {
            newIndex = playQueue.getPrevByOrder();
        } else {
            newIndex = playQueue.getPrevIndex();
        }
        startPlayAt(newIndex, false, null);
    }


    @Override
    public void playAll(List list, int index, int option) {
        if (musicHandler != null) {
            musicHandler.removeMessages(MusicHandler.MSG_PLAY_ALL);
            // Index goes in arg1, the playWhen option in arg2 and the list in obj, the layout
            // MSG_PLAY_ALL handling passes to setQueueInternal.
            musicHandler.obtainMessage(MusicHandler.MSG_PLAY_ALL, index, option, list).sendToTarget();
        }
    }


    /**
     * 加入到播放队列
     */
    @Override
    public ArrayList addToPlayQueue(ArrayList entities) {
        ArrayList<CocoMusic> resultEntities = playQueue.addEntity(entities);
        // The queue is re-sorted after each add.
        playQueue.sortMusic();
        return resultEntities;
    }

    /**
     * 删除指定索引的歌曲
     */
    public CocoMusic removeEntityByIndex(int index) {
        return playQueue.removeEntity(index);
    }

    /**
     * 删除指定的歌曲
     */
    public boolean removeMusicEntity(CocoMusic music) {
        return playQueue.removeEntity(music);
    }

    /**
     * Replaces the queue on the music thread. A null list is treated as empty, and an empty list
     * resets the index to 0 without touching playback. With tracks, playWhen 0 keeps whatever is
     * playing and 1 restarts from the new index; other values act like 0.
     */
    private void setQueueInternal(ArrayList<CocoMusic> musics, int index, int playWhen) {
        if (musics == null) {
            musics = new ArrayList<>(0);
        }

        //没有播放歌曲时,直接更换队列而不中断当前播放
        if (musics.size() == 0) {
            playQueue.setQueue(musics, 0);
        } else {
            playQueue.setQueue(musics, index);
            switch (playWhen) {
                case 0:
                    break;
                case 1:
                    restartPlayback();
                    break;
            }
        }
    }


    /**
     * 判断是否正在播放
     */
    @Override
    public boolean isPlaying() {
        return getPlayMark() == 0;
    }


    @Override
    public PlayMode getPlayMode() {
        return playQueue.getPlayMode();
    }

    @Override
    public void setPlayMode(PlayMode playMode) {
        playQueue.setPlayMode(playMode);
    }

    /**
     * 判断是否处于暂停
     */
    @Override
    public boolean isPause() {
        return getPlayMark() == 1;
    }

    /**
     * 判断是否处于停止状态
     */
    @Override
    public boolean isStop() {
        return getPlayMark() == -1;
    }

    /**
     * 没有实体返回长度为0
     */
    @Override
    public long getDuration() {
        CocoMusic currMusic = playQueue.getEntityByIndex(playQueue.getCurrIndex());
        // Returns 0 for no track or an unavailable one, otherwise the entity's own duration.
        return currMusic != null && currMusic.isAvailable() ? currMusic.getDuration() : 0;
    }

    @Override
    public int getQueueSize() {
        return playQueue.size();
    }

    @Override
    public long getCurrProgress() {
        return 0;
    }

    @Override
    public int getCurrentIndex() {
        return playQueue.getCurrIndex();
    }

    public CocoMusic currentMusicOrEmpty() {
        CocoMusic currMusic = null;
        // The size check and the index lookup run in one block synchronized on playQueue, so they
        // are not interleaved with other blocks that lock the same queue.
        synchronized (playQueue) {
            if (playQueue.size() > 0) {
                currMusic = playQueue.getEntityByIndex(playQueue.getCurrIndex());
            }
        }
        if (currMusic == null) {
            currMusic = new CocoMusic();
        }
        return currMusic;
    }

    /**
     * 获取播放列表
     */
    @Override
    public ArrayList<CocoMusic> getQueueList() {
        CocoMusic[] entities = playQueue.toQueueArray();
        // A null array from the queue yields an empty list; otherwise the array is copied into a
        // new modifiable ArrayList.
        return entities != null ? new ArrayList<>(Arrays.asList(entities)) : new ArrayList<CocoMusic>(0);
    }

    /**
     * 调整音量
     */
    @Override
    public void adjustVolume(int volume) {
        if (musicHandler != null) {
            // The level travels in arg1 and is applied on the music thread by
            // adjustVolumeInternal.
            musicHandler.obtainMessage(MusicHandler.MSG_VOLUME, volume, 0).sendToTarget();
        }
    }

    @Override
    public int getVolume() {
        return volume;
    }


    private void adjustVolumeInternal(int volume) {
        // The equality check uses the raw request before clamping: with volume 300, a request of
        // 400 passes, is clamped to 300, and is reapplied and saved.
        if (volume == this.volume) return;
        if (volume < 0) {
            volume = 0;
        }
        if (volume > 300) {
            volume = 300;
        }
        synchronized (volumeLock) {
            this.volume = volume;
            // Gain is the percent divided by 100, so 150 gives 1.5 and the 300 cap gives 3.0.
            float gain = volume * 1.0f / 100;
            Logger2.info(TAG, "adjustVolumeInternal,gain = " + gain);
            MadTool.nativeAdjustGain(gain);

            // Persisted under VOLUME_KEY, the key loadVolume reads in the constructor.
            SPUtils.common().put(VOLUME_KEY, getVolume());
        }
    }

    /**
     * 添加播放事件监听器
     */
    @Override
    public void addPlayerEventListener(OnPlayerEventListener listener) {
        // Before prepare the list is null and the listener is dropped; a listener already present
        // is not added twice.
        if (listeners == null) return;
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 删除播放事件监听器
     */
    @Override
    public boolean removePlayerEventListener(OnPlayerEventListener listener) {
        if (listeners == null) return false;
        synchronized (listeners) {
            return listeners.remove(listener);
        }
    }

    /**
     * Checks in order for an empty queue, no entity at index and an unavailable file; each failure
     * goes to errorPolicy and returns. No caller in this class passes a policy, so an
     * ErrorReporter logs the error and posts it to listeners.
     */
    private void startPlayAt(int index, boolean playWhenError, ErrorPolicy<CocoMusic> errorPolicy) {
        if (errorPolicy == null) {
            errorPolicy = new ErrorReporter();
        }
        if (playQueue.size() == 0) {
            errorPolicy.handleError(PlayError.QUEUE_EMPTY, null);
            return;
        }

        CocoMusic music = playQueue.getEntityByIndex(index);
        if (music == null) {
            errorPolicy.handleError(PlayError.INDEX_ERROR, null);
            return;
        }

        if (!music.isAvailable()) {
            errorPolicy.handleError(PlayError.FILE_UNAVAILABLE, music);
            // MSG_PAUSE carries arg1 1, which the handler does not read; it pauses only if a track
            // is still playing.
            if (playWhenError && musicHandler != null) {
                musicHandler.obtainMessage(MusicHandler.MSG_PAUSE, 1, 0).sendToTarget();
            }
            return;
        }

        // doPlay stops the current track before queuing the new decode.
        doPlay(index, music, errorPolicy);
    }

    /**
     * Decoder callback for each PCM block: reconfigures MveManager on a format change or reset,
     * feeds the block, updates progress and lyrics, blocks while paused, and returns the current
     * mark to the decoder.
     */
    private MadCallback madCallback = new MadCallback() {
        @Override
        public int onPcmData(int channels, int samplerate, int len) {
            // A reset requested by resetMve re-enables the music path and reapplies the incoming
            // format before anything is fed.
            if (mveResetPending) {
                mveResetPending = false;
                MveManager.musicEnable(true);
                MveManager.musicConfig(samplerate, channels);
            }
            // A format change reconfigures MveManager; the AudioTrack minimum buffer size is only
            // logged.
            if (CocoMusicPlayer.this.sampleRate != samplerate || CocoMusicPlayer.this.channels != channels) {
                Logger2.info(TAG, "mMadCallback new AudioTrack channels = " + channels + " samplerate = " + samplerate + " minBufferSize = " + AudioTrack.getMinBufferSize(samplerate, channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
                CocoMusicPlayer.this.sampleRate = samplerate;
                CocoMusicPlayer.this.channels = channels;
                MveManager.musicConfig(samplerate, channels);
            }
            // After the silent lead-in the decoded PCM is fed; the first calls of each track feed
            // silence instead.
            if (!firstFeed) {
                byte[] temp = pcmBuffer.array();
                // Polls every 10 ms until musicFeed with a null array returns at least len, which
                // the code treats as room for the block, or until the mark becomes -1, so a stop
                // is not held up by a full buffer.
                while (true) {
                    int leftBytes = MveManager.musicFeed(null, pcmBuffer.arrayOffset(), -1);
                    if (leftBytes < len) {
                        try {
                            Thread.sleep(10L);
                        } catch(InterruptedException eex) {
                            eex.printStackTrace();
                        }
                    }
                    if (leftBytes >= len) {
                        break;
                    } else if (getPlayMark() == -1) {
                        break;
                    }
                }
                // Feeds the block and adds len to bytesFed, the count the progress step divides by
                // the byte rate.
                MveManager.musicFeed(temp, pcmBuffer.arrayOffset(), len);
                bytesFed += len;
            }
            else {
                // Post-increment: the count reads 0 and 1 on the first two calls and 2 on the
                // third, which ends the lead-in, so three silent blocks are fed. Each is
                // sampleRate bytes, so at 44100 Hz stereo 16-bit one block is 44100/176400 = 250
                // ms; the decoded data passed in those calls is not fed.
                if (silentFeedCount++ > 1) {
                    firstFeed = false;
                    silentFeedCount = 0;
                }
                byte[] temp = new byte[sampleRate];
                java.util.Arrays.fill(temp, (byte) 0);
                MveManager.musicFeed(temp, 0, temp.length);
                bytesFed += temp.length;
            }

            // Read once so the progress update, pause handling and return value all use the same
            // mark.
            int playMarkCurr = getPlayMark();

            //更新歌词播放进度
            if(sampleRate != 0 && channels != 0 && !TextUtils.isEmpty(currentPath) && !TextUtils.isEmpty(currentName)) {
                // 16-bit samples give 2 bytes per channel. At 44100 Hz stereo, byteRate is 176400;
                // with bytesFed 352800 the position is 2000 ms, minus 700 gives 1300 ms. Listeners
                // are notified only when it is more than 1000 ms past the last notified value.
                int byteRate = sampleRate * channels * 2;
                // 按字节率换算为毫秒，并减去 700ms
                currentProgress = Math.max(0, (bytesFed * 1000L / byteRate) - 700);
                // 每前进超过 1 秒通知一次
                if (currentProgress - playingDuration > 1000 && !isReleased()) {
                    playingDuration = currentProgress;
                    notifyDurationChanged();
                }

                LyricManager.getInstance().onSearchResult(currentPath, currentName, playMarkCurr, currentProgress);
            }

            // Blocks the thread that called onPcmData until resumeOrStart or stopInternal changes
            // the mark and notifies pauseLock; the while loop waits again on any wakeup that
            // leaves the mark at 1.
            if (playMarkCurr == 1) {//暂停
                eventHandler.sendEmptyMessage(MainEventHandler.MSG_PAUSE_PLAY);
                synchronized (pauseLock) {
                    try {
                        while (getPlayMark() == 1) {
                            pauseLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // On stop the fed-byte count is reset, MVE music is reset and disabled, and -1 is
            // returned to the decoder.
            if (playMarkCurr == -1){//停止
                bytesFed = 0;
                MveManager.musicReset();
                MveManager.musicEnable(false);
                Logger2.info(TAG, "mark == MARK_STOP MveManager.musicReset()");
            }
            return playMarkCurr;
        }
    };
    /**
     * Counts silent lead-in blocks; reset to 0 when the lead-in ends.
     */
    private int silentFeedCount = 0;
    String emptyString = "";
    /**
     * Plays one track on the executor. After the decode call returns, the Runnable stops, notifies
     * listeners and, when complete, posts an automatic MSG_NEXT to the music thread.
     */
    private void doPlay(final int index, final CocoMusic music, final ErrorPolicy<CocoMusic> errorPolicy) {
        // Setting the mark to -1 here makes a decode still running for the previous track get -1
        // from its next callback; the new Runnable waits behind it on the single-thread executor.
        stopInternal();//开始新任务时将旧的任务停止掉
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
                // A release between queueing and running skips the track.
                if(CocoMusicPlayer.this.isReleased())
                {
                    Logger2.info(TAG, "start play,run start but this is release ");
                    return;
                }
                Logger2.info(TAG, "run start   startPlay,index = " + index + ",music = " + music.toString());
                try {
                    boolean complete = true;
                    if (isDecoderReady()) {
                        // Mark 0 is set before decoding so onPcmData sees a playing state; the
                        // queue index is updated on the music thread through MSG_SET_INDEX, which
                        // also notifies listeners.
                        setPlayMark(0);
                        musicHandler.obtainMessage(MusicHandler.MSG_SET_INDEX, index, 0).sendToTarget();
                        currentPath = music.getPathName();
                        currentName = music.getDisplayName();
                        LyricManager.getInstance().onSearchResult(currentPath, currentName, 0, 0);
                        // Per-track counters are reset so progress and the silent lead-in start
                        // over for this track.
                        firstFeed = true;
                        bytesFed = 0;
                        playingDuration = 0;
                        currentProgress = 0;
                        totalDuration = 0;
                        MveManager.musicEnable(true);
                        // The code treats the return of this call as the end of the track.
                        int result = MadTool.nativeMadDecode(music.getPathName());
                        Logger2.info(TAG, "MadTool.nativeMadDecode result = " + result);
                        if (result == 0) {
                            // A clean decode clears the failure run, so the next failure counts
                            // from 1 again.
                            decodeErrorCount.set(0);
                        } else if (result == -1) {
                            errorPolicy.handleError(PlayError.DECODE_ERROR, music);
                        }
                        // complete decides whether to auto-advance. Result 0 advances. Result -1
                        // advances unless the error count reaches MAX_DECODE_RETRY. Any other
                        // result, or a mark that is no longer playing (a user stop or a newer
                        // track), does not advance.
                        if (isPlaying()) {
                            if (result != 0) {
                                if (result == -1) {
                                    int decodeErrorCountCurr = decodeErrorCount.get();
                                    // With the counter moved by ErrorReporter, the first and
                                    // second failures in a row give 1 and 2 and advance, the third
                                    // gives 3 and stops auto-advance, and a fourth wraps the
                                    // counter to 0 and advances again.
                                    if (decodeErrorCountCurr >= MAX_DECODE_RETRY) {
                                        complete = false;
                                    }
                                } else {
                                    complete = false;
                                }
                            }
                        } else {
                            //停止播放
                            complete = false;
                        }
                    } else {
                        //解码器未初始化
                        errorPolicy.handleError(PlayError.DECODE_ERROR, music);
                        complete = false;
                    }


                    // stopInternal runs before currentPath and currentName are cleared, so the
                    // lyric manager still gets the -1 state for this track.
                    stopInternal();
                    eventHandler.sendEmptyMessage(MainEventHandler.MSG_STOP_NOTIFY);
                    currentPath = null;
                    currentName = null;
                    if (complete) {
                        // arg1 1 marks the automatic next, which playNextInternal receives as
                        // delete.
                        musicHandler.obtainMessage(MusicHandler.MSG_NEXT, 1, 0).sendToTarget();
                    }
                    // When release happened during decoding, the native decoder is freed here, on
                    // the executor thread that used it.
                    if (isReleased()) {
                        MadTool.nativeMadRelease();
                        MveManager.musicEnable(false);
                        Logger2.info(TAG, "mAudioTrack.release(),MadTool.nativeMadRelease()");
                    }
                    // Resets the position and limit of the shared buffer before the next track.
                    if (pcmBuffer != null) {
                        ((Buffer) pcmBuffer).clear();
                    }
                    Logger2.info(TAG, "run end  isRelease = " + isReleased);
                } catch (Exception e) {
                    // Any exception from the steps above is reported to listeners as a decode
                    // error and counted by ErrorReporter.
                    errorPolicy.handleError(PlayError.DECODE_ERROR, music);
                    e.printStackTrace();
                    Logger2.error(TAG, e.toString());
                }
            }
        });
    }


    /**
     * 通知播放时长变化
     */
    private void notifyDurationChanged() {
        // Called directly from onPcmData, not through eventHandler, so listeners get
        // onDurationChanged on whatever thread the decoder calls back on.
        synchronized (listeners) {
            for (OnPlayerEventListener<CocoMusic> listener : listeners) {
                listener.onDurationChanged(playingDuration, totalDuration);
            }
        }
    }

    @Override
    public void resetMve() {
        // Only raises a flag; the reconfiguration happens in the next onPcmData call.
        mveResetPending = true;
    }

    /**
     * Runs on the music HandlerThread and serialises the queue and mark changes requested by the
     * public methods and by doPlay.
     */
    class MusicHandler extends Handler {

        @SuppressWarnings("Unused")
        public static final int MSG_PLAY_INDEX = 10;

        @SuppressWarnings("Unused")
        public static final int MSG_PLAY = 11;

        @SuppressWarnings("Unused")
        public static final int MSG_PAUSE = 12;

        @SuppressWarnings("Unused")
        public static final int MSG_STOP = 13;

        public static final int MSG_NEXT = 14;

        @SuppressWarnings("Unused")
        public static final int MSG_PREV = 15;

        @SuppressWarnings("unused")
        public static final int MSG_PLAY_ALL = 16;

        public static final int MSG_SET_INDEX = 17;
        public static final int MSG_TOGGLE = 18;
        public static final int MSG_VOLUME = 19;

        public MusicHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger2.info(TAG, "MusicHandler handleMessage,msg.what = " + msg.what);
            switch (msg.what) {
                case MSG_PLAY:
                    resumeOrStart();
                    eventHandler.sendEmptyMessage(MainEventHandler.MSG_START_PLAY);
                    eventHandler.sendEmptyMessage(MainEventHandler.MSG_MUSIC_CHANGE);
                    break;
                // obj takes priority over arg1; playMusic sets arg1 to -1 so only the entity path
                // can run.
                case MSG_PLAY_INDEX:
                    if (msg.obj != null && msg.obj instanceof CocoMusic) {
                        CocoMusic music = (CocoMusic) msg.obj;
                        playMusicEntity(music);
                    } else if (msg.arg1 >= 0) {
                        playIndex(msg.arg1);
                    }
                    break;
                case MSG_PAUSE:
                    pauseInternal();
                    break;
                case MSG_TOGGLE:
                    togglePlayInternal();
                    break;
                case MSG_STOP:
                    stopInternal();
                    break;
                case MSG_NEXT:
                    // arg1 is 1 only for the MSG_NEXT that doPlay posts after a track; playNext
                    // posts 0.
                    boolean isUserAction = msg.arg1 == 1;
                    playNextInternal(isUserAction);
                    break;
                case MSG_PREV:
                    playPrevInternal();
                    break;
                case MSG_PLAY_ALL:
                    setQueueInternal((ArrayList) msg.obj, msg.arg1, msg.arg2);
                    break;
                // Posted from the executor when a decode starts, so the index change happens on
                // this thread before listeners are told.
                case MSG_SET_INDEX:
                    Logger2.info(TAG, "PlayQueue.setCurrIndex = " + msg.arg1);

                    playQueue.setCurrIndex(msg.arg1);
                    eventHandler.sendEmptyMessage(MainEventHandler.MSG_START_PLAY);
                    eventHandler.sendEmptyMessage(MainEventHandler.MSG_MUSIC_CHANGE);
                    break;
                case MSG_VOLUME:
                    adjustVolumeInternal(msg.arg1);
                    break;
            }
        }
    }

    /**
     * Bound to the main looper; every listener callback except onDurationChanged is delivered
     * through it.
     */
    class MainEventHandler extends Handler {

        public static final int MSG_PLAY_ERROR = 101;

        public static final int MSG_QUEUE_CHANGE = 102;

        public static final int MSG_MUSIC_CHANGE = 103;

        public static final int MSG_START_PLAY = 104;

        public static final int MSG_STOP_NOTIFY = 105;

        public static final int MSG_PLAY_STATE = 106;
        public static final int MSG_LAZY_STATE = 107;

        public static final int MSG_PAUSE_PLAY = 108;

        public MainEventHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while there are no listeners are dropped, not kept for later.
            if (listeners == null || listeners.isEmpty()) return;
            switch (msg.what) {
                case MSG_PLAY_ERROR:
                    // obj is the map built by ErrorReporter, keyed "error" and "music"; music is
                    // null for the empty-queue and index errors.
                    HashMap info = (HashMap) msg.obj;
                    PlayError error = (PlayError) info.get("error");
                    CocoMusic music = (CocoMusic) info.get("music");
                    Logger2.error(TAG, "onPlayError,code = " + error.getCode() + ".message = " + error.getMessage());
                    for (@SuppressWarnings("rawtypes") OnPlayerEventListener listener : listeners) {
                        listener.onPlayError(error, music);
                    }
                    break;
                case MSG_QUEUE_CHANGE:
                    ArrayList<CocoMusic> entities = (ArrayList) msg.obj;
                    for (@SuppressWarnings("rawtypes") OnPlayerEventListener listener : listeners) {
                        listener.onPlayQueueChange(entities);
                    }
                    break;
                case MSG_MUSIC_CHANGE:
                    for (@SuppressWarnings("rawtypes") OnPlayerEventListener listener : listeners) {
                        // The index is read when the message is handled, so it reflects the queue
                        // at delivery time, not at posting time.
                        listener.onPlayMusicChange(getCurrentIndex());
                    }
                    break;
                case MSG_START_PLAY:
                    for (@SuppressWarnings("rawtypes") OnPlayerEventListener listener : listeners) {
                        listener.onMusicStartPlay(getCurrentIndex());
                    }
                    break;
                case MSG_STOP_NOTIFY:
                    for (@SuppressWarnings("rawtypes") OnPlayerEventListener listener : listeners) {
                        listener.onMusicStop();
                    }
                    break;
                case MSG_PLAY_STATE:
                    for (@SuppressWarnings("rawtypes") OnPlayerEventListener listener : listeners) {
                        listener.onPlayStateChange();
                    }
                    break;
                case MSG_LAZY_STATE:
                    for (@SuppressWarnings("rawtypes") OnPlayerEventListener listener : listeners) {
                        listener.onLazyPlayStateChange();
                    }
                    break;
                case MSG_PAUSE_PLAY:
                    for (@SuppressWarnings("rawtypes") OnPlayerEventListener listener : listeners) {
                        listener.onMusicPausePlay(getCurrentIndex());
                    }
                    break;
            }
        }
    }

    /**
     * Default error policy: logs, counts decode failures and forwards the error to listeners on
     * the main looper; it returns true for every error.
     */
    class ErrorReporter implements ErrorPolicy<CocoMusic> {

        @Override
        public boolean handleError(PlayError error, CocoMusic entity) {
            return reportError(error, entity);
        }

        /**
         * 播报播放错误
         */
        public boolean reportError(PlayError error, CocoMusic entity) {
            Logger2.warn(TAG, "PlayerError,code = " + error.getCode() + ",message = " + error.getMessage() + "musicPath = " + (entity == null ? "null" : entity.getPathName()));

            // Each DECODE_ERROR increments the counter. On the fourth it is reset to 0, so the
            // counts run 1, 2, 3, then back to 0.
            if (error == PlayError.DECODE_ERROR && decodeErrorCount.addAndGet(1) > MAX_DECODE_RETRY) {
                decodeErrorCount.set(0);
            }

            HashMap<String, Object> info = new HashMap<>();
            info.put("error", error);
            info.put("music", entity);
            //异步播报播放错误消息
            eventHandler.obtainMessage(MainEventHandler.MSG_PLAY_ERROR, info).sendToTarget();
            return true;
        }
    }

    /**
     * Consecutive decode failures, shared by ErrorReporter and doPlay, which run on the music
     * thread and the executor, hence the atomic counter.
     */
    private final AtomicInteger decodeErrorCount = new AtomicInteger(0);
    private static final int MAX_DECODE_RETRY = 3;
}
