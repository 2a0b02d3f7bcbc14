package com.privetix.skeleton.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import unnamed.SkeletonDI;

/**
 * The device's network state, read from the system on each call: whether there is a usable
 * connection, of which kind, and the device's addresses and DNS servers. init binds it to the
 * application context (RenviLinApplication calls it); before that it uses SkeletonDI's context.
 */
public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    private Context context;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        context = SkeletonDI.getInstance().getApplication();
    }

    private Context context() {
        return context != null ? context : SkeletonDI.getInstance().getApplication();
    }

    @SuppressWarnings("deprecation")
    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True while a connection is up. */
    @SuppressWarnings("deprecation")
    public boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    /** Kotlin callers read this as downLoadNetWork: whether downloads can run now. */
    public boolean getDownLoadNetWork() {
        return isNetworkAvailable();
    }

    @SuppressWarnings("deprecation")
    public boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @SuppressWarnings("deprecation")
    public boolean isMobileNetwork() {
        NetworkInfo info = activeNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    @SuppressWarnings("deprecation")
    public boolean isMobileConnected() {
        return isMobileNetwork() && activeNetwork().isConnected();
    }

    /** The first IPv4 address of an active, non-loopback interface, or "". */
    public String getLocalIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public String getIpAddress() {
        return getLocalIp();
    }

    /** The address that the Wi-Fi connection gave the device, or "" off Wi-Fi. */
    @SuppressWarnings("deprecation")
    public String getWifiIp() {
        WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !isWifi()) {
            return "";
        }
        WifiInfo info = wifi.getConnectionInfo();
        return info == null ? "" : ipv4(info.getIpAddress());
    }

    /** The first DNS server that the Wi-Fi DHCP gave, or "" off Wi-Fi. */
    @SuppressWarnings("deprecation")
    public String getWifiDns() {
        WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !isWifi() || wifi.getDhcpInfo() == null) {
            return "";
        }
        return ipv4(wifi.getDhcpInfo().dns1);
    }

    /** The DNS servers of the active network, comma separated, or "". */
    public String getLocalDns() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
        if (properties == null) {
            return "";
        }
        StringBuilder dns = new StringBuilder();
        List<InetAddress> servers = properties.getDnsServers();
        for (InetAddress server : servers) {
            if (dns.length() > 0) {
                dns.append(',');
            }
            dns.append(server.getHostAddress());
        }
        return dns.toString();
    }

    /** An address as Android's Wi-Fi API gives it: IPv4 in an int, lowest byte first. */
    private static String ipv4(int address) {
        if (address == 0) {
            return "";
        }
        return (address & 0xff) + "." + ((address >> 8) & 0xff) + "." + ((address >> 16) & 0xff) + "." + ((address >> 24) & 0xff);
    }
}
