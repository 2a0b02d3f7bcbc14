package com.privetix.skeleton.modules.voicereceptionhall.entity.music;

import java.util.ArrayList;

/** A saved play list: the paths of its music files, in order. */
public class PlayListInfo {
    private String name;
    private ArrayList<String> musicPaths;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getMusicPaths() {
        return musicPaths;
    }

    public void setMusicPaths(ArrayList<String> musicPaths) {
        this.musicPaths = musicPaths;
    }
}
