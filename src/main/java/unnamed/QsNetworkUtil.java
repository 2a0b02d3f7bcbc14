/*
 * Network helpers with three jobs. One checks connectivity across every reported network. One
 * fetches the device's public IP, ISP and city and stores them in the QsSessionInfo singleton,
 * with the work handed to HttpUtil.execute. One resolves a host name to an address, blocking while
 * it does. StatisticsReporter2 reads the stored IP, ISP and city when it builds report parameters,
 * so requestIpInfo has to finish before a report if those fields are to be filled.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import org.json.JSONObject;

public class QsNetworkUtil {

    /**
     * Endpoint for the IP lookup; the response is read as JSON with code and data fields.
     */
    private static final String policyUrl = "http://policy.example/pc/operator";

    //********************************************* 判断网络状态 ***************************************************************
    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Scans every network the manager reports, not only the active one, and any CONNECTED
            // entry makes the result true.
            NetworkInfo[] netWorkInfos = cm.getAllNetworkInfo();
            if (netWorkInfos != null) {
                for (int i = 0; i < netWorkInfos.length; i++) {
                    if (netWorkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
            }
        }
        // False when the service is missing, the list is null or empty, or no entry is connected.
        return result;
    }

    /**
     * 获取当前设备的IP信息
     */
    public static void requestIpInfo() {

        HttpUtil.execute(new Runnable() {
            @Override
            public void run() {
                URL url;
                HttpURLConnection conn = null;
                try {
                    url = new URL(policyUrl);
                    conn = HttpUtil.openConnection(url, "GET");
                    int code = conn.getResponseCode();
                    // Only a 200 response is parsed; any other code leaves the session fields as
                    // they were.
                    if (code == 200) {
                        InputStream inputStream = conn.getInputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        try {
                            // The whole body is gathered in memory, 1 KB at a time, before
                            // parsing.
                            while ((len = inputStream.read(buffer)) != -1) {
                                bos.write(buffer, 0, len);
                            }
                        } finally {
                            inputStream.close();
                        }
                        // Bytes are decoded with the platform default charset.
                        String result = bos.toString();

                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("code");
                        String dataJson = jsonObject.optString("data");
                        // Session fields are written only when code equals the string "0". The
                        // data value is itself a JSON string that gets parsed a second time, and
                        // missing keys come back as empty strings through optString.
                        if ("0".equals(status)) {
                            JSONObject jsonData = new JSONObject(dataJson);
                            String ip = jsonData.optString("ip");
                            QsSessionInfo.getInstance().setClientIp(ip);
                            QsSessionInfo.getInstance().setIsp(jsonData.optString("isp"));
                            QsSessionInfo.getInstance().setCity(jsonData.optString("city"));
                            DebugLog.info("QS", "当前设备的IP" + ip);
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // Every failure, JSON errors included, is only printed, so the caller never
                    // learns the lookup failed.
                    e.printStackTrace();
                } finally {
                    // The connection is released on both success and failure.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        });

    }


    //****************************************** 根据域名获取IP
    public static String resolveHostAddress(String hostName) {
        // Blocks on DNS. Returns null for a null or empty name or an unknown host, and otherwise
        // the resolved address in text form.
        if (hostName == null || hostName.length() == 0) return null;

        InetAddress resolved;
        try {
            resolved = InetAddress.getByName(hostName);
            if (resolved == null) return null;
        } catch (UnknownHostException e) {
            return null;
        }
        return resolved.getHostAddress();
    }
}
