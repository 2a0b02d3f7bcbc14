package com.privetix.skeleton.modules.voicereceptionhall.entity.music;

import java.util.ArrayList;

/** OnPlayerEventListener that ignores every event; override the ones wanted. */
public class OnPlayerEventListenerAdapter<T> implements OnPlayerEventListener<T> {
    @Override
    public void onPlayError(PlayError error, T music) {
    }

    @Override
    public void onPlayQueueChange(ArrayList<T> musics) {
    }

    @Override
    public void onPlayMusicChange(int position) {
    }

    @Override
    public void onMusicStartPlay(int position) {
    }

    @Override
    public void onMusicPausePlay(int position) {
    }

    @Override
    public void onMusicStop() {
    }

    @Override
    public void onPlayStateChange() {
    }

    @Override
    public void onLazyPlayStateChange() {
    }

    @Override
    public void onDurationChanged(long playingDuration, long totalDuration) {
    }
}
