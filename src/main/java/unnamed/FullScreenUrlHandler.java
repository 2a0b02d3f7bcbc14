/*
 * Maps the start and end full-screen scheme URLs to the JS bridge's setOrientation with 8 and 0,
 * and returns true only for those two prefixes.
 */
package unnamed;

public class FullScreenUrlHandler extends BaseActionHandler {
    public static boolean handleFullScreen(WebViewFragmentDelegate delegate, String url) {
        if (url.startsWith("renvilin-vw://startFullScreen")) {
            delegate.getJsBridge().setOrientation(delegate, 8);
            return true;
        } else if (url.startsWith("renvilin-vw://endFullScreen")) {
            delegate.getJsBridge().setOrientation(delegate, 0);
            return true;
        }

        return false;
    }
}
