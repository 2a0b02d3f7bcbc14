/*
 * Fetches the app's remote switch settings and answers config queries from them. setOnLoadListener
 * issues the request, and on success applySwitches writes some values into the CacheManager under
 * the keys below, where they outlive the process. Other values are kept only in fields, which hold
 * their defaults until a fetch succeeds in this process. Each getter reads the key or field the
 * code names, which often differs from the getter's own name; isLogin, for example, reads the
 * star-activity icon flag. A failed fetch changes nothing, and values stored by an earlier run
 * stay in effect.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import android.content.Context;

import com.privetix.skeleton.modules.app.entity.MainTabBotIconEvent;
import com.privetix.skeleton.modules.app.entity.MainTabRankEvent;
import com.privetix.skeleton.modules.base.entity.BottomIconEntity;
import com.privetix.skeleton.modules.base.entity.RenvilinSwitchEntitiy;
import com.privetix.skeleton.modules.base.entity.ProfessWallConfig;
import com.privetix.skeleton.modules.base.entity.ShowTabEntity;
import com.privetix.skeleton.modules.base.entity.WebRank;
import com.privetix.skeleton.modules.dynamic.entity.BlogCategoryHelp;

public class SwitchConfigStore implements AppConfigProvider {

    private CacheManager prefs;
    /**
     * These key strings are persisted, so renaming one loses any values stored under the old
     * string.
     */
    private static final String starActivityIconKey = "star_activity_icon";
    private static final String rechargeReturnMoneyIconKey = "recharge_reture_money_icon";
    private static final String uploadTodayLogKey = "upload_today_log";
    private static final String showVoiceStationIconKey = "show_voice_station_icon";
    private static final String webRankKey = "web_rank";
    private static final String worldBannerNumKey = "worldBannerNum";
    private static final String blogLinkServiceShowKey = "blog_link_service_show";
    private static final String switchBottomIconKey = "switch_bottom_icon";
    private static final String professWallConfigKey = "lysm_profess_wall_config";
    private static final String showMyGroupKey = "show_my_group";
    private static final String showApplyActivityKey = "show_apply_activity";
    private static final String matchingHunterFirstTipsKey = "MATCHING_HUNTER_FIRST_TIPS";
    private static final String showTabKey = "show_tab";
    private static final String markSharingActivityKey = "markSharingActivity";
    private static final String showRocketKey = "show_rocket";

    private Context context;

    public SwitchConfigStore(Context context, CacheManager prefs) {
        this.prefs = prefs;
        this.context = context;
    }

    @Override
    public boolean isLogin() {
        return prefs.get(starActivityIconKey, false);
    }

    @Override
    public boolean isShowBottomBar() {
        return prefs.get(rechargeReturnMoneyIconKey, false);
    }

    @Override
    public boolean isShowTab() {
        return prefs.get(uploadTodayLogKey, false);
    }

    @Override
    public WebRank getWebRank() {
        String json = prefs.get(webRankKey, "");
        // An empty stored string means there is no rank, and null is returned. Anything else is
        // parsed with SkeletonDI's JSON parser on every call.
        return "".equals(json) ? null : SkeletonDI.getInstance().getJsonParser().fromJson(json, WebRank.class);
    }

    private BottomIconEntity bottomIcon;

    @Override
    public BottomIconEntity getBottomIcon() {
        // The copy from the last applySwitches wins. Before that runs, the stored JSON is parsed,
        // and an empty string means null.
        if (bottomIcon != null) {
            return bottomIcon;
        }
        String json = prefs.get(switchBottomIconKey, "");
        return "".equals(json) ? null : SkeletonDI.getInstance().getJsonParser().fromJson(json, BottomIconEntity.class);
    }

    @Override
    public boolean isShowBanner() {
        return prefs.get(showVoiceStationIconKey, false);
    }

    @Override
    public Integer getBadgeCount() {
        // Defaults to 2 when no server value has been stored.
        return prefs.get(worldBannerNumKey, 2);
    }

    @Override
    public boolean isShowDiscovery() {
        return prefs.get(showMyGroupKey, false);
    }


    /**
     * Values kept only in fields, like this one, are not persisted. Until applySwitches runs in
     * this process, their getters return null, false or the field's default.
     */
    private String blogPublishSlogan;

    @Override
    public String getNickname() {
        return this.blogPublishSlogan;
    }

    private String topicSlogan;

    @Override
    public String getAvatarUrl() {
        return this.topicSlogan;
    }


    private int networkWarningDd;

    @Override
    public boolean isDingTalkAlertEnabled() {
        // Only the exact value 1 counts as enabled; 0, 2 or any other number reads as false.
        return networkWarningDd == 1;
    }

    private int networkWarningPush;

    @Override
    public boolean isNetReportEnabled() {
        return networkWarningPush == 1;
    }

    private int realInfoSwitch;

    @Override
    public boolean isTeenMode() {
        return realInfoSwitch == 1;
    }

    private int userRealInfoSwitch;

    @Override
    public boolean isShowRedDot() {
        return userRealInfoSwitch == 1;
    }

    @Override
    public boolean isSwitchOn(String key) {
        // Reads any boolean key, so flags without a getter of their own, such as "doubleTicket",
        // are reached by name. Keys that were never stored give false.
        return prefs.get(key, false);
    }

    private int[] livingBodyActions;

    @Override
    public int[] getTabOrder() {
        // Returns {1, 2} when the server sent nothing. Otherwise it returns the stored array
        // itself, so any change a caller makes to it shows up in later calls.
        return livingBodyActions == null ? new int[]{1, 2} : livingBodyActions;
    }

    @Override
    public boolean isSearchEnabled() {
        return prefs.get(showApplyActivityKey, false);
    }

    @Override
    public boolean isPushEnabled() {
        return prefs.get(showRocketKey, false);
    }

    @Override
    public String getCityCode() {
        return prefs.get(matchingHunterFirstTipsKey, "");
    }

    @Override
    public String getReportText() {
        return prefs.get("reportText", "");
    }

    /**
     * This starts at 1, so isGuest stays false until the server sends 0.
     */
    private int orderSwitch = 1;

    @Override
    public boolean isGuest() {
        return orderSwitch == 0;
    }

    @Override
    public boolean isShowProfess() {
        // The value is stored as the raw server number, not as a boolean, and compared with 1
        // here. A missing value counts as 0.
        return this.prefs.get(blogLinkServiceShowKey, 0) == 1;
    }

    private ProfessWallConfig professWallConfig;

    @Override
    public ProfessWallConfig getProfessWallConfig() {

        // The stored JSON is read on every call, but it is parsed only when applySwitches has set
        // no config in this process.
        String storedJson = this.prefs.get(professWallConfigKey, "");
        return this.professWallConfig == null ? (storedJson.isEmpty() ? null : SkeletonDI.getInstance().getJsonParser().fromJson(storedJson, ProfessWallConfig.class)) : this.professWallConfig;
    }

    private ShowTabEntity showTab;

    @Override
    public ShowTabEntity getShowTab() {
        // Unlike getBottomIcon, this always reads storage and ignores the showTab field.
        String showTabInfo = prefs.get(showTabKey, "");
        return showTabInfo.equals("") ? null : SkeletonDI.getInstance().getJsonParser().fromJson(showTabInfo, ShowTabEntity.class);
    }

    @Override
    public boolean isNewUser() {
        return prefs.get(markSharingActivityKey, 0) == 1;
    }

    /**
     * requestClient is created only in setOnLoadListener, so that method must have run before
     * categories are saved; setOnLoadListener also ends by calling this method itself. The two
     * category lists are posted with no handling of the result.
     */
    public void saveBlogCategories() {
        if (BlogCategoryHelp.INSTANCE.isNeedToSave()) {
            BlogCategoryHelp.INSTANCE.cancle();
            RequestParams requestParams = requestClient.newParams();
            requestParams.put("myList", BlogCategoryHelp.INSTANCE.getMyCateGoryJson());
            requestParams.put("recommendList", BlogCategoryHelp.INSTANCE.getRecommendCateGoryJson());
            requestClient.post("https://api.app.example/api/blog/hotspot_user_category_edit", requestParams).subscribe();
        }
    }

    private BaseApi requestClient;

    @Override
    public void setOnLoadListener(HttpClient3 parser) {

        // This is read before the request, so applySwitches writes a tab choice only when no
        // earlier run stored one.
        showTab = getShowTab();
        // The client is made once and reused on later calls, so it keeps the first parser passed
        // in.
        if (requestClient == null) {
            requestClient = new BaseApi(context, parser);
        }
        requestClient.get("https://api-cloud.app.example/api/base/app/android").map((value) -> {
            // onSuccess casts its result to RenvilinSwitchEntitiy, so the value this mapping
            // produces must be of that type.
            return ResponseParser.parseOrThrowWithCallback(value, new TypeToken<ApiResponse<RenvilinSwitchEntitiy>>() {
            });
        })
                .subscribe(new CallbackObserver(new ResultCallback7() {
                    @Override
                    public void onSuccess(Object result) {
                        applySwitches((RenvilinSwitchEntitiy) result);
                    }

                    public void applySwitches(RenvilinSwitchEntitiy data) {
                        // Server flags arrive as numbers, and each boolean key stores true only
                        // when the number is 1.
                        prefs.put(starActivityIconKey, data.starActivityHomeIcon == 1);
                        prefs.put(rechargeReturnMoneyIconKey, data.walletChargePreferential == 1);
                        prefs.put(uploadTodayLogKey, data.logUpload == 1);
                        prefs.put(showVoiceStationIconKey, data.voiceStationShow == 1);
                        prefs.put(worldBannerNumKey, data.worldBannerNum);
                        prefs.put(blogLinkServiceShowKey, data.blogLinkServiceShow);
                        prefs.put(showMyGroupKey, data.myGroup == 1);
                        prefs.put(showApplyActivityKey, data.applyActivity == 1);
                        prefs.put(matchingHunterFirstTipsKey, data.matchText);

                        prefs.put(showRocketKey, data.rocketBattle == 1);
                        prefs.put("doubleTicket", data.doubleTicket == 1);
                        prefs.put("reportText", data.reportText == null ? "" : data.reportText);

                        prefs.put(markSharingActivityKey, data.markSharingActivity);


                        // A null icon is stored as the empty string, so getBottomIcon reads it
                        // back as null. MainTabBotIconEvent is posted only when an icon exists.
                        if (data.bottomIcon == null) {
                            prefs.put(switchBottomIconKey, "");
                        } else {
                            prefs.put(switchBottomIconKey,
                                    SkeletonDI.getInstance().getJsonParser().toJson(data.bottomIcon));
                        }

                        bottomIcon = data.bottomIcon;

                        if (bottomIcon != null) {
                            EventBusHelper.post(new MainTabBotIconEvent());
                        }

                        // Three cases are handled. If the server dropped the rank while one is
                        // stored, it is cleared and MainTabRankEvent is posted. If a rank was
                        // sent, it is stored and the event is posted. If there is neither, an
                        // empty string is stored and no event is posted. getWebRank still returns
                        // the old stored value here, because this check runs before the write.
                        if (data.webRank == null && getWebRank() != null) {
                            prefs.put(webRankKey, "");
                            EventBusHelper.post(new MainTabRankEvent());
                        } else if (data.webRank != null) {
                            prefs.put(webRankKey,
                                    SkeletonDI.getInstance().getJsonParser().toJson(data.webRank));
                            EventBusHelper.post(new MainTabRankEvent());
                        } else {
                            prefs.put(webRankKey, "");
                        }

                        professWallConfig = data.professWallConfig;

                        blogPublishSlogan = data.blogPublishSlogan;

                        topicSlogan = data.topicSlogan;

                        networkWarningPush = data.network_warning_push;

                        networkWarningDd = data.network_warning_dd;

                        realInfoSwitch = data.realInfoSwitch;
                        userRealInfoSwitch = data.userRealInfoSwitch;

                        livingBodyActions = data.livingBodyAction;

                        orderSwitch = data.orderSwitch;

                        prefs.put(professWallConfigKey, SkeletonDI.getInstance().getJsonParser().toJson(data.professWallConfig));

                        // showTab is filled only when neither storage nor an earlier run had one.
                        // The server's value is used if present, otherwise ShowTabEntity(3, "2"),
                        // and either one is persisted.
                        if (showTab == null) {
                            if (data.showTab == null) {
                                showTab = new ShowTabEntity(3, String.valueOf(2));
                                prefs.put(showTabKey, SkeletonDI.getInstance().getJsonParser().toJson(showTab));
                            } else {
                                showTab = data.showTab;
                                prefs.put(showTabKey, SkeletonDI.getInstance().getJsonParser().toJson(showTab));
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Intentionally left blank, as errors are currently ignored.
                    }
                }));
        SkeletonDI.getInstance().getDynamicModule().load();

        // These calls follow the subscription directly and do not use the switch result.
        requestClient.get("https://api.app.example/api/square/check_new_follow_blog").subscribe();

        saveBlogCategories();
    }

    private int selectedIndex = 0;

    /**
     * Returns the tab index set by setTabIndex, which starts at 0.
     */
    @Override
    public int getVersionCode() {
        return selectedIndex;
    }

    @Override
    public void setTabIndex(int index) {
        this.selectedIndex = index;
    }
}
