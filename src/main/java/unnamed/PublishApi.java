/*
 * Client for the publish, topic, category, voice-count and hunter-service endpoints, built on
 * BaseApi with the shared context and HTTP client. Callback methods wrap the callback in a
 * CallbackObserver, subscribe it to the mapped request and return it as the Cancelable handle. The
 * other methods return the mapped Observable or Flowable unsubscribed, so the caller decides when
 * to subscribe. Each map turns the raw response into an entity, and anything thrown inside a map
 * reaches the subscriber as an error.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import io.reactivex.Observable;
import com.privetix.medialibrary.entity.MenuEntity;
import com.privetix.medialibrary.entity.MenuListEntity;
import com.privetix.medialibrary.entity.PublishActivityEntity;
import com.privetix.medialibrary.entity.PublishLiveEntity;
import com.privetix.skeleton.modules.dynamic.entity.BlogCategoryEntity;
import com.privetix.skeleton.modules.dynamic.entity.SquareTopicListEntity;
import com.privetix.skeleton.modules.dynamic.entity.TopicEntity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity;
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonServiceEntity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class PublishApi extends BaseApi {
    public PublishApi() {
        super(SkeletonDI.getInstance().getAppContext(), SkeletonDI.getInstance().getHttpClient());
    }

    /**
     * 获取发布动态菜单信息
     */
    public Cancelable getMenu(ResultCallback7<List<MenuEntity>> callback) {
        // The same observer is subscribed and returned, so the caller cancels through the object
        // that feeds its callback.
        CallbackObserver<List<MenuEntity>> observer = new CallbackObserver<>(callback);
        apiGet("http://api.media.example/api/publish/getMenu")
                .map(raw -> {
                    // Anything parseOrThrow throws here reaches the observer as an error, not as
                    // an empty list.
                    MenuListEntity entity = ResponseParser.parseOrThrow(raw, MenuListEntity.class);
                    // A null parsed entity maps to an empty list.
                    return entity == null ? new ArrayList<MenuEntity>() : entity.getMenuList();
                })
                .subscribe(observer);
        return observer;
    }

    /**
     * 获取活动列表
     */
    public Cancelable getTaskList(int page, String lastId, ResultCallback7<List<PublishActivityEntity>> callback) {
        RequestParams params = newParams();
        params.put("page", page);
        params.put("lastId", lastId);
        CallbackObserver<List<PublishActivityEntity>> observer = new CallbackObserver<>(callback);
        apiPost("http://api.media.example/api/publish/getTaskList", params)
                .map(raw -> ResponseParser.parseOrThrowWithCallback(raw, new TypeToken<ApiResponse<List<PublishActivityEntity>>>(){}))
                .subscribe(observer);
        return observer;
    }

    /**
     * 直播提示
     */
    public Cancelable getLivePrompt(ResultCallback7<PublishLiveEntity> callback) {
        CallbackObserver<PublishLiveEntity> observer = new CallbackObserver<>(callback);
        apiGet("http://api.media.example/api/publish/livePrompt")
                .map(raw -> ResponseParser.parseOrThrow(raw, PublishLiveEntity.class))
                .subscribe(observer);
        return observer;
    }


    /**
     * 语音播放量
     *
     * @param did      动态id
     * @param callback ResultCallback7<String>
     * @return Cancelable
     */
    public Cancelable addVoicePlayNum(String did, ResultCallback7<String> callback) {
        RequestParams params = newParams();
        // did is the only parameter beyond the defaults from newParams.
        params.put("did", did);
        CallbackObserver<String> observer = new CallbackObserver<>(callback);
        apiPost("http://api.hunter.example/blog/addVoicePlayNum", params)
                .map(raw -> raw)
                .subscribe(observer);
        return observer;
    }

    /**
     * 删除语音
     *
     * @param bid hunterId
     * @return 是否删除成功
     */
    public Observable<Boolean> deleteVoice(String bid) {
        RequestParams params = newParams();
        params.put("bid", bid);
        // Returned unsubscribed; the caller must subscribe to send the delete and get the result.
        return apiPost("http://api.hunter.example/api/home/del_voice", params)
                .map(raw -> {

                    BaseEntity baseEntity = SkeletonDI.getInstance().getResponseParser()
                            .parseBody(raw, BaseEntity.class);
                    boolean success = false;
                    // Only code 0 counts as success; any other code yields false rather than an
                    // error.
                    if (baseEntity.code == 0) {
                        success = true;
                    }
                    return success;
                });
    }

    /**
     * 查询发帖话题
     */
    public Flowable<SquareTopicListEntity> getTopicList(int topic) {

        RequestParams params = newParams();
        // The topic argument is sent as the page parameter.
        params.put("page", topic);
        return apiPost("http://api.hunter.example/api/topic/get_topic_list", params)
                .toFlowable(BackpressureStrategy.BUFFER)
                .map(raw -> {
                    SquareTopicListEntity topicList =
                            ResponseParser.parseOrThrow(raw, SquareTopicListEntity.class);
                    return topicList;
                });

    }

    public Flowable<List<BlogCategoryEntity>> getHotspotCategories() {
        return apiGet("http://api.hunter.example/api/blog/hotspot_category_list")
                .map(raw -> ResponseParser.parseOrThrowWithCallback(raw, new TypeToken<ApiResponse<List<BlogCategoryEntity>>>(){}))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<List<TopicEntity>> getCategoryTopics(int categoryId, int pageNo, int pageSize) {
        RequestParams params = newParams();
        // All three arguments go into the POST body unchanged.
        params.put("categoryId", categoryId);
        params.put("page", pageNo);
        params.put("pageSize", pageSize);
        return apiPost("http://api.hunter.example/api/blog/hotspot_category_topic_list", params)
                .map(raw -> ResponseParser.parseOrThrowWithCallback(raw, new TypeToken<ApiResponse<List<TopicEntity>>>(){}))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<List<ZonePersonServiceEntity>> getAvailableHunterServices() {
        // Sends only the default parameters from newParams.
        return apiPost("http://api.hunter.example/api/home/hunter_service_available", newParams())
                .toFlowable(BackpressureStrategy.BUFFER)
                .map(raw -> ResponseParser.parseOrThrowWithCallback(raw, new TypeToken<ApiResponse<List<ZonePersonServiceEntity>>>(){}));
    }
}
