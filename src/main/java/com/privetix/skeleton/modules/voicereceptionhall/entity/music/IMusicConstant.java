package com.privetix.skeleton.modules.voicereceptionhall.entity.music;

/** States of the lyric view. */
public interface IMusicConstant {
    int STATE_DEFAULT = 0;
    int STATE_LOADING = 1;
    int STATE_LOADED = 2;
    int STATE_NO_LYRIC = 3;
    int STATE_ROWS_REGISTER = 4;
    int STATE_SCROLL_STOP = 5;
}
