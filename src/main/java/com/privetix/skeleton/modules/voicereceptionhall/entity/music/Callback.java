package com.privetix.skeleton.modules.voicereceptionhall.entity.music;

/** Receives the result of an asynchronous music operation. */
public interface Callback<E> {
    void onCallback(E result);
}
