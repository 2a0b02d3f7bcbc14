package com.privetix.skeleton.modules.voicereceptionhall.entity.music;

import java.util.ArrayList;
import java.util.List;

/** A music player over a play queue of T. */
public interface IMusicPlayer<T> {
    void prepare();

    boolean isPrepare();

    void release();

    T getCurrentMusic();

    void play();

    void play(int index);

    void play(Object music);

    void pause();

    void playToggle();

    void stop();

    void playNext();

    void playPrev();

    /** Replaces the queue with list and plays from index; option tells how to start. */
    void playAll(List<T> list, int index, int option);

    /** Adds to the queue; returns what was added. */
    ArrayList<T> addToPlayQueue(ArrayList<T> entities);

    T removeEntity(int index);

    boolean removeEntity(Object music);

    boolean isPlaying();

    boolean isPause();

    boolean isStop();

    PlayMode getPlayMode();

    void setPlayMode(PlayMode playMode);

    long getDuration();

    long getPlayingDuration();

    long getCurrProgress();

    int getQueueSize();

    int getCurrentIndex();

    ArrayList<T> getQueueList();

    void adjustVolume(int volume);

    int getVolume();

    void addPlayerEventListener(OnPlayerEventListener listener);

    boolean removePlayerEventListener(OnPlayerEventListener listener);

    /** Sets the audio engine's music input up again before the next chunk. */
    void resetMve();
}
