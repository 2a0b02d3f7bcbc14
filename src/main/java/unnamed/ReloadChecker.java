/*
 * True only for URLs starting with the video or home custom-scheme prefix.
 */
package unnamed;

public class ReloadChecker {

    public static boolean isVideoOrHomeUrl(String url) {
        return url.startsWith("renvilin-vw://video/") || url.startsWith("renvilin-vw://home/");
    }
}
