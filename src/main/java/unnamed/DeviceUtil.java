/*
 * Reads device and environment facts on Android: identifiers (IMEI, Android ID, IMSI, Wi-Fi MAC),
 * screen orientation, process identity, build model and release, and CPU details parsed from
 * /proc/cpuinfo. Several identifier getters combine the same two sources in different orders and
 * fall back differently. getDeviceId3 prefers the telephony id and returns "" when nothing is
 * found, getImei can return null after an exception, and getUniqueId prefers the Android ID.
 * getImei checks permission through this class's own hasPermission, while the other
 * permission-gated getters call PermissionUtils.hasPermission. All methods are static and share no
 * state.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Scanner;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

public class DeviceUtil {

    /**
     * 这个方法获取imei 需要读取imei的权限. 如果没有权限就使用AndroidId。
     * @param context your own context
     * @return imei or AndroidId, and return "" which is not null.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId3(Context context) {
        String deviceid = null;

        if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // A SecurityException from getDeviceId is treated like a missing id, so the Android ID
            // is read instead.
            try {
                deviceid = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                deviceid = null;
            }

            if (deviceid == null) {
                deviceid = Settings.Secure.getString(context.getContentResolver(),
                        "android_id");
            }
        } else {
            deviceid = Settings.Secure.getString(context.getContentResolver(),
                    "android_id");
        }

        // TextUtils.isEmpty covers both null and "", so this method never returns null.
        if (TextUtils.isEmpty(deviceid)) {
            deviceid = "";
        }
        return deviceid;
    }

    /**
     * 这个方法获取AndroidId
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                "android_id");
        return android_id;
    }

    /**
     * 手机是否是横屏
     * @param context your own context
     * @return
     */
    public static boolean isLandscape(Context context ) {
        int ori = context.getResources().getConfiguration().orientation;
        switch (ori) {
            case ORIENTATION_LANDSCAPE:
                return true;
            case ORIENTATION_PORTRAIT:
                return false;
            default:
                return false;
        }

    }

    /**
     * 如果有权限则获取IMEI,没有权限则获取androidId
     * @param context
     *            上下文
     * @return IMEI号或androidId
     */
    public static String getImei(Context context) {
        String macId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Without the permission the telephony call is skipped and macId stays null, which
            // sends it to the Android ID fallback below.
            macId = hasPermission(context, Manifest.permission.READ_PHONE_STATE) ?
                    telephonyManager.getDeviceId() : null;
            if (TextUtils.isEmpty(macId)) {
                macId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            // Any exception in this block, such as a failing system-service call, makes the method
            // return null rather than "", unlike getDeviceId3.
            Logger2.error("RecommendHttpModule", "getDeviceInfo is exception. machinedid is can't get ");
            macId = null;
        }

        return macId;
    }

    /**
     * 判断应用是否有指定的权限
     * @param context
     *            上下文
     * @param permissionName
     *            需要验证的权限
     * @return true:有权限，false:无权限
     */
    public static boolean hasPermission(Context context, String permissionName) {

        // On API 23 and above checkSelfPermission is looked up by reflection and invoked on the
        // given context; any reflection or invocation failure counts as not granted.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class[] parameterTypes = new Class[] { String.class };
                Method checkSelfPermissionMethod = Class
                        .forName("android.content.Context")
                        .getMethod("checkSelfPermission", parameterTypes);
                return (Integer) checkSelfPermissionMethod.invoke(context,
                        permissionName) == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                return false;
            }
        } else {
            // Below API 23 the package manager is asked whether this app's own package holds the
            // permission.
            int permission = context.getPackageManager().checkPermission(
                    permissionName, context.getPackageName());
            if (permission == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }


    /** 获取当前设备唯一Id：优先使用AndroidId，没有时在有权限的情况下使用IMEI
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    public static String getUniqueId(Context context) {
        String uniqueId = "";

        try {
            uniqueId = Settings.Secure.getString(context.getContentResolver(),
                    "android_id");

            // The telephony id is tried only when the Android ID is null; an empty Android ID is
            // kept here and turned into "" below.
            if (uniqueId == null && PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                uniqueId = tm.getDeviceId();
            }

            if (TextUtils.isEmpty(uniqueId)) {
                uniqueId = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            uniqueId = "";
        }

        return uniqueId;
    }

    /** 获取手机运营商
     *
     * @param context
     * @return
     */
    public static String getOperatorName(Context context) {

        // This default label is also returned when the IMSI is empty or matches none of the listed
        // prefixes.
        String providerName = "无卡";
        String IMSI = getImsi(context);

        if (IMSI != null && !IMSI.equals("")) {
            // The leading five IMSI digits are matched as prefixes, e.g. "46001..." selects the
            // second label, and an IMSI starting with any other digits keeps the default.
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                providerName = "中国移动";
            } else if (IMSI.startsWith("46001")) {
                providerName = "中国联通";
            } else if (IMSI.startsWith("46003")) {
                providerName = "中国电信";
            }
        }

        return providerName;
    }

    /** 获取 IMSI ，国际移动用户识别码
     *
     * @param context
     * @return
     */
    public static String getImsi(Context context) {
        if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // "" is returned when the permission is missing or the call throws
                // SecurityException; otherwise getSubscriberId's value is passed through as is.
                return tm.getSubscriberId();
            } catch (SecurityException e) {
                return "";
            }
        }
        return "";
    }

    /**
     * 程序是否在前（主）进程
     * @param context 应用上下文对象context
     * @return 是否在主进程里
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }

        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // A null or empty process list makes the method return false.
        if (am.getRunningAppProcesses() != null && am.getRunningAppProcesses().size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
                if (appProcess != null && appProcess.pid == pid) {
                    Logger2.logCallerMessage(appProcess.processName);
                    // This is the main process only when its process name equals the package name;
                    // any other process name returns false.
                    return context.getPackageName().equals(appProcess.processName);
                }
            }
        }

        return false;
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the name of the entry whose pid matches this process, or null when none does.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Android系统版本号
     *
     * @return Android系统版本号
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }


    /** 有权限时获取IMEI，否则返回null
     *
     * @param context
     * @return
     */
    public static String getTelephonyDeviceId(Context context) {
        String deviceId = null;

        if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns null when the permission is missing or the telephony service is unavailable;
            // otherwise whatever getDeviceId returns.
            if (tm == null) {
                return null;
            } else {
                return tm.getDeviceId();
            }
        }

        return deviceId;
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();

        // Returns "" instead of null when the connection info reports no MAC address.
        if (info.getMacAddress() != null) {
            return info.getMacAddress();
        } else {
            return "";
        }
    }

    public static String[] getCpuInfo() {
        String cpuInfoPath = "/proc/cpuinfo";
        String line = "";
        String[] cpuInfo = {"", ""};
        String[] tokens;
        try {
            FileReader fr = new FileReader(cpuInfoPath);
            BufferedReader reader = new BufferedReader(fr, 8192);
            // Tokens from index 2 onward of the first line are joined, each followed by a space,
            // into cpuInfo[0]; "Processor : ARMv7 rev 1" splits into [Processor, :, ARMv7, rev, 1]
            // and gives "ARMv7 rev 1 ".
            line = reader.readLine();
            tokens = line.split("\\s+");
            for (int i = 2; i < tokens.length; i++) {
                cpuInfo[0] = cpuInfo[0] + tokens[i] + " ";
            }
            // The third token of the second line is appended to cpuInfo[1]; on an IOException both
            // entries keep whatever they held at that point, starting from "".
            line = reader.readLine();
            tokens = line.split("\\s+");
            cpuInfo[1] += tokens[2];
            reader.close();
        } catch (IOException e) {
        }
        return cpuInfo;
    }

    /**
     * 从 /proc/cpuinfo 读取 Hardware 字段
     *
     * @return 硬件名称，读取不到时返回空串
     */
    public static String getHardwareName() {

        FileInputStream is = null;
        String hardWareName = "";

        try {
            is = new FileInputStream("/proc/cpuinfo");
            Scanner sc = new Scanner(is);
            while (sc.hasNextLine()) {
                // findInLine searches only the current line for the label; when it is found,
                // nextLine returns the rest of that line after the label, and a later match
                // overwrites an earlier one.
                if (sc.findInLine("Hardware\t:") != null) {
                    hardWareName = sc.nextLine();
                }
                // This call moves past the current line; any scanner exception, such as running
                // out of lines, ends the loop and keeps the last value found.
                sc.nextLine();
            }

        } catch (Exception e) {
        } finally {
            // The stream is closed in finally whether or not scanning succeeded; a failure while
            // closing is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return hardWareName;

    }
}
