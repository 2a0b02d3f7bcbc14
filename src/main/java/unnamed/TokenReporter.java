/*
 * Sends token events to the monitor SDK under the basic.token key. Each event is a JSON object
 * with the token, current time in milliseconds, bid, device and an isKict flag. reportLoginToken
 * takes the token from the current AppConfig4 and sets the flag to 0; reportKickedToken takes the
 * token as a parameter and sets it to 1.
 */
package unnamed;

import com.privetix.aprsdk.ApMobileSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenReporter {
    public static final String TOKEN_MONITOR_KEY = "basic.token";

    public static void reportLoginToken(String bid) {
        // A JSONException here still sends the fields added so far.
        JSONObject event = new JSONObject();
        try {
            event.put("token", AppConfig4.getInstance().getToken());
            event.put("currentTime", System.currentTimeMillis());
            event.put("bid", bid);
            event.put("device", AppConfig4.getInstance().getDevice());

            // 0为正常登录，1为被踢
            event.put("isKict", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApMobileSDK.getInstance().appMonitor(TOKEN_MONITOR_KEY, "0", event.toString());
    }

    public static void reportKickedToken(String bid, String token) {
        JSONObject event = new JSONObject();
        try {
            // The token is passed in explicitly rather than read from AppConfig4.
            event.put("token", token);
            event.put("currentTime", System.currentTimeMillis());
            event.put("bid", bid);
            event.put("device", AppConfig4.getInstance().getDevice());

            // 0为正常登录，1为被踢
            event.put("isKict", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApMobileSDK.getInstance().appMonitor(TOKEN_MONITOR_KEY, "0", event.toString());
    }
}
