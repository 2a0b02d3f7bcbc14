package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.privetix.skeleton.modules.tools.apkdownload.IApkDownloadInfo;

import java.net.URLDecoder;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5DownloadHandler {

    private String sourceTag;

    public void setSourceTag(String tag) {
        this.sourceTag = tag;
    }

    public void bindDownloadListener(Context context, WebView webView) {
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            Logger2.info("HandleH5DownLoadAction", "onDownloadStart:" + url);
            String appName = "";
            String pName = "";
            //得到URL 的所有信息
            if (url.contains("n=") && url.contains("p=") && url.contains("?")) {
                String subString = url.substring(url.indexOf("?"));
                String diffValue[] = subString.split("&");
                for (String queryPart : diffValue) {
                    if (queryPart.startsWith("n=") || queryPart.startsWith("?n=")) {
                        appName = queryPart.substring(queryPart.indexOf("=") + 1);
                        appName = URLDecoder.decode(appName) + ".apk";
                    }
                    if (queryPart.startsWith("p=") || queryPart.startsWith("?p=")) {
                        pName = queryPart.substring(queryPart.indexOf("=") + 1);
                    }
                }
            }
            if (url.endsWith("pdf")) {
                SkeletonDI.getInstance().getModules().getApkDownloader().openPdf(context, url);
                webView.goBack();
            } else {
                if (SkeletonDI.getInstance().getModules().getApkDownloader() != null) {
                    IApkDownloadInfo info = SkeletonDI.getInstance().getModules().getDownloadFactory().createDownloadInfo(url, sourceTag, pName, false);
                    if (TextUtils.isEmpty(sourceTag)) {
                        if (TextUtils.isEmpty(appName)) {
                            info.setFileName(UUID.randomUUID() + ".apk");
                            SkeletonDI.getInstance().getModules().getApkDownloader().download(context, SkeletonDI.getInstance().getModules().getDownloadFactory().createFlags(false, false, true), info);
                        } else {
                            info.setFileName(appName);
                            SkeletonDI.getInstance().getModules().getApkDownloader().download(context, SkeletonDI.getInstance().getModules().getDownloadFactory().createDefaultFlags(), info);
                        }
                    } else {
                        SkeletonDI.getInstance().getModules().getApkDownloader().download(context, SkeletonDI.getInstance().getModules().getDownloadFactory().createFlags(false, false, true), info);
                    }
                }
            }
        });
    }

    public void postJsonArray(Context context, Handler handler, String param) {
        try {
            JSONArray jsonArray = new JSONArray(param);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                if (i == 0) {
                    handler.post(new ImmediateJsonTask(this, context, json));
                } else {
                    handler.postDelayed(new DelayedJsonTask(this, context, json),
                            i * 1000 - 1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void handleJsonNow(Context context, JSONObject json) {
        handleJson(context, json);
    }

    final void handleJsonDelayed(Context context, JSONObject json) {
        handleJson(context, json);
    }

    private void handleJson(Context context, JSONObject json) {
        if (json != null) {
            downloadFromJson(context, json.toString());
        }
    }

    public static void downloadFromJson(Context context, String param) {
        try {
            param = param.replaceAll("&quot;", "\"");
            JSONObject object = new JSONObject(param);
            String pName = object.optString("packName");
            String appName = object.optString("fileName", "");
            String isTX = object.optString("isYYB");
            object.optInt("isZhw");

            String url = object.optString("link");
            String des;
            if (appName.indexOf(".") != -1) {
                des = appName.substring(0, appName.indexOf("."));
            } else {
                des = appName;
            }

            IApkDownloadInfo info = SkeletonDI.getInstance().getModules().getDownloadFactory().createDownloadInfo(url, des, pName, true);
            if (isTX.equals("1")) {
                String pkId = object.optString("appId");
                String apkUrl = object.optString("apkUrl");
                int version = object.optInt("versionCode");
                info.setApkUrl(apkUrl);
                SkeletonDI.getInstance().getModules().getYybDownloader().download(context, false,
                        SkeletonDI.getInstance().getModules().getDownloadFactory().createYybDownloadInfo(info, version, pkId));
            } else {
                if (TextUtils.isEmpty(appName)) {
                    info.setFileName(UUID.randomUUID() + ".apk");
                    SkeletonDI.getInstance().getModules().getApkDownloader().download(context, SkeletonDI.getInstance().getModules().getDownloadFactory().createFlags(false, false, true), info);
                } else {
                    SkeletonDI.getInstance().getModules().getApkDownloader().download(context, SkeletonDI.getInstance().getModules().getDownloadFactory().createDefaultFlags(), info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
