package com.privetix.skeleton.modules.voicereceptionhall.entity.music;

import java.util.ArrayList;
import java.util.List;

/** The room music state saved between sessions (as JSON). */
public class VoiceRoomMusicCache {
    private List<CocoMusic> musicList = new ArrayList<>();
    private PlayMode playingMode = PlayMode.LOOP;
    private int volume = 50;
    private boolean playing;
    private boolean testing;

    public List<CocoMusic> getMusicList() {
        return musicList;
    }

    public void setMusicList(List<CocoMusic> musicList) {
        this.musicList = musicList;
    }

    public PlayMode getPlayingMode() {
        return playingMode;
    }

    public void setPlayingMode(PlayMode playingMode) {
        this.playingMode = playingMode;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isTesting() {
        return testing;
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }
}
