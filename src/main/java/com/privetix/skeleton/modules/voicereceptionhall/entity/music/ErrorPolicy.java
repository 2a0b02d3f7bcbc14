package com.privetix.skeleton.modules.voicereceptionhall.entity.music;

/** Handles a playing error of an entity; true when the error was handled. */
public interface ErrorPolicy<T> {
    boolean handleError(PlayError error, T entity);
}
