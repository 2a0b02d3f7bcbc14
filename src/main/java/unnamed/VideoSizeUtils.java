/*
 * Reads a local video's width and height from its metadata with MediaMetadataRetriever. It swaps
 * them when the rotation tag is "90", so the result describes the upright frame, and it returns
 * {0, 0} when anything fails.
 */
package unnamed;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class VideoSizeUtils {

    public static int[] getVideoSize(String localUrl) {
            MediaMetadataRetriever infoRetriever = null;
            // Stays {0, 0} if setDataSource throws or a dimension is missing, since
            // Integer.parseInt throws on null and the catch swallows it.
            int[] result = {0, 0};
            try {
                infoRetriever = new MediaMetadataRetriever();
                infoRetriever.setDataSource(localUrl);
                String width = infoRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = infoRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String rotationStr = infoRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // Only a rotation string of exactly "90" swaps the values; any other value,
                // including null, keeps width then height. For example, a 1920x1080 clip tagged 90
                // gives {1080, 1920}.
                if ("90".equals(rotationStr)) {
                    result = new int[]{Integer.parseInt(height), Integer.parseInt(width)};
                } else {
                    result = new int[]{Integer.parseInt(width), Integer.parseInt(height)};
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // release runs in finally, so the retriever is freed on both the success and
                // failure paths. Its IOException is caught because release declares it.
                if (null != infoRetriever) {
                    try {
                        infoRetriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return result;
    }
}
