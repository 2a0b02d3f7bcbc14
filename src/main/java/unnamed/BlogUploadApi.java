/*
 * Wraps the blog-upload HTTP endpoints for image, voice and video posts. Calls that send fields
 * build RequestParams from createParams() and issue get or post through BaseApi, and every call
 * except confirmPublish parses the response with ResponseParser. Callback-style methods subscribe
 * a CallbackObserver built from the caller's ResultCallback7, while uploadVoiceBlogCover and
 * fetchClientDataLog return a Flowable for the caller to subscribe to. The prepare calls yield a
 * TokenEntity. Its id, aToken, tToken and qToken, together with a kToken, are then sent by
 * publishBlog, publishBlogWithCover, submitCollection and confirmPublish to a url the caller
 * supplies. Topic and service fields are optional and only added when set.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import io.reactivex.Flowable;
import android.text.TextUtils;

import com.privetix.medialibrary.entity.UploadEntity;
import com.privetix.skeleton.modules.medialibrary.entity.PublishEntity;
import com.privetix.skeleton.modules.medialibrary.entity.TokenEntity;

import io.reactivex.BackpressureStrategy;

import java.util.List;

/**
 * @desc: 发贴api
 */
public class BlogUploadApi extends BaseApi {

    public BlogUploadApi() {
        // Both the context and the HTTP client come from the SkeletonDI singleton rather than from
        // the caller.
        super(SkeletonDI.getInstance().getContext(), SkeletonDI.getInstance().getHttpClient());
    }

    /**
     * 上报统计图文
     */
    public void reportImageStatistics(ResultCallback7<String> callback) {
        // Posts with no parameters and reads the body as a String; if parseOrThrow throws inside
        // map, RxJava turns that into an error signal for the observer instead of a value.
        CallbackObserver<String> observer = new CallbackObserver<>(callback);
        post("http://api.blog.example/sy/mobile/blogupload/image/statistics")
                .map(input -> ResponseParser.parseOrThrow(input, String.class))
                .subscribe(observer);
    }

    /**
     * 图文上传准备
     */
    public void prepareImageUpload(String statistics, String kToken, String uploadTime, String title, String imageIds, ResultCallback7<TokenEntity> callback) {
        // All fields are Strings; imageIds is one String, not a list, so the caller passes the ids
        // already combined.
        RequestParams params = createParams();
        params.put("title", title);
        params.put("uploadTime", uploadTime);
        params.put("statistics", statistics);
        params.put("kToken", kToken);

        params.put("imageIds", imageIds);

        CallbackObserver<TokenEntity> observer = new CallbackObserver<>(callback);
        // The TokenEntity parsed here supplies the id and three tokens that publishBlog and the
        // other publish methods later send.
        post("https://api.blog.example/sy/mobile/blogupload/image/prepare", params).
                map(input -> ResponseParser.parseOrThrow(input, TokenEntity.class))
                .subscribe(observer);
    }

    /**
     * 上报统计语音
     */
    public void reportVoiceStatistics(ResultCallback7<String> callback) {
        CallbackObserver<String> observer = new CallbackObserver<>(callback);
        post("http://api.blog.example/sy/mobile/blogupload/voice/statistics")
                .map(input -> ResponseParser.parseOrThrow(input, String.class))
                .subscribe(observer);
    }

    /**
     * 语音上传准备
     */
    public void prepareVoiceUpload(String statistics, String kToken, String uploadTime, String totalTime, String title, String content, String fileType, ResultCallback7<TokenEntity> callback) {
        // Same shape as prepareImageUpload, but it sends totalTime, content and fileType instead
        // of imageIds; totalTime is a String, so the caller formats it.
        RequestParams params = createParams();
        params.put("statistics", statistics);
        params.put("title", title);
        params.put("content", content);
        params.put("uploadTime", uploadTime);
        params.put("totalTime", totalTime);
        params.put("kToken", kToken);
        params.put("fileType", fileType);

        CallbackObserver<TokenEntity> observer = new CallbackObserver<>(callback);
        post("https://api.blog.example/sy/mobile/blogupload/voice/prepare", params)
                .map(input -> ResponseParser.parseOrThrow(input, TokenEntity.class))
                .subscribe(observer);
    }

    /**
     * 上传语音贴的封面图片
     *
     * @return 上传结果
     */
    public Flowable<UploadEntity> uploadVoiceBlogCover() {
        // Returns a Flowable instead of subscribing, which leaves subscription and threading to
        // the caller; BUFFER is the backpressure strategy used when converting the response
        // stream.
        return get("http://api-cloud.blog.example/api/upload/image/voice_blog_cover")
                .map(input -> ResponseParser.parseOrThrow(input, UploadEntity.class))
                .toFlowable(BackpressureStrategy.BUFFER);
    }


    // 视频相关开始
    public void reportVideoStatistics(ResultCallback7<String> callback) {
        // Same unparameterised statistics post as the image and voice variants; only the path
        // differs.
        CallbackObserver<String> observer = new CallbackObserver<>(callback);
        post("http://api.blog.example/sy/mobile/blogupload/video/statistics")
                .map(input -> ResponseParser.parseOrThrow(input, String.class))
                .subscribe(observer);

    }

    /**
     * 上传视频准备
     */
    public void prepareVideoUpload(String statistics, String kToken, String uploadTime, String title, String gameId, String appId, ResultCallback7<TokenEntity> callback) {
        // The video variant adds gameId and appId to the common statistics, title, uploadTime and
        // kToken fields.
        RequestParams params = createParams();
        params.put("statistics", statistics);
        params.put("title", title);
        params.put("gameId", gameId);
        params.put("appId", appId);
        params.put("uploadTime", uploadTime);
        params.put("kToken", kToken);

        CallbackObserver<TokenEntity> observer = new CallbackObserver<>(callback);
        post("https://api.blog.example/sy/mobile/blogupload/video/prepare", params)
                .map(input -> ResponseParser.parseOrThrow(input, TokenEntity.class))
                .subscribe(observer);
    }
    // 视频相关结束

    /**
     * 发帖
     *
     * @param url      发布地址
     * @param tk       上传凭证：id aToken tToken qToken
     * @param kToken   kToken
     * @param callback 回调函数
     */
    public void publishBlog(String url, TokenEntity tk, String kToken, PublishEntity publishEntity, ResultCallback7<String> callback) {
        // The token fields come from the TokenEntity returned by a prepare call; id is turned into
        // a String by concatenation, while kToken is passed in separately.
        RequestParams params = createParams();
        params.put("id", tk.getId() + "");
        params.put("aToken", tk.getAToken());
        params.put("tToken", tk.getTToken());
        params.put("qToken", tk.getQToken());
        params.put("kToken", kToken);
        // A null publishEntity means only the token fields are sent.
        if (publishEntity != null) {
            // A topicId of 0 counts as no topic and is left out.
            if (publishEntity.getTopicEntity() != null && publishEntity.getTopicEntity().getTopicId() != 0) {
                params.put("topicId", publishEntity.getTopicEntity().getTopicId());
            }
            // A service with id 0 is skipped. Otherwise an empty themeName sends serviceId=id with
            // serviceType=1, and a non-empty one sends themeServiceId with serviceType=2. For
            // example, id 5, themeServiceId 12 and themeName "x" give serviceId=12, serviceType=2.
            if (publishEntity.getServiceEntity() != null && publishEntity.getServiceEntity().id != 0) {
                params.put("serviceId", publishEntity.getServiceEntity().themeName.isEmpty()
                        ? publishEntity.getServiceEntity().id : publishEntity.getServiceEntity().themeServiceId);
                params.put("serviceType",publishEntity.getServiceEntity().themeName.isEmpty()?1:2);
            }
        }
        CallbackObserver<String> observer = new CallbackObserver<>(callback);
        // Because url comes from the caller, the same method serves any post type whose publish
        // endpoint takes these fields.
        post(url, params)
                .map(input -> ResponseParser.parseOrThrow(input, String.class))
                .subscribe(observer);
    }

    /**
     * Sends the same token, topic and service fields as publishBlog, plus an optional cover.
     */
    public void publishBlogWithCover(String url, TokenEntity tk, String kToken, String cover,
                                     PublishEntity publishEntity, ResultCallback7<String> callback) {
        RequestParams params = createParams();
        params.put("id", tk.getId() + "");
        params.put("aToken", tk.getAToken());
        params.put("tToken", tk.getTToken());
        params.put("qToken", tk.getQToken());
        params.put("kToken", kToken);
        // TextUtils.isEmpty is true for null and for a zero-length string, so either one leaves
        // cover out of the form.
        if (!TextUtils.isEmpty(cover)) {
            params.put("cover", cover);
        }
        if (publishEntity != null) {
            if (publishEntity.getTopicEntity() != null && publishEntity.getTopicEntity().getTopicId() != 0) {
                params.put("topicId", publishEntity.getTopicEntity().getTopicId());
            }
            if (publishEntity.getServiceEntity() != null && publishEntity.getServiceEntity().id != 0) {
                params.put("serviceId", publishEntity.getServiceEntity().themeName.isEmpty()
                        ? publishEntity.getServiceEntity().id : publishEntity.getServiceEntity().themeServiceId);
                params.put("serviceType",publishEntity.getServiceEntity().themeName.isEmpty()?1:2);
            }
        }
        CallbackObserver<String> observer = new CallbackObserver<>(callback);
        post(url, params)
                .map(input -> ResponseParser.parseOrThrow(input, String.class))
                .subscribe(observer);
    }

    /**
     * 提交合集
     */
    public void submitCollection(String url, int collectionType, TokenEntity tk, String kToken,
                                 PublishEntity publishEntity, ResultCallback7<String> callback) {

        RequestParams params = createParams();
        params.put("id", tk.getId() + "");
        params.put("aToken", tk.getAToken());
        params.put("tToken", tk.getTToken());
        params.put("qToken", tk.getQToken());
        params.put("kToken", kToken);
        // collectionType is always sent, unlike the topic and service fields, which depend on
        // publishEntity.
        params.put("collectionType", collectionType);
        if (publishEntity != null) {
            if (publishEntity.getTopicEntity() != null && publishEntity.getTopicEntity().getTopicId() != 0) {
                params.put("topicId", publishEntity.getTopicEntity().getTopicId());
            }
            if (publishEntity.getServiceEntity() != null && publishEntity.getServiceEntity().id != 0) {
                params.put("serviceId", publishEntity.getServiceEntity().themeName.isEmpty()
                        ? publishEntity.getServiceEntity().id : publishEntity.getServiceEntity().themeServiceId);
                params.put("serviceType",publishEntity.getServiceEntity().themeName.isEmpty()?1:2);
            }
        }

        CallbackObserver<String> observer = new CallbackObserver<>(callback);
        post(url, params)
                .map(input -> ResponseParser.parseOrThrow(input, String.class))
                .subscribe(observer);
    }

    /**
     * 批量请求
     */
    public void requestBatch(String url, int num, String ext, ResultCallback7<String> callback) {
        // num and ext are sent with the GET, with ext under the name type.
        RequestParams params = createParams();
        params.put("num", num);
        params.put("type", ext);
        CallbackObserver<String> observer = new CallbackObserver<>(callback);
        get(url, params)
                .map(input -> ResponseParser.parseOrThrow(input, String.class))
                .subscribe(observer);
    }

    /**
     * 确认发布
     */
    public void confirmPublish(String url, TokenEntity token, String kToken, ResultCallback7<String> callback) {
        RequestParams params = createParams();
        params.put("id", token.getId() + "");
        params.put("aToken", token.getAToken());
        params.put("tToken", token.getTToken());
        params.put("qToken", token.getQToken());
        params.put("kToken", kToken);

        CallbackObserver<String> observer = new CallbackObserver<>(callback);
        // There is no parse step: the raw response String goes straight to the observer, so the
        // callback gets the body text as returned.
        post(url, params)
                .subscribe(observer);
    }

    /**
     * 上报作品视频
     */
    public void putHunterVideo(String videoId, ResultCallback7<String> callback) {
        RequestParams params = createParams();
        // bid is read from the account manager at call time, so it reflects whichever account is
        // current when this runs.
        params.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        params.put("videoId", videoId);

        CallbackObserver<String> observer = new CallbackObserver<>(callback);
        post("http://api.blog.example/api/home/put_hunter_video", params)
                .map(input -> ResponseParser.parseOrThrow(input, String.class))
                .subscribe(observer);
    }

    /**
     * 检测标题是否违法
     */
    public void checkBadWord(String title, ResultCallback7<String> callback) {
        RequestParams params = createParams();
        params.put("title", title);

        CallbackObserver<String> observer = new CallbackObserver<>(callback);
        get("http://api.blog.example/api/blog/publish_badword", params)
                .map(input -> {
                    // parseOrNull is used instead of the throwing parser, so an unreadable
                    // response becomes an empty string rather than an error; the null check is
                    // needed because RxJava 2 rejects a null returned from map with a
                    // NullPointerException.
                    String result = ResponseParser.parseOrNull(input, String.class);
                    return result == null ? "" : result;
                }).subscribe(observer);

    }

    /**
     * 上传客户端数据日志
     *
     * @return 返回的第一个上传结果
     */
    public Flowable<UploadEntity> fetchClientDataLog() {
        // Sends the current account's bid and emits one UploadEntity taken from a list response.
        RequestParams params = createParams();
        params.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());

        return get("http://api-cloud.blog.example/api/upload/client/data_log", params)
                .toFlowable(BackpressureStrategy.BUFFER)
                .map(input -> ResponseParser.parseOrThrowWithCallback(input, new TypeToken<ApiResponse<List<UploadEntity>>>() {
                }))
                // 只取第一个
                .map(list -> list.get(0));
    }
}
