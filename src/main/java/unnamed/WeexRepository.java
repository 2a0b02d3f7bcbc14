/*
 * Loads and caches the Weex package description and uploads local media with per-file tokens.
 * fetchWeexAddress and getCachedResponse share one stored string under a single key, written raw
 * and parsed on read. An upload first posts for as many tokens as there are files, then pairs file
 * i with token i through the shared upload manager. A single file emits progress and then one
 * result list; several files emit a zipped array of results.
 */
package unnamed;

import io.reactivex.Flowable;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.privetix.skeleton.modules.medialibrary.entity.ImageUploadToken;
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.privetix.weex.entity.TokenResponse;
import com.privetix.weex.entity.WeexResponse;
import com.welretra.suit.ioc.QualifierApplicationContext;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.BackpressureStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class WeexRepository extends BaseApi implements ApiContract {
    private static final String TAG = "WeexRepository";
    private static final String WEEX_ADDRESS_URL = "https://api.appcloud.example/api/base/get_weex_address";
    private static final String WEEX_PACKAGE_URL = "https://res.appcloud.example/platform/weex/app/module_zip/package.json";
    /**
     * Keys in the Weex storage: the raw package JSON and a once-only copy flag.
     */
    private static final String CACHE_KEY = "weex_cache_key";
    private static final String CACHE_COPY = "weex_cache_copy";

    private UploadManager uploadManager;
    private CacheManager weexStorage;

    /**
     * Precondition: WeexComponentHolder.initComponent has already run, because the upload manager
     * and storage are read from that component here rather than injected.
     */
    @Inject
    public WeexRepository(@QualifierApplicationContext Context context,
                          HttpClient3 httpClient) {
        super(context, httpClient);

        uploadManager = WeexComponentHolder.getComponent().provideUploadManager();
        weexStorage = WeexComponentHolder.getComponent().provideWeexStorage();
    }

    // 磁盘缓存
    public WeexResponse getCachedResponse() {
        String result = weexStorage.get(CACHE_KEY, "");
        WeexResponse weexResponse = null;
        try {
            // With nothing stored, the empty default string is parsed. If parsing throws, the
            // exception is printed and null is returned.
            weexResponse = SkeletonDI.getAppComponent().getJsonParser().fromJson(result, WeexResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return weexResponse;
    }

    // 磁盘缓存
    public void cacheResponse(String result) {
        // Null or empty results are ignored, so the previous cache survives a blank response.
        if (null != result && !result.equals("")) {
            weexStorage.put(CACHE_KEY, result);
        }
    }

    // 加载 WeexAddress 地址，用于获取最新的 weex 项目的 url 地址
    public Flowable<WeexResponse> fetchWeexAddress() {
        // Looks up the package address, then fetches it. The raw body is cached once it parses. If
        // the lookup fails, the fixed package URL is used. Failure of the second request is not
        // replaced and reaches the subscriber.
        return requestUrl(WEEX_ADDRESS_URL)
                .map(s -> {
                    Log.i(TAG, "解析 Weex json 地址：" + s);
                    Map map = ResponseParser.parseOrThrow(s, Map.class);
                    // A response without weexAddress throws here. That error, like a failed lookup
                    // request, is replaced by the fixed package URL below.
                    return map.get("weexAddress").toString();
                })
                .doOnNext(s -> {
                    Log.i(TAG, "Weex json 地址：" + s);
                })
                .doOnError(err -> {
                    Log.i(TAG, "获取 Weex json 地址失败：" + err.getMessage());
                })
                .onErrorReturn(err -> WEEX_PACKAGE_URL)
                .flatMap(s -> {
                    Log.i(TAG, "请求 Weex json 地址：" + s);
                    // The second request uses whichever URL survived, so the fallback path still
                    // needs the network.
                    return requestUrl(s);
                })
                .map(s -> {
                    WeexResponse parsed = SkeletonDI.getAppComponent().getJsonParser().fromJson(s, WeexResponse.class);
                    weexStorage.put(CACHE_KEY, s);
                    return parsed;
                })
                .toFlowable(BackpressureStrategy.BUFFER)
                ;
    }

    /**
     * Returns the stored flag and then marks it. With nothing stored, the first call returns 0 and
     * writes 1, so later calls return 1 for as long as the storage keeps it.
     */
    public int consumeCopyFlag() {
        int copyFlag = weexStorage.get(CACHE_COPY, 0);
        if (copyFlag == 0) {
            weexStorage.put(CACHE_COPY, 1);
        }

        return copyFlag;
    }

    /**
     * Tokens are requested for exactly in.size() files before any upload starts. flatMap then runs
     * the uploads for each token list emitted.
     */
    public Flowable<Object> uploadImages(String type, List<LocalMedia> in, int bid, String bucketId) {
        return requestUploadTokens(type, bid, bucketId, in.size())
                .flatMap(tokens -> {
                    return uploadMedia(in, tokens);
                })
                ;
    }

    public Flowable<List<ImageUploadToken>> requestUploadTokens(String type, int bid, String bucketId, int count) {
        RequestParams map = createParams();
        map.put("bid", bid);
        map.put("version", bucketId);
        map.put("num", count);

        // type is the endpoint path that is posted to; bucketId is sent as version and count as
        // num. A response code other than 0 maps to null instead of a token list.
        return post(type, map).map(s -> {
            TokenResponse tokenResponse = SkeletonDI.getAppComponent().getJsonParser().fromJson(s, TokenResponse.class);
            return tokenResponse.getCode() == 0 ? tokenResponse.getData() : null;
        })
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Emits one map with key, url and size, then completes. A failed upload is logged and
     * signalled as an error.
     */
    private Flowable<Object> uploadMultiple(LocalMedia in, String key, String token, String imageUrl) {
        // Uses the compressed path when present, otherwise the original path, and reports no
        // progress.
        return Flowable.create(emitter -> {
            uploadManager.put(TextUtils.isEmpty(in.getCompressPath()) ? in.getPath() : in.getCompressPath(), key, token,
                    (key1, info, response) -> {
                        if (info.isOK()) {
                            Logger2.info(TAG, "上传多张 --> 上传成功");
                            Map<String, Object> out = new HashMap<>();
                            out.put("key", key);
                            out.put("url", imageUrl);
                            out.put("height", in.getHeight());
                            out.put("width", in.getWidth());
                            emitter.onNext(out);
                            emitter.onComplete();
                        } else {
                            Logger2.info(TAG, "key = " + key1 + ", info = " + info + "," + "response = " + response);
                            emitter.onError(new RuntimeException(String.valueOf(info)));
                        }
                    }, null);
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Unlike uploadMultiple, the file path is chosen when the Flowable is built, not when it is
     * subscribed.
     */
    private Flowable<Object> uploadSingle(LocalMedia in, String key, String token, String imageUrl) {
        String path = TextUtils.isEmpty(in.getCompressPath()) ? in.getPath() : in.getCompressPath();
        return Flowable.create(emitter -> {
            uploadManager.put(path, key, token,
                    (key1, info, response) -> {
                        if (info.isOK()) {
                            Logger2.info(TAG, "上传一张 --> 上传成功");
                            List<Map<String, Object>> outs = new ArrayList<>();
                            Map<String, Object> out = new HashMap<>();
                            out.put("key", key);
                            out.put("url", imageUrl);
                            out.put("height", in.getHeight());
                            out.put("width", in.getWidth());
                            outs.add(out);
                            emitter.onNext(outs);
                            emitter.onComplete();
                        } else {
                            Logger2.info(TAG, "key = " + key1 + ", info = " + info + "," + "response = " + response);
                            emitter.onError(new RuntimeException(String.valueOf(info)));
                        }
                    }, new UploadOptions(null, null, false, (key1, percent) -> {
                        // Progress values are emitted on the same stream before the final list, so
                        // subscribers see numbers first and then one list holding a single map.
                        emitter.onNext(percent);
                    }, null));
        }, BackpressureStrategy.BUFFER);
    }

    private Flowable<Object> uploadMedia(List<LocalMedia> in, List<ImageUploadToken> tokens) {
        Flowable<Object> out = null;
        // Tokens are matched by index, so tokens needs at least as many entries as in. Two or more
        // files upload together, and zip emits one Object[] once every upload has produced its
        // map. One file goes through uploadSingle, and an empty list builds nothing and returns
        // null.
        if (in.size() > 1) {
            List<Flowable<Object>> zips = new ArrayList<>();
            for (int i = 0; i < in.size(); i++) {
                zips.add(uploadMultiple(in.get(i), tokens.get(i).getKey(), tokens.get(i).getToken(), tokens.get(i).getUrl()));
            }

            // If any single upload fails, zip reports that error downstream.
            out = Flowable.zip(zips, os -> os);
        } else if (in.size() == 1) {
            out = uploadSingle(in.get(0), tokens.get(0).getKey(), tokens.get(0).getToken(), tokens.get(0).getUrl());
        }

        return out;
    }
}
