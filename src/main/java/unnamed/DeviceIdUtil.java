/*
 * Derives a device identifier by passing a string to Md5Utils.md5Hex. The string is the IMEI from
 * DeviceUtil or, when that is null or empty, the Android ID concatenated with the build
 * fingerprint, manufacturer, product, model and serial.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public final class DeviceIdUtil {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId(Context context) {
        String deviceId = DeviceUtil.getImei(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getAndroidId(context);
            deviceId += Build.FINGERPRINT;
            deviceId += Build.MANUFACTURER;
            deviceId += Build.PRODUCT;
            deviceId += Build.MODEL;
            deviceId += Build.SERIAL;
        }
        return Md5Utils.md5Hex(deviceId);
    }
}
