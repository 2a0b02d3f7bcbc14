package com.privetix.skeleton.modules.voicereceptionhall.entity.music;

/** Decides whether a found audio file is taken into a list. */
public interface IAudioFilter<T> {
    boolean accept(T audio);
}
