/*
 * Contract for a request that takes a context, app key, channel, pid and scan id and returns a
 * string.
 */
package unnamed;

import android.content.Context;

public interface RequestSender {
    String request(Context context, String appkey, String appChannel, String appPid, String scanId);
}
