/*
 * Wraps the square, topic, hotspot and matching endpoints as reactive calls. Each method fills a
 * RequestParams from createParams with its fields and passes it with an endpoint constant to
 * request or requestUrl. It then maps the returned JSON string into an entity through
 * ResponseParser. Methods that take a ResultCallback7 subscribe a CallbackObserver at once and
 * return it as the handle for cancelling; the others return a Flowable for the caller to
 * subscribe. Some chains move parsing to the io scheduler and delivery to the main thread, while
 * the rest leave threading to the subscriber.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;

import com.privetix.lieyoudynamic.entity.DynamicFindListEntity;
import com.privetix.lieyoudynamic.entity.DynamicListQueueMarkBean;
import com.privetix.lieyoudynamic.entity.FollowBlogListEntity;
import com.privetix.skeleton.modules.homepage.entity.HotBlogListEntity;
import com.privetix.lieyoudynamic.entity.MeetingBannerListEntity;
import com.privetix.lieyoudynamic.entity.SquareHasFollowEntity;
import com.privetix.lieyoudynamic.entity.SquareServiceHunterEntity;
import com.privetix.lieyoudynamic.entity.social.MatchingConditionResponse;
import com.privetix.lieyoudynamic.entity.social.MatchingPlayerResponse;
import com.privetix.skeleton.modules.dynamic.entity.BlogCategoryEntity;
import com.privetix.skeleton.modules.dynamic.entity.BlogCategoryListEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.SquareFollowUserList;
import com.privetix.skeleton.modules.dynamic.entity.SquareTopicListEntity;
import com.privetix.skeleton.modules.dynamic.entity.TopicEntity;
import com.privetix.skeleton.modules.dynamic.entity.VoiceStationDataEntity;

import io.reactivex.BackpressureStrategy;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/*
 * 广场模块 api封装
 */

public class SquareApiClient extends BaseApi {
    /**
     * Endpoint addresses, used verbatim; the recommended-hunter list is the only one on a
     * different host from the rest.
     */
    private static final String API_SQUARE_HOT_BLOG = "https://api.sample-app.example/api/square/hot_blog";
    private static final String API_TOPIC_CHOICE = "https://api.sample-app.example/api/topic/choice_topic";
    private static final String API_SQUARE_FOLLOW_BLOG = "https://api.sample-app.example/api/square/follow_blog";
    private static final String API_SQUARE_HUNTER_FOLLOW_LIST = "https://api-cloud.sample-app.example/api/square/recommend_hunter";
    private static final String API_SQUARE_MY_FOLLOW_HUNTER = "https://api.sample-app.example/api/square/my_follow_hunter";
    private static final String API_SQUARE_HAS_FOLLOW_HUNTER = "https://api.sample-app.example/api/square/has_follow_hunter";
    private static final String API_VOICE_AUDIO_LIST = "https://api.sample-app.example/api/voice_audio/get_audio_list";
    private static final String API_TOPIC_LIST = "https://api.sample-app.example/api/topic/get_topic_list";
    private static final String API_TOPIC_DETAIL = "https://api.sample-app.example/api/topic/get_topic_detail";
    private static final String API_TOPIC_BLOG_LIST = "https://api.sample-app.example/api/topic/get_topic_blog_list";
    private static final String API_HOT_SPOT_CATEGORY = "https://api.sample-app.example/api/blog/hotspot_category_list";
    private static final String API_HOT_SPOT_DISCOVERY = "https://api.sample-app.example/api/blog/hotspot_discovery";
    private static final String API_HOT_SPOT_CATEGORY_RECOMMENDATION = "https://api.sample-app.example/api/blog/hotspot_category_recommendation_list";
    private static final String API_HOT_SPOT_USER_CATEGORY = "https://api.sample-app.example/api/blog/hotspot_user_category_list";
    private static final String API_HOT_SPOT_USER_CATEGORY_EDIT = "https://api.sample-app.example/api/blog/hotspot_user_category_edit";
    private static final String API_SQUARE_FOLLOW_BLOG_V2 = "https://api.sample-app.example/api/square/follow_blog_v2";
    private static final String API_SQUARE_FOLLOW_BLOG_READ_NEW_FOLLOW_BLOG = "https://api.sample-app.example/api/square/read_new_follow_blog";
    private static final String API_MATCHING_PLAYER_LIST = "https://api.sample-app.example/api/sociality/macthing/get_macthing_list";
    private static final String API_UPDATE_MATCHING_CONDITION = "https://api.sample-app.example/api/sociality/macthing/update_machting_condition";
    private static final String API_GET_MATCHING_CONDITION = "https://api.sample-app.example/api/sociality/macthing/get_machting_condition";
    private static final String API_MATCHING_CHECK_PERFECT_INFO = "https://api.sample-app.example/api/sociality/macthing/get_perfect_info_status";
    private static final String API_SOCIALITY_BANNER = "https://api.sample-app.example/api/index/sociality_banner_list";

    /**
     * Context and HTTP client go straight to the BaseApi constructor, which supplies createParams,
     * request and requestUrl used below.
     */
    public SquareApiClient(Context context, HttpClient3 client) {
        super(context, client);
    }

    /**
     * Requests one page of hot blogs with a fixed page size of 25, passing queueMark through
     * unchanged. The response is parsed on the io scheduler and delivered on the main thread to
     * the callback through the observer. An exception thrown inside map travels down the chain as
     * an error rather than a value.
     */
    public Cancelable fetchHotBlogs(int page, int queueMark, ResultCallback7<DynamicListQueueMarkBean> callback) {
        RequestParams params = createParams();
        params.put("page", page);
        params.put("pageSize", 25);
        params.put("queueMark", queueMark);
        // The observer is built before subscribing so the same object serves as both the
        // subscriber and the returned cancel handle.
        CallbackObserver<DynamicListQueueMarkBean> observer = new CallbackObserver<>(callback);
        request(API_SQUARE_HOT_BLOG, params)
                .observeOn(Schedulers.io())
                .map((String jsonStr) -> ResponseParser.parseOrThrow(jsonStr, DynamicListQueueMarkBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }

    /**
     * Same request, page size of 25 and threading as fetchHotBlogs, but nothing is subscribed
     * here; BUFFER queues every emitted item until the subscriber requests it.
     */
    public Flowable<DynamicListQueueMarkBean> observeHotBlogs(int page, int queueMark) {
        RequestParams params = createParams();
        params.put("page", page);
        params.put("pageSize", 25);
        params.put("queueMark", queueMark);
        return request(API_SQUARE_HOT_BLOG, params)
                .observeOn(Schedulers.io())
                .map((String jsonStr) -> ResponseParser.parseOrThrow(jsonStr, DynamicListQueueMarkBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<List<TopicEntity>> fetchChoiceTopics() {
        // Null is cast to RequestParams to select the request overload typed on it, so no fields
        // are added. No scheduler is switched, so parsing runs on whichever thread request emits
        // on. A TypeToken is passed because a List of TopicEntity wrapped in ApiResponse cannot be
        // named with a class literal.
        return request(API_TOPIC_CHOICE, (RequestParams) null)
                .map((String jsonStr) -> ResponseParser.parseOrThrowWithCallback(jsonStr, new TypeToken<ApiResponse<List<TopicEntity>>>() {
                })).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * lastCreateTime is sent as the only added field; parsing uses the same TypeToken approach as
     * fetchChoiceTopics, on io, with the list delivered to the callback on the main thread.
     */
    public Cancelable fetchFollowBlogs(int lastCreateTime, ResultCallback7<List<DynamicEntity>> callback) {
        RequestParams params = createParams();
        params.put("lastCreateTime", lastCreateTime);
        CallbackObserver<List<DynamicEntity>> observer = new CallbackObserver<>(callback);
        request(API_SQUARE_FOLLOW_BLOG, params)
                .observeOn(Schedulers.io())
                .map((String jsonStr) -> ResponseParser.parseOrThrowWithCallback(jsonStr, new TypeToken<ApiResponse<List<DynamicEntity>>>() {
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }

    public Flowable<SquareFollowUserList> fetchRecommendHunters() {
        RequestParams requestParams = createParams();
        // The bid is read from the account manager when this method is called, not when the
        // Flowable is subscribed, so a Flowable built before an account change still carries the
        // old bid.
        requestParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        return request(API_SQUARE_HUNTER_FOLLOW_LIST, requestParams)
                .observeOn(Schedulers.io())
                .map((String jsonStr) -> ResponseParser.parseOrThrow(jsonStr, SquareFollowUserList.class))
                .observeOn(AndroidSchedulers.mainThread())
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Unlike its callback-style neighbours it returns the concrete CallbackObserver type rather
     * than Cancelable, giving the caller the observer itself.
     */
    public CallbackObserver<SquareServiceHunterEntity> fetchMyFollowHunters(int pageSize, ResultCallback7<SquareServiceHunterEntity> callback) {
        RequestParams requestParams = createParams();
        requestParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        CallbackObserver<SquareServiceHunterEntity> observer = new CallbackObserver<>(callback);
        request(API_SQUARE_MY_FOLLOW_HUNTER, requestParams)
                .observeOn(Schedulers.io())
                .map((String jsonStr) -> ResponseParser.parseOrThrow(jsonStr, SquareServiceHunterEntity.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }

    /**
     * Same callback pattern and bid field as fetchMyFollowHunters, parsed into
     * SquareHasFollowEntity.
     */
    public Cancelable fetchHasFollowHunters(ResultCallback7<SquareHasFollowEntity> callback) {
        RequestParams requestParams = createParams();
        requestParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        CallbackObserver<SquareHasFollowEntity> observer = new CallbackObserver<>(callback);
        request(API_SQUARE_HAS_FOLLOW_HUNTER, requestParams)
                .observeOn(Schedulers.io())
                .map((String jsonStr) -> ResponseParser.parseOrThrow(jsonStr, SquareHasFollowEntity.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }

    public Cancelable fetchVoiceAudioList(ResultCallback7<VoiceStationDataEntity> callback) {
        // No fields are added, so only what createParams puts in by default is sent.
        RequestParams requestParams = createParams();
        CallbackObserver<VoiceStationDataEntity> observer = new CallbackObserver<>(callback);
        request(API_VOICE_AUDIO_LIST, requestParams)
                .observeOn(Schedulers.io())
                .map((String jsonStr) -> ResponseParser.parseOrThrow(jsonStr, VoiceStationDataEntity.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }

    /**
     * Topic pages use a fixed page size of 20. This and every later method set no scheduler, so
     * the subscriber decides which threads the request and parse run on.
     */
    public Flowable<SquareTopicListEntity> fetchTopicList(int page) {
        RequestParams requestParams = createParams();
        requestParams.put("page", page);
        requestParams.put("pageSize", 20);
        return request(API_TOPIC_LIST, requestParams)
                .map((String jsonStr) -> ResponseParser.parseOrThrow(jsonStr, SquareTopicListEntity.class))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<TopicEntity> fetchTopicDetail(int topicId) {
        RequestParams requestParams = createParams();
        requestParams.put("topicId", topicId);
        return request(API_TOPIC_DETAIL, requestParams)
                .map((String jsonStr) -> ResponseParser.parseOrThrow(jsonStr, TopicEntity.class))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Combines paging (page, page size 20, queueMark) with the topicId and topicType filters in
     * one request.
     */
    public Flowable<DynamicListQueueMarkBean> fetchTopicBlogs(int topicId, int topicType, int queueMark, int page) {
        RequestParams requestParams = createParams();
        requestParams.put("page", page);
        requestParams.put("pageSize", 20);
        requestParams.put("queueMark", queueMark);
        requestParams.put("topicId", topicId);
        requestParams.put("topicType", topicType);
        return request(API_TOPIC_BLOG_LIST, requestParams)
                .map((String jsonStr) -> ResponseParser.parseOrThrow(jsonStr, DynamicListQueueMarkBean.class))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * 获取热点标签分类
     */
    public Flowable<List<BlogCategoryEntity>> fetchHotspotCategories() {
        // Uses requestUrl, so no RequestParams are built for this endpoint; the list is read
        // through the same TypeToken approach as fetchChoiceTopics.
        return requestUrl(API_HOT_SPOT_CATEGORY)
                .map((String jsonStr) -> ResponseParser.parseOrThrowWithCallback(jsonStr,
                        new TypeToken<ApiResponse<List<BlogCategoryEntity>>>() {
                        }))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * 获取热点发现页面列表
     */
    public Flowable<DynamicFindListEntity> fetchHotspotDiscovery(int page) {
        // Only the page number is added; no page size field is set here.
        RequestParams requestParams = createParams();
        requestParams.put("page", page);
        return request(API_HOT_SPOT_DISCOVERY, requestParams)
                .map((String jsonStr) -> ResponseParser.parseOrThrow(jsonStr, DynamicFindListEntity.class))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * 获取热点广场页面列表
     */
    public Flowable<HotBlogListEntity> fetchCategoryRecommendations(int page, int categoryId, int queueMark) {
        RequestParams requestParams = createParams();
        requestParams.put("page", page);
        requestParams.put("categoryId", categoryId);
        requestParams.put("queueMark", queueMark);
        // socialityTags is filled with the app version code from the config provider, read at call
        // time; fetchUserCategories and fetchFollowBlogsV2 add the same field the same way.
        requestParams.put("socialityTags", SkeletonDI.getInstance().getAppConfigProvider().getVersionCode());
        return request(API_HOT_SPOT_CATEGORY_RECOMMENDATION, requestParams)
                .map((String jsonStr) -> ResponseParser.parseOrThrow(jsonStr, HotBlogListEntity.class))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * 获取当前用户分类
     */
    public Flowable<BlogCategoryListEntity> fetchUserCategories(int type) {
        RequestParams requestParams = createParams();
        // type is sent as given alongside the version code in socialityTags.
        requestParams.put("type", type);
        requestParams.put("socialityTags", SkeletonDI.getInstance().getAppConfigProvider().getVersionCode());
        return request(API_HOT_SPOT_USER_CATEGORY, requestParams)
                .map((String jsonStr) -> ResponseParser.parseOrThrow(jsonStr, BlogCategoryListEntity.class))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * 修改用户的热点分类
     */
    public Flowable<ApiResponse<String>> editUserCategories(String userLabels, String list) {
        // Both strings are sent under myList and recommendList exactly as passed; parseBody
        // returns the ApiResponse envelope itself, so the caller gets the whole response rather
        // than a bare body.
        RequestParams requestParams = createParams();
        requestParams.put("myList", userLabels);
        requestParams.put("recommendList", list);
        return request(API_HOT_SPOT_USER_CATEGORY_EDIT, requestParams)
                .map((String jsonStr) -> ResponseParser.parseBody(jsonStr, String.class))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * 广场关注接口
     */
    public Flowable<FollowBlogListEntity> fetchFollowBlogsV2(int page, int lastCreateTime) {
        RequestParams requestParams = createParams();
        requestParams.put("page", page);
        requestParams.put("socialityTags", SkeletonDI.getInstance().getAppConfigProvider().getVersionCode());
        // The cursor is sent only from page 2 on: page 1 with lastCreateTime 500 sends just page
        // and socialityTags, while page 2 with 500 also sends lastCreateTime 500.
        if (page > 1) {
            requestParams.put("lastCreateTime", lastCreateTime);
        }
        return request(API_SQUARE_FOLLOW_BLOG_V2, requestParams)
                .map((String jsonStr) -> ResponseParser.parseOrThrow(jsonStr, FollowBlogListEntity.class))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> checkNewFollowBlogs() {
        // No parsing is done; the subscriber receives the raw response string.
        return requestUrl(API_SQUARE_FOLLOW_BLOG_READ_NEW_FOLLOW_BLOG)
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * 相亲相爱 匹配列表
     */
    @NotNull
    public Flowable<MatchingPlayerResponse> fetchMatchingPlayers(int page) {
        RequestParams requestParams = createParams();
        requestParams.put("page", page);
        // Here toFlowable comes before map, the reverse of the earlier methods; each emitted
        // string is still parsed the same way, only on the Flowable side.
        return request(API_MATCHING_PLAYER_LIST, requestParams)
                .toFlowable(BackpressureStrategy.BUFFER)
                .map((String jsonStr) -> ResponseParser.parseOrThrow(jsonStr, MatchingPlayerResponse.class));
    }

    /**
     * 相亲相爱 更新匹配条件
     */
    public Flowable<String> updateMatchingCondition(int gender, int hasHunter) {
        RequestParams requestParams = createParams();
        // gender and hasHunter go out under the macthGender and macthHunter keys, spelled exactly
        // as written; the raw response string is returned unparsed.
        requestParams.put("macthGender", gender);
        requestParams.put("macthHunter", hasHunter);
        return request(API_UPDATE_MATCHING_CONDITION, requestParams)
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * 相亲相爱 获取匹配条件
     */
    @NotNull
    public Flowable<MatchingConditionResponse> fetchMatchingCondition() {
        // Built from requestUrl with no fields, converted to a Flowable, then parsed into
        // MatchingConditionResponse.
        return requestUrl(API_GET_MATCHING_CONDITION)
                .toFlowable(BackpressureStrategy.BUFFER)
                .map((String jsonStr) -> ResponseParser.parseOrThrow(jsonStr, MatchingConditionResponse.class));
    }

    /**
     * 相亲相爱 检测是否完善资料
     */
    public Flowable<ApiResponse<String>> fetchPerfectInfoStatus() {
        // Like editUserCategories it returns the ApiResponse envelope from parseBody, so the
        // caller sees the whole response and not just its body.
        return requestUrl(API_MATCHING_CHECK_PERFECT_INFO)
                .toFlowable(BackpressureStrategy.BUFFER)
                .map((String jsonStr) -> ResponseParser.parseBody(jsonStr, String.class));
    }

    /**
     * 相亲相爱 banner
     */
    public Flowable<MeetingBannerListEntity> fetchSocialityBanners() {
        // Same requestUrl, toFlowable, then parse shape as fetchMatchingCondition, yielding
        // MeetingBannerListEntity.
        return requestUrl(API_SOCIALITY_BANNER)
                .toFlowable(BackpressureStrategy.BUFFER)
                .map((String jsonStr) -> ResponseParser.parseOrThrow(jsonStr, MeetingBannerListEntity.class));
    }
}
