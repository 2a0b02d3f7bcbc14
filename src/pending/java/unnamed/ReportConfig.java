/*
 * Stateless static pass-throughs that answer reporting questions for a Context. The enabled check
 * goes to DeviceInfoUtil. Every other call goes to AnalyticsHelper: the business-type check, JSON
 * envelope building from config plus overrides, a keyed config lookup with a default, and three
 * long readings. Because nothing is stored here, calls need no order.
 */
package unnamed;

import android.content.Context;

import com.umeng.commonsdk.framework.UMLogDataProtocol;

import org.json.JSONObject;

/**
 * ReportConfig
 *
 * Reporting configuration management
 */
public class ReportConfig {

    public static boolean isEnabled(Context context) {
        return DeviceInfoUtil.isEnabled(context);
    }

    public static boolean isBusinessEnabled(Context context, UMLogDataProtocol.UMBusinessType type) {
        return AnalyticsHelper.shouldReport(context, type);
    }

    public static JSONObject buildPayload(Context context, JSONObject config, JSONObject overrides) {
        return AnalyticsHelper.buildEnvelope(context, config, overrides);
    }

    /**
     * The default is handed on to the lookup unchanged, so when it applies is decided there.
     */
    public static String fetchParam(Context context, String key, String defaultValue) {
        return AnalyticsHelper.getConfigValue(context, key, defaultValue);
    }

    /**
     * The value is whatever AnalyticsHelper.getCacheSize returns, not a separately stored time.
     */
    public static long getLastTime(Context context) {
        return AnalyticsHelper.getCacheSize(context);
    }

    public static long getElapsed(Context context) {
        return AnalyticsHelper.getAvailableMemory(context);
    }

    public static long getInterval(Context context) {
        return AnalyticsHelper.getTotalMemory(context);
    }
}
