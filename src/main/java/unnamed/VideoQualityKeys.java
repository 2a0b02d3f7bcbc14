/*
 * Constant keys for the 1080p, 720p and 480p video quality levels.
 */
package unnamed;

public class VideoQualityKeys {

    public static final String QUALITY_1080P = "video_1080_p";
    public static final String QUALITY_720P = "video_720_p";
    public static final String QUALITY_480P = "video_480_p";

}
