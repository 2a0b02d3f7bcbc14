/*
 * Gathers device identifiers into maps. getBuildInfo fills an IdentityHashMap with build fields
 * and then passes it to putLocalIps. getDeviceInfo separately reads telephony, Wi-Fi, serial and
 * settings values into a HashMap. The two builders share no state, and each field is read inside
 * its own try, so one refused read does not stop the ones after it.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class DeviceInfo3 {

    // Collects build properties and the local IP addresses.
    public static Map getBuildInfo() {
        // Keys are compared by reference, so the literal keys here stay distinct from the
        // per-address keys putLocalIps adds. A get with the literal "localIP" finds none of those
        // entries, so readers must iterate over the entries instead.
        IdentityHashMap defs = new java.util.IdentityHashMap();
        try {
            defs.put("model", Build.MODEL);
        } catch (Exception e) {
            defs.put("model", "");
        }
        try {
            defs.put("buildId", android.os.Build.ID);
        } catch (Exception e) {
            defs.put("buildId", "");
        }
        try {
            defs.put("buildDisplay", android.os.Build.DISPLAY);
        } catch (Exception e) {
            defs.put("buildDisplay", "");
        }
        try {
            defs.put("brand", android.os.Build.BRAND);
        } catch (Exception e) {
            defs.put("brand", "");
        }
        putLocalIps(defs);
        return defs;
    }

    // Try to get as much identifying
    // information about the current device/user. NOTE: it is perfectly
    // reasonable for a particular field to be missing or empty.
    public static Map getDeviceInfo(Context context) {
        Map out = new HashMap();

        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // A SecurityException, thrown when the caller lacks the needed permission, is stored
            // as a null value, which HashMap accepts, so the key is present even when the read is
            // refused.
            out.put("deviceId", telephonyManager.getDeviceId());
        } catch (SecurityException reason) {
            out.put("deviceId", null);
        }

        WifiManager wifiMan = (WifiManager) context.
                getSystemService(Context.WIFI_SERVICE);
        try {
            out.put("macAddress", wifiMan.getConnectionInfo().getMacAddress());
        } catch (SecurityException reason) {
            out.put("macAddress", null);
        }

        // Build.SERIAL is the fallback. On API 26 and above getSerial replaces it, and if
        // getSerial is refused the fallback stays in place.
        String serial = android.os.Build.SERIAL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                serial = Build.getSerial();
            } catch (SecurityException reason) {}
        }
        out.put("serialNumber", serial);

        out.put("androidId", Settings.Secure.getString((context.getContentResolver()), Settings.Secure.ANDROID_ID));

        return out;
    }


    public static void putLocalIps(IdentityHashMap into) {
        // Adds every non-loopback local address under its own "localIP" key.
        Enumeration interfaces = null;
        try {
            // A SocketException while listing interfaces ends the scan but keeps the addresses
            // already added.
            interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = (NetworkInterface) interfaces.nextElement();
                Enumeration enumIpAddr = networkInterface.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress address = (InetAddress) enumIpAddr.nextElement();
                    if (!address.isLoopbackAddress()) {
                        // A new String instance each time, so the IdentityHashMap
                        // keeps one entry per address.
                        into.put(new String("localIP"), address.getHostAddress());
                    }
                }
            }
        } catch (SocketException e1) {
        }
    }

}
