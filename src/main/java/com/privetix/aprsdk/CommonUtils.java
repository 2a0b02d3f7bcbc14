package com.privetix.aprsdk;

import android.content.Context;
import android.os.Build;

import com.privetix.aprsdk.bean.AprData;
import com.privetix.aprsdk.bean.HdrData;

import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.OkHttpClient;

import unnamed.BaseCommonUtils;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.StringUtils2;

public class CommonUtils extends BaseCommonUtils {


    public static HdrData getHeaderMessage(ApMobileSDK apmobileSDK) {
        String projectId = apmobileSDK.getAppKey();
        String channelId = apmobileSDK.getAppKey();
        return getHeaderMessage(apmobileSDK.getContext(), projectId, channelId, apmobileSDK.getApSdkCallback());
    }

    /**
     * @return nullable,if get failed
     */
    public static HdrData getHeaderMessage(Context context, String projectId, String channelId, ApSdkCallback apSdkCallback) {
        HdrData hdrData = null;
        try {
            String machineId = getDeviceInfo(context);// getunique machine no, and return
            String OSVERSION = String.valueOf(Build.VERSION.SDK_INT);// the android version (int),like 19-19

            String LOADERVER = apSdkCallback.getRecNowLoaderVer();
            String ADDONVER = apSdkCallback.getRecNowAddonVer();
            String VENDOR = Build.MANUFACTURER;

            String appver = apSdkCallback.getAppVersoin();
            String networkType = getNetWorkType(context);

            hdrData = new HdrData();
            hdrData.appkey = projectId;
            hdrData.channel = channelId;
            hdrData.machineid = machineId;
            hdrData.ostype = "Android";
            hdrData.osver = OSVERSION;
            hdrData.loaderver = LOADERVER;
            hdrData.addonver = ADDONVER;
            hdrData.vendor = VENDOR;
            hdrData.appver = appver;
            hdrData.networktype = networkType;
            hdrData.phone = "0";
        } catch (Exception e) {
            log.severe(String.format("can't get the device info, %s, %s, because of %s", projectId, channelId, e.getMessage()));
        }

        return hdrData;
    }


    public static boolean writeAprDataToDisk(ApMobileSDK apmobileSDK, AprData aprData) {
        log.info(String.format("write to disk:%s", aprData));
        return true;
    }


    private static final String SEND_URL = "http://report.example/i.gif";

    // posts the apr data as a form to the given url
    private static boolean post(String url, AprData aprData) {
        if (aprData == null) {
            return false;
        }

        Map<String, String> kvMap = kv2map(aprData.toKvData());
        if (kvMap == null || kvMap.isEmpty()) {
            return false;
        }

        OkHttpClient okHttpClient = CommonUtils.getHttpClient();
        try {
            FormBody.Builder builder = new FormBody.Builder();
            Set<Map.Entry<String, String>> entries = kvMap.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                // toKvData has URL-encoded the values already
                builder.addEncoded(entry.getKey(), entry.getValue());
            }
            FormBody body = builder.build();
            Request.Builder requestBuilder = new Request.Builder();
            Request request = requestBuilder.url(url).removeHeader("User-Agent").addHeader("User-Agent", "kvaprsdk").post(body).build();
            Response response = okHttpClient.newCall(request).execute();
            if (response.code() == 200) {
                log.info(url + ", post success:" + aprData);
                return true;
            }
        } catch (Exception e) {
            log.severe(String.format("post apr data error, because of %s, %s", e.getMessage(), aprData));
        }
        return false;
    }

    public static void main(String[] args) {

        String params = "action=mbmyapps&logid=488c6a73ae6c4a0cac359cf8f6c16fe0&clitime=1443002866760&guid=4bfd5fd6bf384773b083cdad428f128e&appkey=testappkey&channel=YWlwYWk=&machineid=ODY3NDY0MDIwMTQ1MTQw&loaderver=MS4wMw==&addonver=Mi4wNA==&ostype=QW5kcm9pZA==&osver=MTk=&vendor=WGlhb21p&appver=MS4w&networktype=dW5rbm93bg==&phone=&applist=5b6u5L+hOmNvbS50ZW5jZW50Lm1tOjYuMi41LjUzX3IyNTY1ZjE4OjYyMSxXUFMgT2ZmaWNlOmNuLndwcy5tb2ZmaWNlX2VuZzo3LjEuMzoxMDksd29ybGQ6Y29tLmV4YW1wbGUud29ybGQ6MS4wOjEs5omL55S1562SOmNvbS5kZXZ1bmkuZmxhc2hsaWdodDo1LjEuNToxNjUs5pSv5LuY5a6dOmNvbS5lZy5hbmRyb2lkLkFsaXBheUdwaG9uZTo5LjEuMC4wOTE4MDE6Nzks55m+5bqm5Zyw5Zu+OmNvbS5iYWlkdS5CYWlkdU1hcDo4LjIuNTo2MzUs5bCP57Gz6YeR6J6NOmNvbS54aWFvbWkuanI6MS42LjI6MTgs55m+5bqm6L6T5YWl5rOV5bCP57Gz54mIOmNvbS5iYWlkdS5pbnB1dF9taTo0LjEuNC4yNDo2MCxVYmVyOmNvbS51YmVyY2FiOjMuNjEuMzozMDg1OSzlhpvmo4s6Y29tLmNudmNzLmp1bnFpOjEuNDk6MTQ5LFFROmNvbS50ZW5jZW50Lm1vYmlsZXFxOjUuNi4wOjI0Mizlvq7ljZo6Y29tLnNpbmEud2VpYm86NS4zLjA6MjAyMSzCoOe+juWbosKgOmNvbS5zYW5rdWFpLm1laXR1YW46NS41LjQ6MjU0LOaLm+WVhumTtuihjDpjbWIucGI6My4xLjA6MzEw&v=1";
        String result = kv2base64Params(params);
        System.out.println("result: \n" + result);
    }


    public static boolean sendAprData(AprData aprData, int domainRetryCount, String[] iplist) {
        // try domain
        for (int i = 1; i <= domainRetryCount; i++) {
            log.info("retry=" + i);
            if (post(SEND_URL, aprData)) {
                return true;
            }
        }

        // if failed, then try ips
        if (iplist == null || iplist.length == 0) {
            return false;
        }

        // random one given ip
        int randomIndex = new Random().nextInt(iplist.length);//[0, n)
        String ip = iplist[randomIndex];
        // fall back to the domain when the picked ip is empty
        String domain = "report.example";
        String checkDomain = StringUtils2.isEmpty(ip) ? domain : ip;
        final String url = SEND_URL.replace(domain, checkDomain);

        return post(url, aprData);
    }

}
