// Plain stand-in of FFmpegMediaMetadataRetriever (wseemann.media) for this app: the served
// library ships only native code, which cannot load here. Written from its callers.
package wseemann.media;

import android.graphics.Bitmap;

/** Reads metadata and frames of a media file. Nothing is decoded here: every read gives null. */
public class FFmpegMediaMetadataRetriever {

    public FFmpegMediaMetadataRetriever() {
    }

    public void setDataSource(String path) {
    }

    public String extractMetadata(String key) {
        return null;
    }

    public byte[] getFrameAtTimeToByte(long timeUs, int option) {
        return null;
    }

    public Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
        return null;
    }

    public void release() {
    }
}
