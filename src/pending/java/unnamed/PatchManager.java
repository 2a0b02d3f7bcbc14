/*
 * Checks a server for a patch and routes the answer to a PatchCallback. An error flag in
 * preferences stops the check; otherwise a patch-info request decides whether to clean, download,
 * reuse the local file or report an error. Downloads go through PatchDownloadCallback, whose tasks
 * call back into reportDownloadResult and reportDownload. The shared NetClient timeout is lowered
 * to 5000 for the check and set to 10000 when the check ends. Every callback notification is
 * guarded by a null check.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.privetix.aprsdk.ApMobileSDK;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 管理Patch的操作
 */

public class PatchManager {
    /**
     * Preference key; when it reads true, checkPatch reports "patch_error" and sends no request.
     */
    public static final String PATCH_OCCUR_ERROR = "patch_occur_error";

    //上下文对象
    public Context context;

    /**
     * 检查是否需要更新Patch
     */
    public static void checkPatch(final Context context, final PatchCallback callback) {
        /*--------------- 1.已标记补丁出错时直接不加载 -------------------*/
        if (AppServices.getInstance().getPreferences().get(PATCH_OCCUR_ERROR, false)) {
            if (callback != null) {
                callback.onPatchError("patch_error");
            }
            return;
        }

        /*--------------------------2.请求服务器获取patch更新-------------------------------------->*/
        NetClient.setTimeout(5000);
        // The app id is sent as the flavor, next to the app version, in the query.
        String flavor = BuildConfigHolder.INSTANCE.getAppId();
        NetClient.get("https://m.videoapp.example/mobile/apps/apps.php?module=common&func=patch&os=1&appver="
                + AppServices.getInstance().getAppInfo().getVersion() + "&flavor=" + flavor, new JsonHttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Logger2.logCallerMessage("patch接口访问成功，返回data信息：" + jsonObject);
                NetClient.setTimeout(10000);
                try {
                    // A missing data object makes the next optString throw, and the catch below
                    // then reports "exception".
                    JSONObject data = jsonObject.optJSONObject("data");
                    Logger2.logCallerMessage(jsonObject.toString());
                    String patchUrl = data.optString("patchUrl");
                    String patchMd5 = data.optString("patchMd5");
                    String isClean = data.optString("isClean");

                    // The file name is the last path segment of the URL, so a/b/fix.apk gives
                    // fix.apk. It is computed before the URL is checked for being empty.
                    String[] split = patchUrl.split("/");
                    String patchName = split[split.length - 1];
                    // code is read only when isClean is "0". A code other than 0, or an empty URL
                    // or md5, fails this test and the "1" test, so it reaches the final error.
                    if (isClean.equals("0") && jsonObject.getInt("code") == 0 && !"".equals(patchUrl) && !"".equals(patchMd5)) {
                        /*-------------------3.判断Patch文件是否已经存在-------------------------------------------->*/
                        File mPatchFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + patchName);
                        //判断patch文件是否存在
                        boolean isPatchFileExists = mPatchFile.exists();
                        //判断缓存的patch MD5是否相同
                        boolean isPatchMd5Exists = ((String) AppServices.getInstance().getCache().get("patchMd5", "")).equals(patchMd5);
                        // There are four cases, from file presence and cached md5 match. If
                        // neither holds, the patch is downloaded. If only the file is present, it
                        // goes to onPatchStatus without a download. If both hold, the patch is
                        // ready. If only the md5 matches, an error is reported and nothing is
                        // downloaded.
                        if (!isPatchFileExists && !isPatchMd5Exists) {
                            //补丁不在本地且MD5不同,去下载补丁
                            downloadPatch(context,patchUrl,patchMd5,callback,context.getFilesDir().getAbsolutePath() + File.separator ,patchName);
                        } else if (isPatchFileExists && !isPatchMd5Exists) {
                            //补丁已在本地但MD5不同,直接使用本地补丁
                            if (callback != null) {
                                callback.onPatchStatus(false, mPatchFile, patchMd5);
                            }
                        } else if (isPatchFileExists && isPatchMd5Exists) {
                            //补丁已在本地且MD5相同,直接回调补丁准备完毕
                            if (callback != null) {
                                callback.onPatchReady(mPatchFile);
                            }
                        } else {
                            if (callback != null) {
                                callback.onPatchError("patch is already added");
                            }
                        }
                    } else if (isClean.equals("1")) {
                        //清除补丁
                        if (callback != null) {
                            callback.onPatchStatus(true, null, null);
                        }
                    } else {
                        if (callback != null) {
                            callback.onPatchError("code or url or md5 wrong");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onPatchError("exception");
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Logger2.logCallerMessage("访问服务器Patch接口失败");
                // Restores the timeout on the failure path as well.
                NetClient.setTimeout(10000);
                if (callback != null) {
                    callback.onPatchError("onFailure");
                }
            }
        });
    }

    /**
     * 下载补丁
     */
    private static void downloadPatch(Context context, String patchUrl, String patchMd5, PatchCallback callback, String absoluteFilePath, String patchName) {
        // An empty URL starts no download and notifies nobody.
        if (!TextUtils.isEmpty(patchUrl)) {
            NetClient.download(patchUrl, new PatchDownloadCallback(absoluteFilePath + patchName, patchMd5, absoluteFilePath, patchName,callback,patchMd5,patchUrl,context));
        }
    }

    /**
     * 上报补丁下载事件
     */
    static void reportDownload(Context context) {
        // The event payload is a JSON object with the app id under channel.
        String ev = "{\"channel\": \"" + BuildConfigHolder.INSTANCE.getAppId() + "\"}";
        ApMobileSDK.getInstance().appMonitor("Tinker_DownLoad", "0", ev);
    }

    /**
     * 上报服务器下载结果
     */
    static void reportDownloadResult(String downurl, String isSuccess) {
        // Tells the server the download outcome, "1" for success and "0" for failure, with the
        // patch URL encoded as a query value; the reply is ignored either way.
        NetClient.get("http://m.videoapp.example/mobile/apps/apps.php?module=common&func=addpatchdownloadnums&patchUrl=" + URLEncoder.encode(downurl) + "&isSuccess=" + isSuccess, new JsonHttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    /**
     * Outcomes: onPatchReady when the file and cached md5 both match; onPatchStatus(false, file,
     * md5) for a file to apply; onPatchStatus(true, null, null) to clean; and onPatchError with a
     * short reason such as "patch_error", "exception" or "downLoadFailure".
     */
    public interface PatchCallback {

        /**
         * 补丁准备完毕
         */
        void onPatchReady(File file);

        /**
         * 下载加载出错
         */
        void onPatchError(String message);

        /**
         * 补丁状态
         */
        void onPatchStatus(boolean isClean, File file, String md5);
    }

}
