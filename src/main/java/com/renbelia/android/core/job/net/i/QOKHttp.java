package com.renbelia.android.core.job.net.i;

import com.renbelia.android.api.Client;
import com.renbelia.android.core.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Network monitoring of the APM: one finished http request becomes a sample of the APM client.
 */
public class QOKHttp {

    public static void recordUrlRequest(String url, int code, long requestSize, long responseSize,
            long startTime, long costTime) {
        if (!Client.isWorking(Config.ITEM_NET)) {
            return;
        }
        Map<String, String> sample = new HashMap<>();
        sample.put("type", "net");
        sample.put("url", url);
        sample.put("code", String.valueOf(code));
        sample.put("reqsize", String.valueOf(requestSize));
        sample.put("respsize", String.valueOf(responseSize));
        sample.put("start", String.valueOf(startTime));
        sample.put("cost", String.valueOf(costTime));
        Client.record(sample);
    }
}
