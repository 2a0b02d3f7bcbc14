/*
 * Builds and sends the publishing-related HTTP requests, each starting from createParams plus its
 * own fields. Callback-style methods subscribe a CallbackObserver and return it as the Cancelable.
 * Observable-style methods return the mapped stream for the caller to subscribe. Responses go
 * through ResponseParser, which either throws, returns null, or allows an empty body depending on
 * the call.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import io.reactivex.Observable;
import com.privetix.medialibrary.video.entity.CheckBlackBean;
import com.privetix.medialibrary.video.entity.VideoTypeEntity;
import com.privetix.skeleton.modules.medialibrary.entity.PublishEntity;

import io.reactivex.BackpressureStrategy;

import java.util.List;

public class VideoPublishApi extends BaseApi {
    public VideoPublishApi() {
        // Pulls the app context and network client from the SkeletonDI singleton, so that
        // container must be ready before any instance is made.
        super(SkeletonDI.getInstance().getAppContext(), SkeletonDI.getInstance().getNetworkClient());
    }

    public Cancelable fetchRecommendedVideoTypes(final ResultCallback7<List<VideoTypeEntity>> callback) {
        final RequestParams params = createParams();
        // Sends the current account's bid as the only extra field.
        params.put("bid",SkeletonDI.getInstance().getAccountManager().getBid());
        final CallbackObserver<List<VideoTypeEntity>> observer = new CallbackObserver<>(callback);
        request("http://api.gameportal.example/api/blog/publish/recommend_ref_asset", params)
                .map(json -> ResponseParser.parseOrThrowWithCallback(json, new TypeToken<ApiResponse<List<VideoTypeEntity>>>(){}))
                .subscribe(observer);
        return observer;
    }

    public Cancelable checkBadWord(final String title, final ResultCallback7<String> callback) {
        final RequestParams params = createParams();
        params.put("title",title);

        final CallbackObserver<String> observer = new CallbackObserver<>(callback);
        request("http://api.gameportal.example/api/blog/publish_badword", params)
                .map((json) -> {
                    String data = ResponseParser.parseOrNull(json, String.class);
                    // RxJava 2 does not let map return null, so when parseOrNull yields null the
                    // callback receives an empty string instead.
                    if (data == null) {
                        data = "";
                    }
                    return data;
                }).subscribe(observer);
        return observer;
    }

    /**
     * 猎人视频作者删除
     */
    public Cancelable deleteHunterVideo(ResultCallback7<String> callback) {
        RequestParams params = createParams();
        params.put("bid",SkeletonDI.getInstance().getAccountManager().getBid());
        CallbackObserver<String> observer = new CallbackObserver<>(callback);
        // The raw response string goes to the callback unparsed.
        request("http://api.gameportal.example/api/home/del_hunter_video",params)
                .subscribe(observer);
        return observer;
    }

    public Observable<String> checkBadWordAsync(String title) {
        RequestParams params = createParams();
        params.put("title", title);
        return request("http://api.gameportal.example/api/blog/publish_badword", params)
                .map(json -> {
                    String data = ResponseParser.parseOrNull(json, String.class);
                    if (data == null) {
                        data = "";
                    }
                    return data;
                });
    }

    public Observable<String> checkCanPublishBlog(int topicId, int blogType) {
        RequestParams params = createParams();
        // A topicId of -1 means no topic: the field is omitted and only blogType is sent.
        if (topicId != -1) {
            params.put("topicId", topicId);
        }
        params.put("blogType", blogType);
        return request("http://api.gameportal.example/api/blog/check_can_publish_blog", params)
                .map(json -> ResponseParser.parseOrNull(json, String.class));
    }

    public Observable<ApiResponse<String>> publishMood(String content, PublishEntity publishEntity) {
        RequestParams params = createParams();
        params.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        params.put("content", content);

        if (publishEntity != null) {
            // A topic id of 0 is treated as unset and not sent.
            if (publishEntity.getTopicEntity() != null && publishEntity.getTopicEntity().getTopicId() != 0) {
                params.put("topicId", publishEntity.getTopicEntity().getTopicId());
            }
            if (publishEntity.getServiceEntity() != null && publishEntity.getServiceEntity().id != 0) {
                // An empty themeName sends the entity id with serviceType 1; otherwise it sends
                // themeServiceId with serviceType 2. For example, themeName "" and id 7 gives
                // serviceId 7 and serviceType 1.
                params.put("serviceId", publishEntity.getServiceEntity().themeName.isEmpty() ?
                        publishEntity.getServiceEntity().id : publishEntity.getServiceEntity().themeServiceId);
                params.put("serviceType", publishEntity.getServiceEntity().themeName.isEmpty() ? 1: 2);
            }
        }

        return request("http://api.gameportal.example/api/blog/publish_mood", params)
                .map(json -> ResponseParser.parseBodyAllowEmpty(json, String.class));
    }

    public Observable<CheckBlackBean> checkBlack(String blackBid) {
        RequestParams params = createParams();
        params.put("blackBid",blackBid);
        return request("http://api.gameportal.example/api/blog/checkBlack",params)
                .map(json ->  ResponseParser.parseOrThrowWithCallback(json,new TypeToken<ApiResponse<CheckBlackBean>>() {}));
    }

}
