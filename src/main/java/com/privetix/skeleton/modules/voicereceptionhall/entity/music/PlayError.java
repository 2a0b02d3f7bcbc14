package com.privetix.skeleton.modules.voicereceptionhall.entity.music;

/** Why a track could not be played. */
public enum PlayError {
    QUEUE_EMPTY(1, "play queue is empty"),
    INDEX_ERROR(2, "index out of play queue"),
    FILE_UNAVAILABLE(3, "music file is unavailable"),
    DECODE_ERROR(4, "music decode failed");

    private final int code;
    private final String message;

    PlayError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
