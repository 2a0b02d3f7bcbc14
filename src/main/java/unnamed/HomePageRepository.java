/*
 * Wraps home page server endpoints as one method per request. Each method builds form parameters,
 * sends them through the shared BaseApi, and maps the raw response into a typed bean via
 * ResponseParser. Most methods subscribe a CallbackObserver that wraps the caller's callback and
 * return that observer as a Cancelable, so the parsed result or error goes to the callback. The
 * methods that return Observable or Flowable subscribe nothing, so results arrive only through the
 * caller's own subscription. Both fields are filled from the SkeletonDI singleton at construction,
 * and httpClient is used by every request method.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import io.reactivex.Observable;
import io.reactivex.Flowable;
import com.privetix.renvilin.homepagelib.entity.AreaHunterListBean;
import com.privetix.renvilin.homepagelib.entity.CategoryQuickFilterBean;
import com.privetix.renvilin.homepagelib.entity.HomePageCategoryInfoBean;
import com.privetix.renvilin.homepagelib.entity.HomePageHunterDataBean;
import com.privetix.renvilin.homepagelib.entity.HomePageNewHunterDataBean;
import com.privetix.renvilin.homepagelib.entity.HomePagePlayListEntity;
import com.privetix.renvilin.homepagelib.entity.HomePageUpperBean;
import com.privetix.renvilin.homepagelib.entity.HomePageVoiceRoomBannerList;
import com.privetix.renvilin.homepagelib.entity.LaunchCouponBean;
import com.privetix.renvilin.homepagelib.entity.OnlineNum;
import com.privetix.renvilin.homepagelib.entity.ProfessConfigEntity;
import com.privetix.renvilin.homepagelib.entity.ProfessInfoListEntity;
import com.privetix.renvilin.homepagelib.entity.UserListEntity;
import com.privetix.renvilin.homepagelib.entity.VoiceRoomListsBean;
import com.privetix.renvilin.homepagelib.entity.VoiceRoomOrderListBean;
import com.privetix.renvilin.homepagelib.entity.WorkBenchEntify;
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.homepage.entity.CategoryThemeListBean;
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity;
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryEntity;
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryListBean;
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryListRemoteBean;
import com.privetix.skeleton.modules.homepage.entity.HotBlogListEntity;
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestRespone;
import com.privetix.skeleton.modules.usercenter.signin.entity.SignInEntity;

import io.reactivex.BackpressureStrategy;

import java.util.List;

import org.json.JSONObject;

/**
 * Holds no per-request state beyond its two fields, which are assigned only in the constructor.
 * Each call creates its own params and observer, so one instance can issue any number of requests.
 */
public class HomePageRepository {
    /**
     * Serves every method twice: it creates the RequestParams map and it sends the request. It is
     * built over the context and HTTP client that SkeletonDI returns at construction.
     */
    BaseApi httpClient;
    /**
     * Read only by fetchHighQualityHunters, where it decides whether the user id is added to the
     * request.
     */
    UserStateHolder userManager;

    /**
     * Resolves both dependencies eagerly from SkeletonDI.getInstance(), so the container must
     * already hold its context, HTTP client and user state. The fields are never reassigned, so an
     * existing instance keeps what it captured even if the container later returns other objects.
     */
    public HomePageRepository() {
        this.httpClient = new BaseApi(SkeletonDI.getInstance().getContext(), SkeletonDI.getInstance().getHttpClient());
        this.userManager = SkeletonDI.getInstance().getUserStateHolder();
    }

    /**
     * Shows the shape shared by the callback-style methods: wrap the callback, build params, post,
     * map through ResponseParser with a TypeToken of ApiResponse<T>, subscribe and return the
     * observer. The anonymous TypeToken subclass lets Gson see the full generic type at runtime,
     * which a plain class literal would lose.
     */
    public Cancelable fetchHomePageUpper(ResultCallback2<HomePageUpperBean> callback) {
        CallbackObserver<HomePageUpperBean> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        // The parse runs inside RxJava's map, so an exception thrown while parsing reaches the
        // observer as an error instead of escaping this method.
        this.httpClient.post("http://api.service.example/api/v3/index/index_content", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<HomePageUpperBean>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Same flow as fetchHomePageUpper with no extra parameters; only the endpoint and the result
     * type differ.
     */
    public Cancelable fetchVoiceRoomBanners(ResultCallback2<HomePageVoiceRoomBannerList> callback) {
        CallbackObserver<HomePageVoiceRoomBannerList> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        this.httpClient.post("http://api.service.example/api/index/voice_room_banner_list", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<HomePageVoiceRoomBannerList>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Sends page, pageSize, gender, queueMark and a device id. The user id is added under bid only
     * while the user state holder reports the hunter flag, so the request carries five or six keys
     * depending on that state.
     */
    public Cancelable fetchHighQualityHunters(int page, int pageSize, int gender, String queueMark, ResultCallback2<HomePageHunterDataBean> callback) {
        CallbackObserver<HomePageHunterDataBean> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        if (this.userManager.isHunterFlag()) {
            params.put("bid", this.userManager.getUserId());
        }

        // The device id is read from the SkeletonDI context on every call rather than cached in a
        // field.
        params.put("aplanUid", DeviceUtil.getDeviceId3(SkeletonDI.getInstance().getContext()));
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("gender", gender);
        params.put("queueMark", queueMark);
        this.httpClient.post("http://api.service.example/api/index/v2/index_high_quality_hunter", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<HomePageHunterDataBean>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Unlike fetchHighQualityHunters, this sends only page, gender and queueMark. No page size,
     * device id or user id is added, whatever the user state.
     */
    public Cancelable fetchNewHighQualityHunters(int page, int gender, String queueMark, ResultCallback2<HomePageNewHunterDataBean> callback) {
        CallbackObserver<HomePageNewHunterDataBean> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();

        params.put("page", page);
        params.put("gender", gender);
        params.put("queueMark", queueMark);
        this.httpClient.post("http://api.service.example/api/index/v4/index_high_quality_hunter", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<HomePageNewHunterDataBean>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Fetches one category's banner data, keyed by categoryId, which is passed through unchanged
     * as a string.
     */
    public Cancelable fetchCategoryBanner(String categoryId, ResultCallback2<HomePageCategoryEntity> callback) {
        CallbackObserver<HomePageCategoryEntity> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        params.put("categoryId", categoryId);
        this.httpClient.post("http://api.service.example/api/index/category/banner_v2", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<HomePageCategoryEntity>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * The response data is expected to be a list, hence the TypeToken of
     * ApiResponse<List<BaseHunterInfoEntity>>. Both page and tagId are sent as ints.
     */
    public Cancelable fetchHotTagHunters(int page, int tagId, ResultCallback2<List<BaseHunterInfoEntity>> callback) {
        CallbackObserver<List<BaseHunterInfoEntity>> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        params.put("page", page);
        params.put("tagId", tagId);
        this.httpClient.post("http://api.service.example/api/index/hot_tag_hunter", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<List<BaseHunterInfoEntity>>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Forwards seven of its eight filter arguments on every call; searchTag alone is conditional.
     */
    public Cancelable fetchCategoryHunters(String categoryId, String filter, int sort, String service, int gender, int page, String queueMark, int searchTag, ResultCallback2<HomePageHunterDataBean> callback) {
        CallbackObserver<HomePageHunterDataBean> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        params.put("categoryId", categoryId);
        params.put("filter", filter);
        params.put("sort", sort);
        params.put("service", service);
        params.put("gender", gender);
        params.put("page", page);
        params.put("queueMark", queueMark);
        // searchTag is only sent when a tag is selected
        if (searchTag >= 1) {
            // A searchTag of 0 or -1 leaves the key out of the request entirely, while 3 is sent
            // as 3. Callers wanting no tag filter can pass any value below 1.
            params.put("searchTag", searchTag);
        }

        // Parses into the same HomePageHunterDataBean as fetchHighQualityHunters, so both result
        // lists share one shape.
        this.httpClient.post("http://api.service.example/api/index/v2/category_hunter_list", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<HomePageHunterDataBean>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Besides categoryId, sends a fixed os value and the app's version code, read from SkeletonDI
     * settings at call time.
     */
    public Cancelable fetchCategorySearchTags(String categoryId, ResultCallback2<List<CategoryQuickFilterBean>> callback) {
        CallbackObserver<List<CategoryQuickFilterBean>> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        params.put("categoryId", categoryId);
        // os is a constant here, and no caller input changes it.
        params.put("os", 1);
        params.put("versionCode", SkeletonDI.getInstance().getSettings().getVersionCode());
        this.httpClient.post("http://api.service.example/api/index/category_search_tag_list", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<List<CategoryQuickFilterBean>>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Single-key request on categoryId, with the same flow as fetchCategoryBanner but parsed as
     * HomePageCategoryInfoBean.
     */
    public Cancelable fetchCategoryInfo(String categoryId, ResultCallback2<HomePageCategoryInfoBean> callback) {
        CallbackObserver<HomePageCategoryInfoBean> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        params.put("categoryId", categoryId);
        this.httpClient.post("http://api.service.example/api/index/category_info", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<HomePageCategoryInfoBean>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Takes no arguments beyond the callback. fetchRemoteCategoryList makes the same kind of call
     * against another endpoint.
     */
    public Cancelable fetchCategoryList(ResultCallback2<HomePageCategoryListBean> callback) {
        CallbackObserver<HomePageCategoryListBean> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        this.httpClient.post("http://api.service.example/api/index/v2/category_list", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<HomePageCategoryListBean>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Parses into HomePageCategoryListRemoteBean, which is distinct from fetchCategoryList's bean,
     * so the two responses have different shapes.
     */
    public Cancelable fetchRemoteCategoryList(ResultCallback2<HomePageCategoryListRemoteBean> callback) {
        CallbackObserver<HomePageCategoryListRemoteBean> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        this.httpClient.post("http://api.service.example/api/index/v3/category_list", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<HomePageCategoryListRemoteBean>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Response data is parsed as a list of config entries for the given categoryId.
     */
    public Cancelable fetchCategoryConfigs(String categoryId, ResultCallback2<List<HomePageCategoryConfigInfoEntity>> callback) {
        CallbackObserver<List<HomePageCategoryConfigInfoEntity>> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        params.put("categoryId", categoryId);
        this.httpClient.post("http://api.service.example/api/index/config_by_categoryId", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<List<HomePageCategoryConfigInfoEntity>>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * All three keys are always present: categoryId and type as strings, page as an int.
     */
    public Cancelable fetchThemeServiceList(String categoryId, String type, int page, ResultCallback2<CategoryThemeListBean> callback) {
        CallbackObserver<CategoryThemeListBean> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        params.put("categoryId", categoryId);
        params.put("type", type);
        params.put("page", page);
        this.httpClient.post("http://api.service.example/api/home/get_theme_service_list", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<CategoryThemeListBean>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Differs from the other callback methods in two ways: it retries the request once, and its
     * parser receives a fallback class.
     */
    public Cancelable changeAcceptStatus(int showStatus, int acceptStatus, ResultCallback7<AutoRestRespone> callback) {
        CallbackObserver<AutoRestRespone> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        params.put("showStatus", showStatus);
        params.put("acceptStatus", acceptStatus);
        // retry(1L) sits before map, so only a failure of the request itself resubscribes, sending
        // the POST at most twice. A parse exception happens downstream of retry and goes straight
        // to the observer. If the first attempt fails and the second succeeds, the caller sees
        // only the success.
        this.httpClient.post("http://api.service.example/api/home/v2/change_accept_status", params).retry(1L).map((rawJson) -> {
            // parseWithFallback receives AutoRestRespone.class in addition to the generic
            // TypeToken, unlike parseOrThrowWithCallback used elsewhere.
            return ResponseParser.parseWithFallback(rawJson, new TypeToken<ApiResponse<AutoRestRespone>>() {}, AutoRestRespone.class);
        }).subscribe(observer);
        return observer;
    }

    /**
     * Sends nothing beyond what createParams supplies. fetchAnnualActivityCoupon parses into the
     * same LaunchCouponBean.
     */
    public Cancelable sendLaunchCoupon(ResultCallback2<LaunchCouponBean> callback) {
        CallbackObserver<LaunchCouponBean> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        this.httpClient.post("http://api.service.example/api/coupon/sendByStart", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<LaunchCouponBean>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Uses get with no RequestParams at all, so nothing from createParams accompanies this
     * request; fetchSignInList works the same way.
     */
    public Cancelable fetchWorkBenchSwitch(ResultCallback7<WorkBenchEntify> callback) {
        CallbackObserver<WorkBenchEntify> observer = new CallbackObserver<>(callback);
        this.httpClient.get("http://api.service.example/api/workbench/show_switch").map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<WorkBenchEntify>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Posts to the api-cloud host rather than the one most methods use; fetchHunterBaseInfo does
     * the same.
     */
    public Cancelable fetchAreaHunters(String categoryId, String service, int gender, ResultCallback2<AreaHunterListBean> callback) {
        CallbackObserver<AreaHunterListBean> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        params.put("categoryId", categoryId);
        params.put("service", service);
        params.put("gender", gender);
        this.httpClient.post("http://api-cloud.service.example/api/area/get_area_hunter_data", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<AreaHunterListBean>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * A GET with no parameters whose data is parsed as a list of SignInEntity.
     */
    public Cancelable fetchSignInList(ResultCallback7<List<SignInEntity>> callback) {
        CallbackObserver<List<SignInEntity>> observer = new CallbackObserver<>(callback);
        this.httpClient.get("http://api.service.example/api/sign_in/list").map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<List<SignInEntity>>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Same shape as sendLaunchCoupon but takes a ResultCallback7, which CallbackObserver accepts
     * as well.
     */
    public Cancelable fetchAnnualActivityCoupon(ResultCallback7<LaunchCouponBean> callback) {
        CallbackObserver<LaunchCouponBean> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        this.httpClient.post("http://api.service.example/api/rank/get_annual_activity_coupon", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<LaunchCouponBean>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Returns a Flowable instead of subscribing. Nothing is subscribed here, so when the request
     * runs and on which thread is left to the caller's subscription.
     */
    public Flowable<VoiceRoomListsBean> fetchFreshRoomList() {
        RequestParams params = this.httpClient.createParams();
        // BUFFER makes toFlowable queue emitted items without bound when downstream requests
        // fewer, rather than dropping them or signalling an error.
        return this.httpClient.post("http://api.service.example/api/v2/index/freshIndexRoomList", params).map(rawJson -> {
            // Parsed with parseOrThrow against the bean class itself rather than an ApiResponse
            // TypeToken, then cast to the bean type.
            return (VoiceRoomListsBean)ResponseParser.parseOrThrow(rawJson, VoiceRoomListsBean.class);
        }).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Same Flowable pattern as fetchFreshRoomList, parsing into VoiceRoomOrderListBean.
     */
    public Flowable<VoiceRoomOrderListBean> fetchRecommendRoomList() {
        RequestParams params = this.httpClient.createParams();
        return this.httpClient.post("http://api.service.example/api/index/v3/fresh_index_recommend_room_list", params).map(rawJson -> {
            return (VoiceRoomOrderListBean)ResponseParser.parseOrThrow(rawJson, VoiceRoomOrderListBean.class);
        }).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Parameterless request for the online count, with the same class-based parse and BUFFER
     * conversion as the room lists.
     */
    public Flowable<OnlineNum> fetchOnlineNum() {
        RequestParams params = this.httpClient.createParams();
        return this.httpClient.post("http://api.service.example/api/voice_room/get_all_room_online_num", params).map(rawJson -> {
            return (OnlineNum)ResponseParser.parseOrThrow(rawJson, OnlineNum.class);
        }).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Sends keyword and parses into UserListEntity, the same type that fetchSendGiftUsers and
     * fetchConcernUsers return.
     */
    public Cancelable searchMyUsers(String keyword, int page, ResultCallback7<UserListEntity> callback) {
        CallbackObserver<UserListEntity> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        params.put("keyword", keyword);
        this.httpClient.post("http://api.service.example/api/profess/search_my_user", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<UserListEntity>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Paged by page alone; fetchProfessLog adds a type and returns the same result shape.
     */
    public Cancelable fetchProfessInfoList(int page, ResultCallback7<ProfessInfoListEntity> callback) {
        CallbackObserver<ProfessInfoListEntity> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        params.put("page", page);
        this.httpClient.post("http://api.service.example/api/profess/get_profess_info_list", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<ProfessInfoListEntity>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Pages a list of BaseHunterInfoEntity. fetchCustomerHunters parses the same element type from
     * another endpoint.
     */
    public Cancelable fetchContactHunters(int page, ResultCallback7<List<BaseHunterInfoEntity>> callback) {
        CallbackObserver<List<BaseHunterInfoEntity>> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        params.put("page", page);
        this.httpClient.post("http://api.service.example/api/im/contact_hunter_list_two", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<List<BaseHunterInfoEntity>>>() {});
        }).subscribe(observer);
        return observer;
    }

    public Cancelable fetchCustomerHunters(int page, ResultCallback7<List<BaseHunterInfoEntity>> callback) {
        CallbackObserver<List<BaseHunterInfoEntity>> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        params.put("page", page);
        // The sort order is a fixed string, so callers cannot change it through this method.
        params.put("sortParam", "orderPriceTotal desc");
        // Written as an expression lambda, but it behaves the same as the block lambdas elsewhere.
        this.httpClient.post("http://api.service.example/api/im/contact_customer_list_two", params).map(rawJson -> ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<List<BaseHunterInfoEntity>>>() {})).subscribe(observer);
        return observer;
    }

    /**
     * Paged by page only; the result shares UserListEntity with searchMyUsers.
     */
    public Cancelable fetchSendGiftUsers(int page, ResultCallback7<UserListEntity> callback) {
        CallbackObserver<UserListEntity> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        params.put("page", page);
        this.httpClient.post("http://api.service.example/api/profess/get_my_send_gift_user", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<UserListEntity>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Same single-parameter paging as fetchSendGiftUsers against a different endpoint.
     */
    public Cancelable fetchConcernUsers(int page, ResultCallback7<UserListEntity> callback) {
        CallbackObserver<UserListEntity> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        params.put("page", page);
        this.httpClient.post("http://api.service.example/api/profess/get_my_concern_user", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<UserListEntity>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Both page and type are passed through as ints, and the result reuses ProfessInfoListEntity.
     */
    public Cancelable fetchProfessLog(int page, int type, ResultCallback7<ProfessInfoListEntity> callback) {
        CallbackObserver<ProfessInfoListEntity> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        params.put("page", page);
        params.put("type", type);
        this.httpClient.post("http://api.service.example/api/profess/get_profess_log", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<ProfessInfoListEntity>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Returns the Observable without subscribing, so the caller must subscribe to receive the
     * entity. withFollow and withService are always 1; only bid varies.
     */
    public Observable<BaseHunterInfoEntity> fetchHunterBaseInfo(String bid) {
        RequestParams params = this.httpClient.createParams();
        params.put("withFollow", 1);
        params.put("withService", 1);
        params.put("bid", bid);
        return this.httpClient.post("http://api-cloud.service.example/api/base/user/base_info", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<BaseHunterInfoEntity>>() {});
        });
    }

    /**
     * Sends no parameters beyond createParams and delivers a ProfessConfigEntity to the callback.
     */
    public Cancelable fetchProfessPriceConfig(ResultCallback7<ProfessConfigEntity> callback) {
        CallbackObserver<ProfessConfigEntity> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        this.httpClient.post("http://api.service.example/api/profess/get_profess_price_config", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<ProfessConfigEntity>>() {});
        }).subscribe(observer);
        return observer;
    }

    /**
     * Returns an Observable whose data stays a raw JSONObject. Any parse exception surfaces as an
     * error on that Observable once the caller subscribes.
     */
    public Observable<JSONObject> checkBlackWord(String professContent) {
        RequestParams params = this.httpClient.createParams();
        params.put("professContent", professContent);
        return this.httpClient.post("http://api.service.example/api/profess/check_black_word", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<JSONObject>>() {});
        });
    }

    /**
     * price is sent as the string given. The result is a list of JSONObject, left for the caller
     * to interpret.
     */
    public Observable<List<JSONObject>> sendProfess(String acceptBid, String professContent, String price) {
        RequestParams params = this.httpClient.createParams();
        params.put("acceptBid", acceptBid);
        params.put("professContent", professContent);
        params.put("price", price);
        return this.httpClient.post("http://api.service.example/api/profess/send_profess", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<List<JSONObject>>>() {});
        });
    }

    /**
     * Sends four caller values plus socialityTags, then returns a buffered Flowable like the room
     * lists. The response is parsed by class rather than through an ApiResponse TypeToken.
     */
    public Flowable<HotBlogListEntity> fetchHotBlogList(int page, int categoryId, int queueMark, String gameId) {
        RequestParams params = this.httpClient.createParams();
        params.put("page", page);
        params.put("categoryId", categoryId);
        params.put("queueMark", queueMark);
        params.put("gameId", gameId);
        // socialityTags is filled from the app config provider's version code at call time.
        params.put("socialityTags", SkeletonDI.getInstance().getAppConfigProvider().getVersionCode());
        return this.httpClient.post("http://api.service.example/api/blog/hotspot_category_recommendation_list", params).map(rawJson -> {
            return (HotBlogListEntity)ResponseParser.parseOrThrow(rawJson, HotBlogListEntity.class);
        }).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Same callback flow as fetchHomePageUpper with no extra parameters, parsed into
     * HomePagePlayListEntity.
     */
    public Cancelable fetchPlayList(ResultCallback2<HomePagePlayListEntity> callback) {
        CallbackObserver<HomePagePlayListEntity> observer = new CallbackObserver<>(callback);
        RequestParams params = this.httpClient.createParams();
        this.httpClient.post("http://api.service.example/api/index/index_content_yule", params).map(rawJson -> {
            return ResponseParser.parseOrThrowWithCallback(rawJson, new TypeToken<ApiResponse<HomePagePlayListEntity>>() {});
        }).subscribe(observer);
        return observer;
    }
}
