/*
 * Static helpers that turn a possibly null Context into its application context and forward it to
 * DeviceInfoUtil, EnvelopeBuilder or ConfigProvider2. When the context is null they return 0 or
 * the caller's default instead. shouldReport combines an enabled flag, a per-business-type block
 * check and a LogSampler limit. buildEnvelope returns an error object in place of an envelope when
 * EnvelopeChecker rejects the context.
 */
package unnamed;

import android.content.Context;

import com.umeng.commonsdk.framework.UMLogDataProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsHelper {
    public static long getAvailableMemory(Context context) {
        if (context == null) {
            return 0L;
        }
        context = context.getApplicationContext();
        return DeviceInfoUtil.availableMemory(context);
    }

    public static long getTotalMemory(Context context) {
        if (context == null) {
            return 0L;
        }
        context = context.getApplicationContext();
        return DeviceInfoUtil.totalMemory(context);
    }

    /**
     * Returns true only for a non-null context with reporting enabled and a business type that is
     * not blocked. U_INTERNAL bypasses the sampler, while any other type is refused, and the limit
     * recorded, whenever LogSampler says it is limited.
     */
    public static boolean shouldReport(Context context, UMLogDataProtocol.UMBusinessType uMBusinessType) {
        boolean bl = false;
        if (context != null) {
            context = context.getApplicationContext();
            boolean bl2 = DeviceInfoUtil.isEnabled(context);
            int n = DeviceInfoUtil.getLevel(context);
            if (bl2) {
                if (uMBusinessType == UMLogDataProtocol.UMBusinessType.U_INTERNAL) {
                    if (!DeviceInfoUtil.isBlocked(context, uMBusinessType)) {
                        bl = true;
                    }
                } else if (LogSampler.isLimited()) {
                    UmengLogger.record(LogSampler.getLimit());
                } else if (!DeviceInfoUtil.isBlocked(context, uMBusinessType)) {
                    bl = true;
                }
            }
            // The sampler is reset whenever reporting is enabled and the level is positive, even
            // when this call returns false.
            if (bl2 && n > 0) {
                LogSampler.reset();
            }
        }
        return bl;
    }

    public static JSONObject buildEnvelope(Context context, JSONObject jSONObject, JSONObject jSONObject2) {
        EnvelopeLogger.debug("--->>> buildEnvelopeFile Enter.");
        // On rejection the caller gets {"exception":101}; if put throws, the object was already
        // created, so an empty object is returned rather than null.
        if (!EnvelopeChecker.getInstance().isValid(context)) {
            JSONObject result = null;
            try {
                result = new JSONObject();
                result.put("exception", 101);
            }
            catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
            return result;
        }
        return new EnvelopeBuilder().build(context.getApplicationContext(), jSONObject, jSONObject2);
    }

    /**
     * string3 serves both as the result for a null context and as the default handed to the store
     * lookup.
     */
    public static String getConfigValue(Context context, String string2, String string3) {
        if (context == null) {
            return string3;
        }
        context = context.getApplicationContext();
        return ConfigProvider2.get(context).store().getString(string2, string3);
    }

    public static long getCacheSize(Context context) {
        if (context == null) {
            return 0L;
        }
        context = context.getApplicationContext();
        return EnvelopeBuilder.estimateSize(context);
    }
}
