package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privetix.skeleton.modules.app.entity.LocationEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.UserExtraBean;
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.BlackListDataEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.ExchangeFeeDetailEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.ExchangeFeeEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.ExperienceCardBean;
import com.privetix.skeleton.modules.usercenter.mine.entity.PersonalityCategoryEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.PreUploadCategoryTag;
import com.privetix.skeleton.modules.usercenter.mine.entity.PreUploadGamePersonalityTag;
import com.privetix.skeleton.modules.usercenter.mine.entity.PreUploadPersonalityTag;
import com.privetix.skeleton.modules.usercenter.mine.entity.PreUploadTopicTag;
import com.privetix.skeleton.modules.usercenter.mine.entity.SocialSystemConfig;
import com.privetix.skeleton.modules.usercenter.person.entity.MyServiceRemoteBean;
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.GiftPayingPriceEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.GuildPenaltyEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterLabelsEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.Label;
import com.privetix.skeleton.modules.usercenter.mine.entity.MyGuildBean;
import com.privetix.skeleton.modules.usercenter.mine.entity.MyNobilityCoin;
import com.privetix.skeleton.modules.usercenter.mine.entity.NobilityCoinInfo;
import com.privetix.skeleton.modules.usercenter.mine.entity.QuitGuildReasonEntity;
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestRespone;
import com.privetix.skeleton.modules.usercenter.login.entity.UserLoginEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.CareerEntity;
import com.privetix.usercenter.mine.domain.entity.AutoReplyAuditStatusEntity;
import com.privetix.usercenter.mine.domain.entity.AutoReplyContentEntity;
import com.privetix.usercenter.mine.domain.entity.AutoReplySwitchEntity;
import com.privetix.usercenter.mine.domain.entity.FindBackUserInfoEntity;
import com.privetix.usercenter.mine.domain.entity.ZoneBindPhoneEntity;
import com.privetix.usercenter.mine.show.entity.AccountInfoEntity;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

/**
 * The user centre's requests: profile, nickname, phone binding, hunter settings and tags, photo
 * album, avatar upload tokens, guild, nobility and exchange-fee lists (HunterDataApi).
 * Callback calls return the request's Disposable and report on the main thread: a callback typed
 * JSONObject, BaseEntity or ApiResponse gets the whole answer ({"code", "msg", "data"}), any other
 * type gets the "data" of a code-0 answer and onError with the server's code and message otherwise.
 * The tree holds none of the original endpoint paths: each path below is named after its call.
 */
public class UserCenterRepository2 extends BaseApi implements HunterDataApi {

    private static final String USER = "https://api.service.example/api/user/";
    private static final String HUNTER = "http://api.service.example/api/hunter/";
    private static final String CONSORTIA = "http://api.service.example/api/consortia/";
    private static final String NOBILITY = "http://api.service.example/api/nobility/";
    private static final String EXCHANGE = "http://api.service.example/api/exchange/";

    public UserCenterRepository2(Context context, HttpClient3 httpClient) {
        super(context, httpClient);
    }

    /** A page of the dynamics list at url (HunterListFragment, DynamicListPresenter3). */
    public <T> Disposable getDynamicList(String url, int page, ResultCallback7<T> callback) {
        return enqueue(get(url, params("page", page)), callback);
    }

    // ---- profile

    public <T> Disposable checkBlogTitle(String nickname, ResultCallback7<T> callback) {
        return enqueue(post(USER + "check_nickname", params("nickname", nickname)), callback);
    }

    public <T> Disposable updateNickname(String nickname, ResultCallback7<T> callback) {
        return enqueue(post(USER + "update_nickname", params("nickname", nickname)), callback);
    }

    /** The intro editor reads the whole answer (a JSONObject): its code and message. */
    public <T> Disposable updateIntroduction(String introduction, ResultCallback7<T> callback) {
        return enqueue(post(HUNTER + "update_introduction", params("introduction", introduction)), JSONObject.class, true, callback);
    }

    /** gender, as the edit page sends it. */
    public <T> Disposable updateGender(int gender, ResultCallback7<T> callback) {
        return enqueue(post(USER + "update_gender", params("gender", gender)), callback);
    }

    /** Whether the hunter takes orders (1) or not (0), as the hunter settings' order switch sends it. */
    public <T> Disposable updateAcceptStatus(int acceptStatus, ResultCallback7<T> callback) {
        return enqueue(post("http://api.service.example/api/home/v2/change_accept_status", params("acceptStatus", acceptStatus)), callback);
    }

    public <T> Disposable updateBirthday(long birthday, ResultCallback7<T> callback) {
        return enqueue(post(USER + "update_birthday", params("birthday", birthday)), callback);
    }

    public <T> Disposable queryUserInfoByKey(String key, String value, ResultCallback7<T> callback) {
        return enqueue(post(USER + "update_user_info", params(key, value)), callback);
    }

    /** The edit page's data: "data" is kept as its JSON text. */
    public Flowable<BaseEntity<String>> getUserInfo() {
        return entity(get(USER + "get_social_edit_info", createParams()));
    }

    public Flowable<com.privetix.skeleton.modules.usercenter.mine.entity.UserInformateEntity> getInfoIntegrity(String userId) {
        return data(get(USER + "get_info_integrity", params("userId", userId)),
                com.privetix.skeleton.modules.usercenter.mine.entity.UserInformateEntity.class);
    }

    /** Sends the located city. */
    public Flowable<BaseEntity<String>> updateUserCity(LocationEntity location) {
        RequestParams params = params("province", location.getProvince());
        params.put("city", location.getCity());
        params.put("cityCode", location.getCityCode());
        params.put("longitude", location.getLongitude());
        params.put("latitude", location.getLatitude());
        return entity(post(USER + "update_city", params));
    }

    public Flowable<BaseEntity<String>> activatePriceNumber(String newPriceNumber, String priceNumber) {
        RequestParams params = params("newPriceNumber", newPriceNumber);
        params.put("priceNumber", priceNumber);
        return entity(post(USER + "activate_price_number", params));
    }

    public Flowable<BaseEntity<String>> openOrCloseMatchingPlayer(int open) {
        return entity(post(USER + "matching_switch", params("open", open)));
    }

    // ---- phone binding and login by password

    public <T> Disposable getBindPhone(ResultCallback7<T> callback) {
        return enqueue(get(USER + "get_bind_phone", createParams()), callback);
    }

    public <T> Disposable getBindPhoneInfo(ResultCallback7<T> callback) {
        return getBindPhone(callback);
    }

    /** Checks the SMS code sent to the bound phone. */
    public <T> Disposable submitByString(String code, ResultCallback7<T> callback) {
        return enqueue(post(USER + "verify_bind_phone", params("code", code)), callback);
    }

    public <T> Disposable loginByPassword(String uid, String password, ResultCallback7<T> callback) {
        RequestParams params = params("uid", uid);
        params.put("password", password);
        return enqueue(post(USER + "login_by_password", params), callback);
    }

    public <T> Disposable confirmLoginByPassword(ResultCallback7<T> callback) {
        return enqueue(post(USER + "confirm_login_by_password", createParams()), callback);
    }

    /** The test login (ApiUrls.testLoginUrl) as the user with this bid (LoginPresenter); answers a UserLoginEntity. */
    public <T> Disposable loginByBid(String bid, ResultCallback7<T> callback) {
        return enqueue(get(ApiUrls.INSTANCE.getTestLoginUrl().replace("TEST_BID", bid)), callback);
    }

    /** The IM token (itk) of the user with this bid, after the test login. */
    public <T> Disposable getTestImToken(String bid, ResultCallback7<T> callback) {
        return enqueue(get(ApiUrls.INSTANCE.getBaseUrl() + "/base/api/test_im_token", params("bid", bid)), callback);
    }

    /** Binds phone to the account with the SMS code sent to it. */
    public Flowable<String> bindPhone(String phone, String code) {
        RequestParams params = params("mobile", phone);
        params.put("code", code);
        return data(post(USER + "bind_phone", params), String.class);
    }

    /** The account bound to mobile, checked with the SMS code sent to it. */
    public Flowable<FindBackUserInfoEntity> findUserInfo(String mobile, String code) {
        RequestParams params = params("mobile", mobile);
        params.put("code", code);
        return data(post(USER + "find_back_account", params), FindBackUserInfoEntity.class);
    }

    /** The bound phone, as getBindPhone gives it to a callback. */
    public Flowable<ZoneBindPhoneEntity> fetchBindPhone() {
        return data(get(USER + "get_bind_phone", createParams()), ZoneBindPhoneEntity.class);
    }

    /** Logs in with mobile and the SMS code sent to it. */
    public Flowable<UserLoginEntity> loginByMobile(String mobile, String code) {
        RequestParams params = params("mobile", mobile);
        params.put("code", code);
        return data(post(USER + "login_by_mobile", params), UserLoginEntity.class);
    }

    /** The unread counts of the saved accounts (bids joined by commas). */
    public Flowable<AccountInfoEntity> getAccountList(String bids) {
        return data(get(USER + "get_account_unread", params("bids", bids)), AccountInfoEntity.class);
    }

    public Flowable<List<CareerEntity>> getCareerList() {
        return data(get(USER + "get_career_list", createParams()), new TypeToken<List<CareerEntity>>() {}.getType());
    }

    public Flowable<BaseEntity<String>> updateCareer(String careerId) {
        return entity(post(USER + "update_career", params("careerId", careerId)));
    }

    // ---- avatar and photo album

    /** The avatar boxes the user owns. */
    public Flowable<com.privetix.usercenter.avatarbox.entity.AvatarBoxListBean> getAvatarBoxList() {
        return data(get(USER + "get_avatar_box_list", createParams()), com.privetix.usercenter.avatarbox.entity.AvatarBoxListBean.class);
    }

    /** Wears the avatar box. */
    public Flowable<BaseEntity<String>> useAvatarBox(int avatarBoxId) {
        return entity(post(USER + "use_avatar_box", params("avatarBoxId", avatarBoxId)));
    }

    /** Takes the avatar box off. */
    public Flowable<BaseEntity<String>> unloadAvatarBox(int avatarBoxId) {
        return entity(post(USER + "unload_avatar_box", params("avatarBoxId", avatarBoxId)));
    }

    public <T> Disposable getImageUploadToken(ResultCallback7<T> callback) {
        return enqueue(get(USER + "get_image_upload_token", createParams()), callback);
    }

    /** Resolves an uploaded file's key to the portrait urls. */
    public <T> Disposable requestPreHeadUrl(String key, ResultCallback7<T> callback) {
        return enqueue(post(USER + "get_portrait_url", params("key", key)), callback);
    }

    public <T> Disposable putPortraits(String portraits, ResultCallback7<T> callback) {
        return enqueue(post(USER + "update_portrait", params("portraits", portraits)), callback);
    }

    public <T> Disposable getAuditPhoto(ResultCallback7<T> callback) {
        return enqueue(get(HUNTER + "get_audit_photo", createParams()), callback);
    }

    public <T> Disposable savePhotoAlbum(List<String> images, ResultCallback7<T> callback) {
        return enqueue(post(HUNTER + "save_photo_album", params("images", new Gson().toJson(images))), callback);
    }

    /** Sends the uploaded photos' urls and waits for the answer; call it off the main thread. */
    public BaseEntity<List<String>> submitPhotoUrls(List<String> urls) {
        String body = post(HUNTER + "submit_photo_urls", params("urls", new Gson().toJson(urls))).blockingFirst();
        return new Gson().fromJson(body, new TypeToken<BaseEntity<List<String>>>() {}.getType());
    }

    /** Answers on an io thread: its caller uploads the files and sends their urls in blocking steps after it. */
    @Override
    public Flowable<List<QnUploadTask>> getQnUploadTasks(int count) {
        return this.<List<QnUploadTask>>data(get(HUNTER + "get_upload_tasks", params("count", count)),
                new TypeToken<List<QnUploadTask>>() {}.getType()).observeOn(Schedulers.io());
    }

    // ---- hunter settings and tags

    public <T> Disposable getHunterSetting(String bid, ResultCallback7<T> callback) {
        return enqueue(get(HUNTER + "get_hunter_setting", params("bid", bid)), callback);
    }

    public <T> Disposable changeSystemEntrustNews(int active, ResultCallback7<T> callback) {
        return enqueue(post(HUNTER + "allow_system_entrust", params("active", active)), callback);
    }

    public <T> Disposable setBrowseNotice(int active, ResultCallback7<T> callback) {
        return enqueue(post(HUNTER + "allow_browse_notice", params("active", active)), callback);
    }

    public <T> Disposable saveVoiceRoomNoticeSwitch(int active, ResultCallback7<T> callback) {
        return enqueue(post(HUNTER + "allow_voice_room_notice", params("active", active)), callback);
    }

    public Flowable<String> updatePopupSwitch(int popupSwitch) {
        return data(post(HUNTER + "update_popup_switch", params("popupSwitch", popupSwitch)), String.class);
    }

    public <T> Disposable sortService(String desc, ResultCallback7<T> callback) {
        return enqueue(post(HUNTER + "sort_service", params("desc", desc)), callback);
    }

    /** The own hunter services (MyServicePresenter). */
    public Flowable<MyServiceRemoteBean> getMyServiceList() {
        return data(get(HUNTER + "get_my_service_list", createParams()), MyServiceRemoteBean.class);
    }

    /** true while the hunter's auto reply is on. */
    public Observable<Boolean> getHunterAutoReplySwitch() {
        return this.<AutoReplySwitchEntity>data(get(HUNTER + "get_auto_reply_switch", createParams()), AutoReplySwitchEntity.class)
                .map(entity -> entity.getReplyStatus() == 1).toObservable();
    }

    public Observable<ApiResponse<String>> setHunterAutoReplySwitch(int autoReply) {
        return post(HUNTER + "set_auto_reply_switch", params("autoReply", autoReply))
                .map(body -> {
                    BaseEntity<String> entity = toEntity(body);
                    ApiResponse<String> response = new ApiResponse<>();
                    response.code = entity.code;
                    response.message = entity.msg;
                    response.data = entity.data;
                    return response;
                });
    }

    /** The audit status of the saved auto reply: 0 while it is under audit. */
    public Flowable<Integer> checkAutoReplyAudit() {
        return this.<AutoReplyAuditStatusEntity>data(get(HUNTER + "get_auto_reply_audit_status", createParams()),
                AutoReplyAuditStatusEntity.class).map(AutoReplyAuditStatusEntity::getAuditStatus);
    }

    public Flowable<String> getHunterAutoReplyContent() {
        return this.<AutoReplyContentEntity>data(get(HUNTER + "get_auto_reply_content", createParams()),
                AutoReplyContentEntity.class).map(AutoReplyContentEntity::getContent);
    }

    public Flowable<BaseEntity<String>> setHunterAutoReplyContent(String content) {
        return entity(post(HUNTER + "set_auto_reply_content", params("content", content)));
    }

    public <T> Disposable getMyTags(String bid, ResultCallback7<T> callback) {
        return enqueue(get(HUNTER + "get_my_tags", params("bid", bid)), callback);
    }

    public <T> Disposable saveMyTags(String category, ResultCallback7<T> callback) {
        return enqueue(post(HUNTER + "get_tag_info", params("category", category)), callback);
    }

    public <T> Disposable getOptionsByConfig(String category, ResultCallback7<T> callback) {
        return enqueue(get(HUNTER + "get_category_config", params("category", category)), callback);
    }

    public <T> Disposable applyReAudit(int themeIndex, int originTagCount, String catIds, ResultCallback7<T> callback) {
        RequestParams params = params("themeIndex", themeIndex);
        params.put("originTagCount", originTagCount);
        params.put("catIds", catIds);
        return enqueue(post(HUNTER + "save_tags", params), callback);
    }

    public <T> Disposable getMyThemeTags(int themeIndex, ResultCallback7<T> callback) {
        return enqueue(get(HUNTER + "get_theme_tag", params("themeIndex", themeIndex)), callback);
    }

    public <T> Disposable saveMyThemeTags(int themeIndex, String desc, ResultCallback7<T> callback) {
        RequestParams params = params("themeIndex", themeIndex);
        params.put("desc", desc);
        return enqueue(post(HUNTER + "save_theme_tag", params), callback);
    }

    public <T> Disposable deleteMyTag(String id, ResultCallback7<T> callback) {
        return enqueue(post(HUNTER + "delete_tag", params("id", id)), callback);
    }

    public <T> Disposable addMyTag(String tag, ResultCallback7<T> callback) {
        return enqueue(post(HUNTER + "add_tag", params("tag", tag)), callback);
    }

    /** Creates a new personality category of the user's own; the answer lists the created one first. */
    public Flowable<List<PersonalityCategoryEntity>> createMineCategory() {
        return data(post(USER + "create_mine_category", createParams()), new TypeToken<List<PersonalityCategoryEntity>>() {}.getType());
    }

    /** What the social profile editor offers and what the user chose of it. */
    public Flowable<SocialSystemConfig> getSysTagConfig() {
        return data(get(USER + "get_sys_tag_config", createParams()), SocialSystemConfig.class);
    }

    /** Saves the chosen game tags, personality tags, topics and game categories (and the profile fields, when given). */
    public Flowable<ApiResponse<String>> updateUserTags(List<PreUploadGamePersonalityTag> gameTags, List<PreUploadPersonalityTag> mineTags,
                                                        List<PreUploadTopicTag> topics, List<PreUploadCategoryTag> categories,
                                                        String nickname, long birthday, PortraitsEntity portraits) {
        Gson gson = new Gson();
        RequestParams params = params("gameTags", gson.toJson(gameTags));
        params.put("mineTags", gson.toJson(mineTags));
        params.put("topics", gson.toJson(topics));
        params.put("categories", gson.toJson(categories));
        params.put("nickname", nickname);
        params.put("birthday", birthday);
        if (portraits != null) {
            params.put("portraits", gson.toJson(portraits));
        }
        return response(post(USER + "update_user_tags", params));
    }

    // ---- HunterDataApi

    @Override
    public Flowable<BaseHunterInfoEntity> getHunterInfoById(String id) {
        return data(get(HUNTER + "get_hunter_info", params("bid", id)), BaseHunterInfoEntity.class);
    }

    @Override
    public Flowable<String> getTextByCode(int code) {
        return data(get(USER + "get_text", params("code", code)), String.class);
    }

    @Override
    public Flowable<BaseHunterInfoEntity> getHunterInfo() {
        return data(get(HUNTER + "get_hunter_info", createParams()), BaseHunterInfoEntity.class);
    }

    @Override
    public Flowable<BaseHunterInfoEntity> getSelfHunterInfo() {
        return data(get(HUNTER + "get_my_hunter_info", createParams()), BaseHunterInfoEntity.class);
    }

    /** Leaves the guild (id) at once. */
    @Override
    public Flowable<String> getShareText(String guildId) {
        return data(post(CONSORTIA + "quit", params("id", guildId)), String.class);
    }

    @Override
    public Cancelable requestHunterList(String key, int page, ResultCallback2<List<BaseHunterInfoEntity>> callback) {
        RequestParams params = params("key", key);
        params.put("page", page);
        return enqueue(get(HUNTER + "get_hunter_list", params),
                new TypeToken<List<BaseHunterInfoEntity>>() {}.getType(), false, callback);
    }

    @Override
    public Flowable<String> getNicknameText() {
        return data(get(USER + "get_nickname", createParams()), String.class);
    }

    @Override
    public Flowable<String> getRegionText() {
        return data(get(USER + "get_region", createParams()), String.class);
    }

    @Override
    public Flowable<String> getSignature() {
        return data(get(USER + "get_signature", createParams()), String.class);
    }

    @Override
    public Cancelable requestWithCallback(String key, ResultCallback2<String> callback) {
        return enqueue(get(USER + "get_config", params("key", key)), String.class, false, callback);
    }

    @Override
    public Flowable<Boolean> selfHasReleaseRequirementRecord(String key) {
        return data(get(HUNTER + "has_release_requirement_record", params("key", key)), Boolean.class);
    }

    /** The own nobility page (MyNobilityInfoPageResponse), as the answer's text. */
    @Override
    public Flowable<String> getBackgroundText() {
        return get(NOBILITY + "get_my_nobility_info", createParams()).toFlowable(BackpressureStrategy.BUFFER);
    }

    /** One page (page, size) of the nobility log, as the answer's text. */
    @Override
    public Flowable<String> getStringFor(int page, int size) {
        RequestParams params = params("page", page);
        params.put("size", size);
        return get(NOBILITY + "get_nobility_log", params).toFlowable(BackpressureStrategy.BUFFER);
    }

    @Override
    public Flowable<ApiResponse<String>> getImageUrls(List<String> items) {
        return response(post(HUNTER + "get_image_urls", params("items", new Gson().toJson(items))));
    }

    @Override
    public Cancelable requestAutoRestSetting(int first, int second, ResultCallback2<AutoRestRespone> callback) {
        RequestParams params = params("autoRest", first);
        params.put("type", second);
        return enqueue(post(HUNTER + "set_auto_rest", params), AutoRestRespone.class, false, callback);
    }

    @Override
    public Cancelable requestHunterDetail(String id, ResultCallback2<BaseHunterInfoEntity> callback) {
        return enqueue(get(HUNTER + "get_hunter_detail", params("bid", id)), BaseHunterInfoEntity.class, false, callback);
    }

    @Override
    public Flowable<MyNobilityCoin> getMyNobility() {
        return data(get(NOBILITY + "get_my_nobility_coin", createParams()), MyNobilityCoin.class);
    }

    @Override
    public Cancelable cancelAutoRest(int value, ResultCallback2<AutoRestRespone> callback) {
        return enqueue(post(HUNTER + "cancel_auto_rest", params("autoRest", value)), AutoRestRespone.class, false, callback);
    }

    @Override
    public Flowable<ExperienceCardBean> getExperienceCards(int page, int size) {
        RequestParams params = params("page", page);
        params.put("size", size);
        return data(get(NOBILITY + "get_experience_cards", params), ExperienceCardBean.class);
    }

    @Override
    public Flowable<ApiResponse<String>> useNobilityExperienceCard(String cardId) {
        return response(post(NOBILITY + "use_experience_card", params("cardId", cardId)));
    }

    @Override
    public Flowable<ApiResponse<String>> getHunterImages() {
        return response(get(HUNTER + "get_hunter_images", createParams()));
    }

    /** Whether the account may apply to be a hunter (MineLoginedFragment's open-service row): the whole answer. */
    public Flowable<ApiResponse<String>> checkHunterApply() {
        return response(get(HUNTER + "check_hunter_apply", createParams()));
    }

    @Override
    public Flowable<List<NobilityCoinInfo>> getNobilityCoinList(int first, int second, int third) {
        RequestParams params = params("type", first);
        params.put("page", second);
        params.put("size", third);
        return data(get(NOBILITY + "get_nobility_coin_list", params), new TypeToken<List<NobilityCoinInfo>>() {}.getType());
    }

    @Override
    public Flowable<BaseEntity<List<String>>> getLabelStatuses(List<String> labels) {
        return post(HUNTER + "get_label_status", params("labels", new Gson().toJson(labels)))
                .toFlowable(BackpressureStrategy.BUFFER)
                .map(body -> new Gson().<BaseEntity<List<String>>>fromJson(body, new TypeToken<BaseEntity<List<String>>>() {}.getType()));
    }

    @Override
    public Flowable<List<ExchangeFeeEntity>> getExchangeFeeList(int type, int page) {
        RequestParams params = params("type", type);
        params.put("page", page);
        return data(get(EXCHANGE + "get_exchange_fee_list", params), new TypeToken<List<ExchangeFeeEntity>>() {}.getType());
    }

    @Override
    public Flowable<List<QuitGuildReasonEntity>> getQuitGuildReasons() {
        return data(get(CONSORTIA + "get_quit_reasons", createParams()), new TypeToken<List<QuitGuildReasonEntity>>() {}.getType());
    }

    @Override
    public Flowable<List<BlackListDataEntity>> getBlackList(int page) {
        return data(get(USER + "get_black_list", params("page", page)), new TypeToken<List<BlackListDataEntity>>() {}.getType());
    }

    @Override
    public Flowable<ExchangeFeeDetailEntity> getExchangeFeeDetail(String id) {
        return data(get(EXCHANGE + "get_exchange_fee_detail", params("id", id)), ExchangeFeeDetailEntity.class);
    }

    @Override
    public Flowable<String> getStringById(int id) {
        return data(get(USER + "get_text", params("id", id)), String.class);
    }

    @Override
    public Flowable<UserExtraBean> getUserExtra() {
        return data(get(USER + "get_user_extra", createParams()), UserExtraBean.class);
    }

    @Override
    public Flowable<ApiResponse<String>> getAvatarImages() {
        return response(get(USER + "get_avatar_images", createParams()));
    }

    @Override
    public Cancelable setAutoRestStatus(int status, ResultCallback2<AutoRestRespone> callback) {
        return enqueue(post(HUNTER + "set_auto_rest_status", params("status", status)), AutoRestRespone.class, false, callback);
    }

    @Override
    public Flowable<GiftPayingPriceEntity> getGiftPayingPrice(String first, int count, String second, String third) {
        RequestParams params = params("giftId", first);
        params.put("count", count);
        params.put("receiver", second);
        params.put("source", third);
        return data(get(USER + "get_gift_paying_price", params), GiftPayingPriceEntity.class);
    }

    @Override
    public Flowable<ApiResponse<String>> getImageList(int type) {
        return response(get(HUNTER + "get_image_list", params("type", type)));
    }

    /** Applies to leave the guild (id) for reason. */
    @Override
    public Flowable<String> getTokenValue(String guildId, String reason) {
        RequestParams params = params("id", guildId);
        params.put("reason", reason);
        return data(post(CONSORTIA + "apply_quit", params), String.class);
    }

    @Override
    public Flowable<GuildPenaltyEntity> getGuildPenalty(String id) {
        return data(get(CONSORTIA + "get_penalty", params("id", id)), GuildPenaltyEntity.class);
    }

    @Override
    public Flowable<MyGuildBean> getMyGuild() {
        return data(get(CONSORTIA + "get_my_consortia", createParams()), MyGuildBean.class);
    }

    @Override
    public Flowable<ApiResponse<String>> getImageListByKey(String key) {
        return response(get(HUNTER + "get_image_list", params("key", key)));
    }

    /** The labels of these users (hunterBid, icon). */
    @Override
    public Observable<List<Label>> getUserLabel(List<String> bids) {
        return this.<List<Label>>data(post(HUNTER + "get_user_label", params("bids", new Gson().toJson(bids))),
                new TypeToken<List<Label>>() {}.getType()).toObservable();
    }

    @Override
    public Flowable<ApiResponse<String>> getImageListById(int id) {
        return response(get(HUNTER + "get_image_list", params("id", id)));
    }

    @Override
    public Flowable<HunterLabelsEntity> getHunterLabels() {
        return data(get(HUNTER + "get_hunter_labels", createParams()), HunterLabelsEntity.class);
    }

    @Override
    public Flowable<BaseEntity<String>> removeLabel() {
        return entity(post(HUNTER + "remove_label", createParams()));
    }

    @Override
    public Flowable<BaseEntity<String>> saveLabel(String id) {
        return entity(post(HUNTER + "save_label", params("id", id)));
    }

    @Override
    public Flowable<Boolean> getBooleanFlag(int value) {
        return data(get(USER + "get_flag", params("type", value)), Boolean.class);
    }

    @Override
    public Flowable<Boolean> updateShowTips(int showTips) {
        return data(post(USER + "update_show_tips", params("showTips", showTips)), Boolean.class);
    }

    @Override
    public Cancelable switchToHunter(final Context context, final ResultCallback2<String> callback, final boolean showLoading, final boolean showErrorToast) {
        if (showLoading) {
            SkeletonDI.getInstance().getLoadingHelper().show(context);
        }
        return enqueue(post(HUNTER + "switch_to_hunter", createParams()), String.class, false, new ResultCallback7<String>() {
            @Override
            public void onSuccess(String result) {
                if (showLoading) {
                    SkeletonDI.getInstance().getLoadingHelper().dismiss();
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String message) {
                if (showLoading) {
                    SkeletonDI.getInstance().getLoadingHelper().dismiss();
                }
                if (showErrorToast) {
                    SkeletonDI.getInstance().getToaster().show(message);
                }
                callback.onError(code, message);
            }

            @Override
            public void onCancel() {
                if (showLoading) {
                    SkeletonDI.getInstance().getLoadingHelper().dismiss();
                }
                callback.onCancel();
            }
        });
    }

    @Override
    public Cancelable requestAutoRest(int value, ResultCallback2<AutoRestRespone> callback) {
        return enqueue(post(HUNTER + "auto_rest", params("autoRest", value)), AutoRestRespone.class, false, callback);
    }

    // ---- bound PriveTix account

    public <T> Disposable getPrivetixUser(ResultCallback7<T> callback) {
        return enqueue(get(USER + "get_privetix_user", createParams()), callback);
    }

    /** Binds the PriveTix account, checked with its password. */
    public <T> Disposable postWithTokens(String account, String password, ResultCallback7<T> callback) {
        RequestParams params = params("account", account);
        params.put("password", password);
        return enqueue(post(USER + "bind_privetix", params), callback);
    }

    // ---- black list, special care and intimate notice (settings)

    public Flowable<BaseEntity<String>> pullBlack(List<String> bids) {
        return entity(post(USER + "pull_black", params("bids", new Gson().toJson(bids))));
    }

    /** Users who may be added to the black list: type 1 viewed me lately, type 2 talked with me lately. */
    public Flowable<List<BlackListDataEntity>> getAddBlackList(int type) {
        return data(get(USER + "get_add_black_list", params("type", type)), new TypeToken<List<BlackListDataEntity>>() {}.getType());
    }

    public <T> Disposable cancelBlack(String bid, ResultCallback7<T> callback) {
        return enqueue(post(USER + "cancel_black", params("bid", bid)), callback);
    }

    public <T> Disposable getBlacklist(int page, ResultCallback7<T> callback) {
        return enqueue(get(USER + "get_black_list", params("page", page)), callback);
    }

    public Flowable<List<com.privetix.usercenter.person.entity.Intimate>> getSpecialCareIntimates(int type, int status, int page, int size) {
        RequestParams params = params("type", type);
        params.put("status", status);
        params.put("page", page);
        params.put("size", size);
        return data(get(USER + "get_special_care_intimates", params),
                new TypeToken<List<com.privetix.usercenter.person.entity.Intimate>>() {}.getType());
    }

    /** Adds (status 1) or removes (status -1) the bids, a JSON array, to or from special care. */
    public Flowable<BaseEntity<String>> doSpecialCareIntimate(String bids, int status) {
        RequestParams params = params("bids", bids);
        params.put("status", status);
        return entity(post(USER + "do_special_care_intimate", params));
    }

    public Flowable<BaseEntity<String>> changeIntimateNonticeStatus() {
        return entity(post(USER + "change_intimate_notice_status", createParams()));
    }

    // ---- plumbing

    private RequestParams params(String key, Object value) {
        RequestParams params = createParams();
        params.put(key, value);
        return params;
    }

    /**
     * The "data" of a code-0 answer, on the main thread; other codes end the stream with
     * DataRuntimeException.
     */
    private <T> Flowable<T> data(Observable<String> request, Type type) {
        return request.toFlowable(BackpressureStrategy.BUFFER).map(body -> UserCenterRepository2.<T>parse(body, type, false))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The whole answer, its "data" kept as JSON text. */
    private Flowable<BaseEntity<String>> entity(Observable<String> request) {
        return request.toFlowable(BackpressureStrategy.BUFFER).map(UserCenterRepository2::toEntity);
    }

    private Flowable<ApiResponse<String>> response(Observable<String> request) {
        return entity(request).map(entity -> {
            ApiResponse<String> response = new ApiResponse<>();
            response.code = entity.code;
            response.message = entity.msg;
            response.data = entity.data;
            return response;
        });
    }

    private static BaseEntity<String> toEntity(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        BaseEntity<String> entity = new BaseEntity<>();
        entity.code = json.optInt("code");
        entity.msg = json.optString("msg");
        entity.data = json.optString("data");
        return entity;
    }

    /**
     * whole: the answer itself as type (JSONObject, BaseEntity, ApiResponse); else its "data",
     * with a code other than 0 thrown as DataRuntimeException.
     */
    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, Type type, boolean whole) throws Exception {
        JSONObject json = new JSONObject(body);
        if (whole) {
            return type == JSONObject.class ? (T) json : new Gson().fromJson(body, type);
        }
        int code = json.optInt("code");
        if (code != 0) {
            throw new DataRuntimeException(json.optString("msg"), null, code);
        }
        if (type == String.class || type == Object.class) {
            return (T) json.optString("data");
        }
        if (type == JSONObject.class) {
            return (T) json.optJSONObject("data");
        }
        return new Gson().fromJson(json.optString("data"), type);
    }

    /** The callback's type argument: callers subclass ResultCallback7<T>; a raw one gets the text. */
    private static Type typeOf(ResultCallback2<?> callback) {
        Type type = callback.getClass().getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : String.class;
    }

    private static boolean isWhole(Type type) {
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        return raw == JSONObject.class || raw == BaseEntity.class || raw == ApiResponse.class;
    }

    private <T> CallbackObserver<String> enqueue(Observable<String> request, ResultCallback2<T> callback) {
        Type type = typeOf(callback);
        return enqueue(request, type, isWhole(type), callback);
    }

    private <T> CallbackObserver<String> enqueue(Observable<String> request, Type type, boolean whole, ResultCallback2<T> callback) {
        CallbackObserver<String> observer = new CallbackObserver<>(new ResultCallback7<String>() {
            @Override
            public void onSuccess(String body) {
                T result;
                try {
                    result = parse(body, type, whole);
                } catch (Exception e) {
                    callback.onError(ResponseParser.getErrorCode(e), e.getMessage());
                    return;
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        request.subscribe(observer);
        return observer;
    }
}
