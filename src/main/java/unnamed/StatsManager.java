package unnamed;

import android.content.Context;

import com.privetix.aprsdk.ApMobileSDK;
import com.privetix.aprsdk.CommonUtils;
import com.privetix.aprsdk.bean.AprData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Event statistics under their own app key: each event becomes a report that the statistics SDK
 * ({@link ApMobileSDK}) sends. Events before {@link #init} are dropped.
 */
public class StatsManager {

    private static final StatsManager instance = new StatsManager();

    private final Map<String, Integer> counts = new HashMap<>();
    private final String guid = UUID.randomUUID().toString().replace("-", "");
    private Context context;
    private String appKey;
    private String userKey;
    private String channel;

    public static StatsManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context, String appKey, String userKey, String channel) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey;
        this.userKey = userKey;
        this.channel = channel;
    }

    public void onEvent(String key, Map<String, Object> params) {
        report(key, params, -1);
    }

    /** Like {@link #onEvent}, with how often this key was reported in this process, this time included. */
    public void onEventWithCount(String key, Map<String, Object> params) {
        int count;
        synchronized (this) {
            Integer before = counts.get(key);
            count = before == null ? 1 : before + 1;
            counts.put(key, count);
        }
        report(key, params, count);
    }

    private void report(String key, Map<String, Object> params, int count) {
        Context ctx = context;
        if (ctx == null) {
            return;
        }
        ApMobileSDK sdk = ApMobileSDK.getInstance();
        if (sdk.getApSdkCallback() == null) {
            return;
        }
        AprData aprData = new AprData();
        aprData.action = "event";
        aprData.logid = UUID.randomUUID().toString().replace("-", "");
        aprData.guid = guid;
        aprData.clitime = System.currentTimeMillis();
        aprData.hdrData = CommonUtils.getHeaderMessage(ctx, appKey, channel, sdk.getApSdkCallback());
        aprData.params.put("key", key);
        aprData.params.put("userkey", userKey);
        if (count > 0) {
            aprData.params.put("count", String.valueOf(count));
        }
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                aprData.params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        sdk.sendAprData(aprData);
    }
}
