package com.privetix.skeleton.modules.voicereceptionhall.entity.music;

/**
 * Called by the mp3 decoder for every decoded chunk of PCM data; returns the play mark the decoder
 * goes on with.
 */
public interface MadCallback {
    int onPcmData(int channels, int samplerate, int len);
}
