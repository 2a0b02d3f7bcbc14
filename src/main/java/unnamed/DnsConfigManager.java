/*
 * Fetches a remote DNS configuration on a background executor, parses its switch value and cache
 * duration from JSON, and keeps them in volatile fields that other threads read. initWithCallback
 * starts the fetch through the private requestConfig. Its callback stores the values and compares
 * the duration with the one persisted in shared preferences. It notifies the optional listener
 * when they differ, then persists the new value. Until a fetch succeeds, remoteSwitch stays null
 * and cacheDuration stays 0.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.privetix.aprsdk.ApMobileSDK;
import com.renbelia.android.core.job.func.FuncTrace;

import org.json.JSONException;
import org.json.JSONObject;

public class DnsConfigManager {

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily, and the JVM's class-initialization locking makes that creation thread-safe.
     */
    static class InstanceHolder {
        static DnsConfigManager INSTANCE = new DnsConfigManager();
    }

    private String enabledFlag;

    private DnsConfigManager() {
    }

    public String getRemoteSwitch() {
        return remoteSwitch;
    }

    public String getEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(String enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    /**
     * Written on the executor thread and read from others; volatile makes the latest value visible
     * without locking.
     */
    private volatile String remoteSwitch;

    public int getCacheDuration() {
        return cacheDuration;
    }

    private volatile int cacheDuration = 0;

    public static DnsConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context appContext) {
        initWithCallback(appContext, null);
    }

    public void initWithCallback(final Context context, final ConfigListener listener) {
        requestConfig(new DnsConfigCallback() {
            @Override
            public void onConfig(DnsConfigResponse dnsConfigResponse) {
                if (dnsConfigResponse != null) {
                    remoteSwitch = dnsConfigResponse.getSwitch();
                    cacheDuration = dnsConfigResponse.getCacheDuration();
                    // The listener fires only on a change: a stored 300 and a fetched 600 trigger
                    // onConfigChanged, while a fetched 300 does not; the comparison runs before
                    // the write below so it still sees the previous value.
                    if (SharedPrefsHelper.getDefaultInt(context, AppConstants.KEY_CACHE_DURATION) != cacheDuration) {
                        if (listener != null) {
                            listener.onConfigChanged();
                        }
                    }
                    SharedPrefsHelper.putDefaultInt(context, AppConstants.KEY_CACHE_DURATION, cacheDuration);
                }
            }

            @Override
            public void onError() {
                // An empty response or unparsable JSON only records a click event; the switch and
                // duration fields keep their previous values.
                ApMobileSDK.getInstance().clickEvent(AppConstants.CLICK_EVENT);
            }
        });
    }

    /**
     * 请求配置
     *
     * @param callback 配置回调
     */
    private void requestConfig(final DnsConfigCallback callback) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                String url = DnsConstants.CONFIG_URL;
                HttpProbe connect = new HttpProbe();
                String response = connect.fetch(url);
                Logger2.info("requesDnsConfig", "" + response);
                if (!TextUtils.isEmpty(response)) {
                    JSONObject result;
                    try {
                        result = new JSONObject(response);
                        // optString and optInt fall back to an empty string and 0 when a key is
                        // missing, so a JSON object without these keys still reaches onConfig
                        // rather than onError.
                        String aSwitch = result.optString("switch");
                        int cacheDuration = result.optInt("cacheDuration");
                        DnsConfigResponse dnsConfigResponse = new DnsConfigResponse(aSwitch,
                                cacheDuration);
                        if (callback != null) {
                            callback.onConfig(dnsConfigResponse);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError();
                    }
                }
                FuncTrace.dispatch(now, "method-execution",
                        "void com.privetix.dnshijack.cache.DNSCache$2.run()", null, this, this, "DNSCache$2.java:109",
                        "execution(void com.privetix.dnshijack.cache.DNSCache$2.run())", "run", null);
            }
        });
    }

    public interface ConfigListener {
        void onConfigChanged();
    }

}
