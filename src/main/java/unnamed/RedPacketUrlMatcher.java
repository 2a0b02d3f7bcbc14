/*
 * Tests only the URL prefix for the share-red-packet-record command; the context is never
 * consulted.
 */
package unnamed;

import android.content.Context;

public class RedPacketUrlMatcher {

    public boolean isShareRedPacketUrl(Context context, String url) {
        return url.startsWith("renvilin-vw://shareRedPacketRecord");
    }
}
