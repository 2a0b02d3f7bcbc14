/*
 * Forwards a filled HttpRequestData to QOKHttp's URL recorder. A null object or one whose url is
 * null or empty is dropped without recording.
 */
package unnamed;

import android.text.TextUtils;

import com.renbelia.android.core.job.net.i.QOKHttp;

public class NetworkRecorder {

    public static void record(HttpRequestData requestData) {
        if (requestData == null || TextUtils.isEmpty(requestData.url)) {
            return;
        }

        QOKHttp.recordUrlRequest(requestData.url, requestData.code,
                requestData.requestSize, requestData.responseSize, requestData.startTime,
                requestData.costTime);
    }
}
