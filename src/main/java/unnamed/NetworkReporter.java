/*
 * Reports failed HTTP calls caught by the network-monitor SDK. install() sets an ErrorReporter as
 * the agent's upload listener. That listener filters each captured request, throttles bursts and
 * gathers device, network and cookie details. Depending on remote switches, it then logs a stats
 * event, posts a report to the app's server and sends a text alert to a webhook. The throttle
 * state lives in the reporter's fields, so a single listener instance must see all events.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.privetix.netmonitorsdk.entity.APUploadNetEntity;
import com.privetix.skeleton.manager.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkReporter {
    private static final String WEBHOOK_RELEASE = "https://oapi.dingtalk.com/robot/send?access_token=YOUR_RELEASE_ACCESS_TOKEN";
    private static final String WEBHOOK_DEBUG = "https://oapi.dingtalk.com/robot/send?access_token=YOUR_DEBUG_ACCESS_TOKEN";
    private static final String DINGTALK_BASE_URL = "https://oapi.dingtalk.com";

    public static void install(final Context context){
        AgentInit.uploadListener = new ErrorReporter(context);
    }

    /**
     * Keeps a rate limit across calls. requestCount counts sends whose gaps stay within WINDOW_MS.
     * windowStart holds the time of the last send or the start of a sleep. sleeping marks a
     * five-second pause after a burst.
     */
    static class ErrorReporter implements UploadListener {
        private static final int SLEEP_DURATION_MS = 5000; // 睡眠时间5秒
        private static final int WINDOW_MS = 1000; // 时间间隔1秒
        private static final int MAX_REQUESTS = 5; // 最大发送次数
        private Context context;
        private BaseApi httpClient;
        private int requestCount;
        private long windowStart;
        private boolean sleeping;

        public ErrorReporter(Context context){
            this.context=context;
        }

        @Override
        public void onNetEntity(APUploadNetEntity entity) {
            // Ignores missing entities, entries with no status, plain "200" responses and the
            // reporter's own URLs; any other status, such as 404 or 500, goes on.
            if (entity == null || TextUtils.isEmpty(entity.getRsp_status()) || TextUtils.equals(entity.getRsp_status(), "200")||isWhitelistedUrl(entity.getReq_url())) {
                return;
            }

            // Failures seen while the device is offline are dropped rather than reported.
            if (!NetworkManager.getInstance().isConnected()) {
                return;
            }
            // Worked trace, with windowStart starting at 0 so the first failure always resets the
            // count. Failures at 0, 200, 400, 600 and 800 ms are sent with counts 1 to 5. One at
            // 1000 ms finds the gap within a second and the count at 5, so it starts a sleep and
            // is dropped, as is everything up to 6000 ms. A failure at 6001 ms resets the count
            // and is sent.
            long currentTime = System.currentTimeMillis();
            // 如果正在睡眠中，检查睡眠时间是否已经达到规定时间
            if (sleeping && currentTime - windowStart <= SLEEP_DURATION_MS) {
                Log.e("TAG", "当前处于睡眠时间：已睡眠 " + (currentTime - windowStart));
                return;
            }

            // 距上次发送超过时间间隔，则重新开始计数
            if (currentTime - windowStart > WINDOW_MS) {
                Log.e("TAG", "间隔时间超过一秒，重新计数");
                requestCount = 0;
                sleeping = false;
            }

            // 如果在指定的时间窗口内已发送 MAX_REQUESTS 次，则开始睡眠
            if (currentTime - windowStart <= WINDOW_MS && requestCount >= MAX_REQUESTS) {
                Log.e("TAG", "在 " + WINDOW_MS + " 内发送了 " + MAX_REQUESTS + " 次，睡眠 " + SLEEP_DURATION_MS);
                requestCount = 0;
                sleeping = true;
                windowStart = currentTime;
                return;
            }

            // 正常发送
            windowStart = currentTime;
            requestCount++;
            Log.e("TAG", "正常发送统计，当前 " + WINDOW_MS + " 内发送了" + requestCount);
            String bid = SkeletonDI.getInstance().getAccountManager().getBid();
            String networkType = NetworkUtils2.getNetworkTypeName(context);
            String totalMemory = MemoryUtils2.getTotalMemory(context);
            String availableMemory = MemoryUtils2.getAvailableMemory(context);
            String wifiDns = NetworkManager.getInstance().getWifiDns();
            String localDns = NetworkManager.getInstance().getLocalDns();
            String wifiIp = NetworkManager.getInstance().getWifiIp();
            String localIp = NetworkManager.getInstance().getLocalIp();
            String netIp = entity.getDevice_ip();
            String statusCode = TextUtils.isEmpty(entity.getRsp_status()) ? "-1" : entity.getRsp_status();
            String headers = getCookies();
            Map<String, Object> params = StatsHelper.newParams();
            // Null values become empty strings so every field is present; reportToServer casts
            // reqBody, rspHeader and rspBody to String and reads their lengths.
            params.put("bid", bid == null ? "" : bid);
            params.put("phoneModel", Build.MANUFACTURER + " " + Build.MODEL);
            params.put("memory", "总内存：" + totalMemory + ", 可用内存：" + availableMemory);
            params.put("networkType", networkType == null ? "" : networkType);
            params.put("wifiDns", wifiDns == null ? "" : wifiDns);
            params.put("localDns", localDns == null ? "" : localDns);
            params.put("wifiIp", wifiIp == null ? "" : wifiIp);
            params.put("localIp", localIp == null ? "" : localIp);
            params.put("netIp", netIp == null ? "" : netIp);
            params.put("serverIp", entity.getReq_ip() == null ? "" : entity.getReq_ip());
            params.put("reqTime", entity.getReq_time() == null ? "" : entity.getReq_time());
            params.put("url", entity.getReq_url() == null ? "" : entity.getReq_url());
            params.put("reqHeader", entity.getReq_header() == null ? "" : entity.getReq_header());
            params.put("cookies", headers);
            params.put("reqBody", entity.getReq_body() == null ? "" : entity.getReq_body());
            params.put("reqTimeConsuming", entity.getRsp_time() == null ? "" : entity.getRsp_time());
            params.put("statusCode", statusCode);
            params.put("rspHeader", entity.getRsp_header() == null ? "" : entity.getRsp_header());
            params.put("rspBody", entity.getRsp_body() == null ? "" : entity.getRsp_body());
            params.put("isTimeOut",entity.getIs_timeout()==null ? "" : entity.getIs_timeout());
            params.put("timeOut",entity.getTimeout()==null ?"":entity.getTimeout());
            // Created on first use and reused for both the server report and the webhook alert.
            if (this.httpClient == null) {
                this.httpClient = new BaseApi(SkeletonDI.getInstance().getContext(), SkeletonDI.getInstance().getHttpConfig());
            }
            // The two switches are independent: the stats event and server report need the
            // net-report switch, and the alert needs its own.
            if (SkeletonDI.getInstance().getSwitchConfig().isNetReportEnabled()) {
                StatsHelper.onEvent("errorEvent", params);
                reportToServer(params);
            }
            if (SkeletonDI.getInstance().getSwitchConfig().isDingTalkAlertEnabled()) {
                sendDingTalkAlert(entity);
            }
        }

        // 获取cookie数据
        private String getCookies(){
            // Each cookie becomes one line of name=value with its expiry in milliseconds, path and
            // domain. A null or empty cookie list yields an empty string.
            List<Cookie> headerBuilders = SkeletonDI.getInstance().getHttpClient().getAllCookies();
            String headers = "";
            if (headerBuilders != null && headerBuilders.size() > 0) {
                StringBuilder headersBuilder = new StringBuilder();
                for (Cookie headerBuilder : headerBuilders) {
                    headersBuilder.append(headerBuilder.name())
                            .append("=")
                            .append(headerBuilder.value())
                            .append("; expires=")
                            .append(headerBuilder.expiresAt())
                            .append("; path=")
                            .append(headerBuilder.path())
                            .append("; domain=")
                            .append(headerBuilder.domain())
                            .append("\n");
                }
                headers = headersBuilder.toString();
            }
            return headers;
        }

        // 上报自身用到的地址不再统计
        private boolean isWhitelistedUrl(String url) {
            // Null or empty URLs are not whitelisted, so they are still reported.
            return !TextUtils.isEmpty(url) && (url.startsWith(DINGTALK_BASE_URL)||url.startsWith("http://api.gameapp.example/api/base/request_network_report")||url.startsWith("http://api.gameapp.example/api/heartbeat/keep"));
        }

        private void reportToServer(Map<String,Object> params) {
            String reqBody=(String)params.get("reqBody");
            String rspHeader=(String)params.get("rspHeader");
            String rspBody=(String)params.get("rspBody");

            // The server report is posted only when the request body, response header or response
            // body is longer than 200 characters; shorter failures go only to the stats event.
            if(reqBody.length() > 200 || rspHeader.length() > 200 || rspBody.length()>200 ){
                RequestParams requestParams =httpClient.newParams();

                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    requestParams.put(entry.getKey(), entry.getValue());
                }

                String statusCode = (String) params.get("statusCode");
                // The sign is the MD5 hex digest of the status code with a fixed suffix appended.
                requestParams.put("sign", Md5Utils.md5Hex(statusCode + "#SIGN_SALT"));
                httpClient.post("http://api.gameapp.example/api/base/request_network_report", requestParams).subscribe();
            }
        }

        private void sendDingTalkAlert(APUploadNetEntity entity) {
            try {
                JSONObject json = new JSONObject();
                json.put("msgtype", "text");
                JSONObject textJson = new JSONObject();
                textJson.put("content", buildAlertMessage(entity));
                json.put("text", textJson);
                String data = json.toString();
                // The body is a JSON text message whose content comes from buildAlertMessage; a
                // JSONException is only printed.
                List<SettingsItem> headers = new ArrayList<>();
                headers.add(new NameValuePair2("Content-Type", "application/json"));
                // Testable builds post to the debug webhook, all others to the release one.
                if(BuildConfigHolder.INSTANCE.isTestable()){
                    httpClient.postBody(WEBHOOK_DEBUG, headers, data).subscribe();
                }else {
                    httpClient.postBody(WEBHOOK_RELEASE, headers, data).subscribe();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private String buildAlertMessage(APUploadNetEntity entity) {
            // One line each for URL, request body, request time and status code, then a platform
            // line; null fields appear as the text "null".
            return "错误链接：" + entity.getReq_url() +"\n"+
                   "post参数：" + entity.getReq_body() +"\n"+
                   "请求时间：" + entity.getReq_time() +"\n"+
                   "响应码：" + entity.getRsp_status() +"\n"+
                   "平台：Android";
        }
    }
}
