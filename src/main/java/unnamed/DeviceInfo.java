/*
 * Gathers device identifiers and environment facts: a cached Android ID, a hashed device mark,
 * IMEI and IMSI, Wi-Fi or interface MAC addresses, build properties and a set of emulator
 * heuristics. getDeviceId2 and getDeviceMark keep their results in MMKV's default store under
 * fixed keys, so later calls reuse the stored value. getDeviceMark calls lacksLightSensor and
 * getDeviceId2 to build its seed. MAC lookup falls back from WifiManager to the wlan0
 * NetworkInterface and then to the sysfs address file, or to any other interface with a hardware
 * address. Permission-gated reads go through hasPermission, which reports true below Android M.
 */
package unnamed;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 设备信息
 */

public class DeviceInfo {
  private static final String TAG = DeviceInfo.class.getName();
  /**
   * Returned by getImei when READ_PHONE_STATE is not held.
   */
  private static final String NO_PERMISSION = "no_permission";
  /**
   * IMEI value that hasFakeImei treats as an emulator sign; it is compared case-insensitively.
   */
  private static final String FAKE_IMEI = "000000000000000";
  /**
   * Address that getConnectionInfo reports when the real one is withheld. The MAC methods use it
   * both to trigger their fallbacks and as a last-resort result.
   */
  private static final String DEFAULT_MAC = "02:00:00:00:00:00";
  /**
   * sysfs file holding the wlan0 hardware address, read by readMacFromSysFile.
   */
  private static final String WLAN0_ADDRESS_FILE = "/sys/class/net/wlan0/address";

  /**
   * Caches the Android ID in MMKV under bs_device_id. An empty stored value counts as missing, so
   * when Secure.ANDROID_ID is null or empty the method stores "" and queries Settings again on
   * every call.
   */
  public static String getDeviceId2(Context context) {
    String android_id;
    android_id = MMKV.defaultMMKV().getString("bs_device_id", "");
    if (!TextUtils.isEmpty(android_id)) {
      Logger2.info("deviceId", "deviceId" + android_id + " fromSP");
    } else {
      android_id = Settings.Secure.getString(
          context.getContentResolver(), Settings.Secure.ANDROID_ID
      );
      Logger2.logCallerMessage("lg.UCBDeviceManager getDeviceUnique(UCBDeviceManager.java:70)" + android_id);
      android_id = (TextUtils.isEmpty(android_id)) ? "" : android_id;
      MMKV.defaultMMKV().putString("bs_device_id", android_id);
      Logger2.info("deviceId", "deviceId" + android_id + " fromSecure.ANDROID_ID");
    }
    return android_id;
  }

  /**
   * 获取设备标记
   * 情况一：设备存在光传感器时：使用序列号。
   * 情况二：设备不存在光传感器时：deviceId+随机数+当前时间。
   * 拼出的值为空或为unknown时改用lieyou+当前时间，最后取md5。
   */
  public static String getDeviceMark(Context context) {
    // Computed once and cached under bs_device_mark. Later calls return the stored hash even if
    // sensors or build data change.
    String device_mark = MMKV.defaultMMKV().getString("bs_device_mark", "");
    if (TextUtils.isEmpty(device_mark)) {
      String id;
      // Without a light sensor, the seed includes Math.random and the current time in
      // milliseconds, so the mark cannot be reproduced after the cache is cleared. With a light
      // sensor, the build serial is used.
      if (lacksLightSensor(context)) {
        double random = Math.random();
        long l = System.currentTimeMillis();
        id = getDeviceId2(context) + random + l;
      } else {
        id = Build.SERIAL;
      }
      // Build.UNKNOWN covers devices that withhold the serial. The fixed prefix plus the time
      // keeps the seed non-empty before MD5 hashing.
      if (TextUtils.isEmpty(id) || Build.UNKNOWN.equals(id)) {
        id = "renvilin" + System.currentTimeMillis();
      }
      device_mark = Md5Utils.md5(id);
      MMKV.defaultMMKV().putString("bs_device_mark", device_mark);
    }
    return device_mark;
  }

  /**
   * 获取设备id
   *
   * @return IMEI
   */
  public static String getImei(Context context) {
    String imei = NO_PERMISSION;
    if (hasPermission(
        context,
        Manifest.permission.READ_PHONE_STATE
    )) {
      TelephonyManager tm = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      // Only SecurityException is caught. The telephony service may still return null, and that
      // null is what gets logged and returned.
      try {
        imei = tm.getDeviceId();
      } catch (SecurityException e) {
      }
    }
    Logger2.info(TAG, "imei->" + imei);
    return imei;
  }

  public static String getMacAddress(Context context) {
    return getWifiMacAddress(context);
  }
  /**
   * Returns "" when WifiInfo is null or reports no address. Only the placeholder address triggers
   * the wlan0 and sysfs fallbacks.
   */
  public static String getWifiMacAddress(Context context) {
    String macAddress = "";
    WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
    //getConnectionInfo 返回固定默认值“02:00:00:00:00:00”时，改从wlan0网卡或系统文件读取。
    if (null != wifiInfo && DEFAULT_MAC.equals(wifiInfo.getMacAddress())) {
      try {
        // readWlan0Mac returns null only when no wlan0 interface exists or enumeration throws. An
        // empty string (wlan0 without an address) is used as is, and the sysfs file is not read.
        String macStr = readWlan0Mac();
        if (null != macStr) {
          macAddress = macStr;
        } else {
          // Any exception from the sysfs read, including one from toggling Wi-Fi, is caught below
          // and yields the placeholder.
          macAddress = readMacFromSysFile(wifiMgr);
        }
      } catch (Exception e) {
        Logger2.error("MobileAcces", "Erreur lecture propriete Adresse MAC ");
        macAddress = DEFAULT_MAC;
      }
    } else {
      //wifiInfo 为 null 时返回空值
      if (null != wifiInfo && null != wifiInfo.getMacAddress()) {
        macAddress = wifiInfo.getMacAddress();
      }
    }
    return macAddress;
  }

  /**
   * 获取macAddress
   */
  public static String getMacAddressOrDefault(Context context) {
    // Unlike getWifiMacAddress, a null WifiInfo or a null address also falls back to
    // getMacFromAnyInterface instead of giving "".
    WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
    String macAddress;
    //getConnectionInfo 返回固定默认值“02:00:00:00:00:00”时，改从其他网卡读取。
    if (null != wifiInfo && DEFAULT_MAC.equals(wifiInfo.getMacAddress())) {
      macAddress = getMacFromAnyInterface();
    } else {
      //wifiInfo 为 null 时也从其他网卡读取
      if (null != wifiInfo && null != wifiInfo.getMacAddress()) {
        macAddress = wifiInfo.getMacAddress();
      } else {
        macAddress = getMacFromAnyInterface();
      }
    }
    return macAddress;
  }

  /**
   * Formats wlan0's hardware address as uppercase hex pairs joined by colons; for example, bytes
   * 0x02, 0x1A give "02:1A". Returns "" if wlan0 has no address, and null if wlan0 is absent or
   * enumeration throws.
   */
  private static String readWlan0Mac() {
    try {
      List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
      for (NetworkInterface intf : interfaces) {
        if (intf.getName().equalsIgnoreCase("wlan0")) {
          byte[] mac = intf.getHardwareAddress();
          if (mac == null) {
            return "";
          }

          StringBuilder buf = new StringBuilder();
          for (byte aMac : mac) {
            buf.append(String.format("%02X:", aMac));
          }
          // Removes the trailing colon left by the "%02X:" format. The length check covers a
          // zero-length address.
          if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
          }
          return buf.toString();
        }
      }
    } catch (Exception e) {
      Logger2.error("MobileAcces", "Erreur lecture propriete Adresse MAC ");
    }
    return null;
  }

  /**
   * Turns Wi-Fi on before reading the file. In finally, Wi-Fi stays enabled only if the saved
   * state was exactly WIFI_STATE_ENABLED; any other saved state, such as enabling or unknown,
   * leads to disabling it.
   */
  private static String readMacFromSysFile(WifiManager wifiManager) throws Exception {
    int wifiState = wifiManager.getWifiState();
    wifiManager.setWifiEnabled(true);
    try {
      File fl = new File(WLAN0_ADDRESS_FILE);
      FileInputStream fin = new FileInputStream(fl);
      String ret = readStreamToString(fin);
      fin.close();
      return ret;
    } finally {
      boolean enabled = WifiManager.WIFI_STATE_ENABLED == wifiState;
      wifiManager.setWifiEnabled(enabled);
    }
  }

  /**
   * Reads the whole stream as UTF-8 in 2048-char chunks and closes it even on failure. A null
   * stream gives the literal "No Contents".
   */
  private static String readStreamToString(InputStream is) throws IOException {
    String contents;
    if (is != null) {
      Writer writer = new StringWriter();
      char[] buffer = new char[2048];
      try {
        Reader reader = new BufferedReader(
            new InputStreamReader(is, "UTF-8"));
        int n;
        while ((n = reader.read(buffer)) != -1) {
          writer.write(buffer, 0, n);
        }
      } finally {
        is.close();
      }
      contents = writer.toString();
    } else {
      contents = "No Contents";
    }
    return contents;
  }

  /**
   * 获取MAC地址
   */
  public static String getMacFromAnyInterface() {
    // Returns the first interface other than wlan0 that has a hardware address, in enumeration
    // order and formatted like readWlan0Mac. The placeholder is returned if no interface qualifies
    // or enumeration throws.
    try {
      List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
      for (NetworkInterface intf : interfaces) {
        if (!intf.getName().equalsIgnoreCase("wlan0")) {
          byte[] mac = intf.getHardwareAddress();
          if (mac == null) {
            continue;
          }

          StringBuilder buf = new StringBuilder();
          for (byte aMac : mac) {
            buf.append(String.format("%02X:", aMac));
          }
          if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
          }

          String macStr = buf.toString();
          String upperCaseMac = macStr.toUpperCase();
          return upperCaseMac;
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return DEFAULT_MAC;
  }

  /**
   * 获取设备id
   *
   * @return androidId（拿不到就用imei）
   */
  public static String getDeviceIdOrAndroidId(Context context) {
    // Falls back to the IMEI only when ANDROID_ID is null, not when it is empty. Here the IMEI
    // read has no permission check or catch, unlike getImei.
    String deviceId = Settings.Secure.getString(context.getContentResolver(),
        Settings.Secure.ANDROID_ID);
    if (deviceId == null) {
      TelephonyManager tm = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      deviceId = tm.getDeviceId();
    }
    return TextUtils.isEmpty(deviceId) ? "" : deviceId;
  }

  /**
   * 判断当前设备是否为模拟器
   */
  public static boolean isEmulator(Context context) {
    // Evaluation short-circuits in this order, so the sensor checks run only when the IMEI and
    // serial checks are false. Any single sign marks the device as an emulator.
    return hasFakeImei(context)
        || isSerialUnknown()
        || lacksGravitySensor(context)
        || lacksLightSensor(context);
  }

  /**
   * emulator 特征：Imei为000000000000000或型号为sdk
   */
  public static boolean hasFakeImei(Context context) {
    // Without READ_PHONE_STATE, both the IMEI check and the model check are skipped and false is
    // returned.
    if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
      TelephonyManager tm = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      String imei;
      try {
        imei = tm.getDeviceId();
      } catch (SecurityException e) {
        imei = null;
      }
      if (FAKE_IMEI.equalsIgnoreCase(imei)) {
        return true;
      }
      if ("sdk".equals(Build.MODEL) || "google_sdk".equals(Build.MODEL)) {
        return true;
      }
    }
    return false;
  }

  /**
   * emulator 特征：Serial: not support
   */
  private static boolean isSerialUnknown() {
    String serial;
    try {
      // getSerial may throw SecurityException without the phone-state permission. That case is
      // treated as "not unknown", so it does not count as an emulator sign.
      serial = Build.VERSION.SDK_INT >= 28 ? Build.getSerial() : Build.SERIAL;
    } catch (SecurityException e) {
      return false;
    }
    return serial.equals(Build.UNKNOWN);
  }

  /**
   * emulator 特征：没有重力传感器
   */
  private static boolean lacksGravitySensor(Context context) {
    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    // A null default sensor means the hardware is absent; lacksLightSensor below uses the same
    // test.
    Sensor g = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
    return g == null;
  }

  /**
   * emulator 特征：没有光传感器
   */
  public static Boolean lacksLightSensor(Context context) {
    SensorManager mgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    Sensor light = mgr.getDefaultSensor(Sensor.TYPE_LIGHT);
    return light == null;
  }

  public static String getImsi(Context context) {
    TelephonyManager mTelephonyManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    return mTelephonyManager.getSubscriberId();
  }

  public static String getDeviceModel() {
    return Build.MODEL;
  }

  public static String getBrand() {
    return Build.BRAND;
  }

  public static String getManufacturer() {
    return Build.MANUFACTURER;
  }

  public static String getSdkCodename() {
    return VERSION.CODENAME;
  }

  public static boolean isAppInForeground(Context context) {
    ActivityManager activityManager = (ActivityManager) context.getSystemService(
        Context.ACTIVITY_SERVICE);
    // getRunningTasks(1) asks only for the top task. On newer Android releases it may report only
    // the caller's own tasks.
    List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
    if (tasks == null || tasks.isEmpty()) {
      return false;
    }
    ComponentName componentInfo = tasks.get(0).topActivity;
    if (componentInfo.getPackageName() != null && componentInfo.getPackageName()
        .equals(context.getPackageName())) {
      return true;
    } else {
      return false;
    }
  }

  public static String getModel() {
    return Build.MODEL;
  }

  public static ComponentName getTopActivity(Context context) {
    ActivityManager activityManager = (ActivityManager) context.getSystemService(
        Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
    // Assumes at least one task is reported; an empty list throws IndexOutOfBoundsException here.
    ComponentName componentInfo = tasks.get(0).topActivity;
    return componentInfo;
  }

  /**
   * 当前手机系统是否不低于4.0
   */
  public static boolean isApiLevelAtLeast14() {
    return VERSION.SDK_INT >= VERSION_CODES.ICE_CREAM_SANDWICH;
  }

  /**
   * 当前手机系统是否不低于2.3
   */
  public static boolean isApiLevelAtLeast9() {
    return VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD;
  }

  /**
   * Get the current process' name.
   *
   * @param context Application context
   * @return Process name
   */
  public static String getCurrentProcessName(Context context) {
    // Matches this process's pid against the running processes and returns null when no entry
    // matches.
    final int pid = android.os.Process.myPid();
    final ActivityManager mActivityManager = (ActivityManager) context.getSystemService(
        Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
        .getRunningAppProcesses()) {
      if (appProcess.pid == pid) {
        return appProcess.processName;
      }
    }

    return null;
  }

  public static boolean hasPermission(Context context, String permission) {
    // Runtime permissions exist only from Android M. Before that, permissions are granted at
    // install time, so true is returned.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return ActivityCompat.checkSelfPermission(context, permission)
          == PackageManager.PERMISSION_GRANTED;
    }
    return true;
  }
}
