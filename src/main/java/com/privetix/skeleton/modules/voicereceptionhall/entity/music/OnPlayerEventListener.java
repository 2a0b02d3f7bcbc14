package com.privetix.skeleton.modules.voicereceptionhall.entity.music;

import java.util.ArrayList;

/** Events of a music player. */
public interface OnPlayerEventListener<T> {
    void onPlayError(PlayError error, T music);

    void onPlayQueueChange(ArrayList<T> musics);

    void onPlayMusicChange(int position);

    void onMusicStartPlay(int position);

    void onMusicPausePlay(int position);

    void onMusicStop();

    void onPlayStateChange();

    void onLazyPlayStateChange();

    void onDurationChanged(long playingDuration, long totalDuration);
}
