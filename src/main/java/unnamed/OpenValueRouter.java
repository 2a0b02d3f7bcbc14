/*
 * Turns an open-value entity into a navigation action. The entity's open type selects a branch,
 * and each branch hands its id, URL or extra data to a service from SkeletonDI, such as room
 * entry, web pages, replay or gifts, or else shows a toast for types this app does not support.
 * openAd behaves like openAdDialog without a FragmentManager. openAdView reads link fields from
 * JSON for the main ad view and passes them to openAdLink, which can only open a browser or an
 * in-app web page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.privetix.skeleton.modules.ad.entity.AdViewType;
import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity;
import com.privetix.skeleton.modules.ad.entity.OpenValueExtraEntity;
import com.privetix.tools.R;

import java.util.HashMap;

import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class OpenValueRouter implements AdOpenHandler2 {

    /**
     * Codes compared against getOpenType(); a value with no matching case, such as 4, falls
     * through the switch and does nothing.
     */
    public static final int TYPE_VIDEO_PLAYER = 1;
    public static final int TYPE_LIVE_ROOM = 2;
    public static final int TYPE_ROOM_ENTER = 3;
    public static final int TYPE_URL_OUTSIDE = 5;
    public static final int TYPE_URL_INSIDE = 6;
    public static final int TYPE_PERSONAL_CENTER = 7;
    public static final int TYPE_UNSUPPORTED_GAME = 8;
    public static final int TYPE_SPECTATE_ROOM = 9;
    public static final int TYPE_REPLAY = 10;
    public static final int TYPE_ROOM_INFO = 11;
    public static final int TYPE_ROOM_ID = 12;
    public static final int TYPE_VOICE_ROOM = 13;
    public static final int TYPE_CLOSE_ROOM = 14;
    public static final int TYPE_CHAT_ROOM = 15;
    public static final int TYPE_COCOS_ROOM = 16;
    public static final int TYPE_FRAGMENT_PAGE =17;
    public static final int TYPE_MESSAGE_PAGE = 18;
    public static final int TYPE_AD_PAGE = 19;
    public static final int TYPE_TASK_PAGE = 20;
    public static final int TYPE_GIFT_PAGE = 21;

    @Override
    public void openAd( Context context, CommonOpenValueEntity openValueEntity) {
        // With a null FragmentManager, the TYPE_FRAGMENT_PAGE branch does nothing.
        openAdDialog(context, null, openValueEntity);
    }

    @Override
    public void openAdDialog(Context context, FragmentManager fragmentManager, CommonOpenValueEntity openValueEntity) {
        // Only the entity itself is null-checked here; its id, URL and extra are read without
        // checks.
        if (openValueEntity == null) {
            return;
        }

        int openValue = openValueEntity.getOpenType();
        String id = openValueEntity.getId();

        String url = openValueEntity.getUrl();
        OpenValueExtraEntity extra = openValueEntity.getExtra();

        switch (openValue) {
            case TYPE_ROOM_ID:
                // Here the id goes in the last argument, with "0" first, whereas TYPE_ROOM_ENTER
                // passes it second.
                SkeletonDI.getInstance().getRoomEnterService().enterRoom(context, "0", "", id);
                break;

            case TYPE_SPECTATE_ROOM:
                // The casts in this branch require context to be an Activity; unlike
                // TYPE_COCOS_ROOM, there is no instanceof check.
                OrderStatsManager.getInstance().clickCategoryButton();
                ((Activity)context).startActivity(SkeletonDI.getInstance().getRoomModule().buildSpectateIntent(((Activity)context)));
                ((Activity)context).overridePendingTransition(R.anim.activity_alpha_anim, 0);
                break;

            case TYPE_ROOM_ENTER:
                //有房间号则直接进入，否则打开房间列表
                if (!TextUtils.isEmpty(id) && !id.equals("0")) {
                    SkeletonDI.getInstance().getRoomEnterService().enterRoom(context, id, "", "");
                } else {
                    SkeletonDI.getInstance().getRoomEnterService().openVoiceRoomHome(context);
                }
                break;

            case TYPE_LIVE_ROOM:
                context.startActivity(SkeletonDI.getInstance().getLiveNavigator().buildLiveRoomIntent(context, id));
                break;

            case TYPE_VOICE_ROOM:
                String presenterName = "";
                String headPic = "";
                // Defaults apply when extra is null: empty name and picture, and sex 2. portraits
                // may also be null when extra is present, which leaves headPic empty.
                int sex = 2;

                if (extra != null) {
                    presenterName = extra.nickname;
                    sex = extra.gender;
                    if (extra.portraits != null) {
                        headPic = extra.portraits.getPortrait(2);
                    }
                }
                SkeletonDI.getInstance().getVoiceModule().openVoiceRoom(context, id, presenterName, sex, headPic, 1);
                break;

            case TYPE_URL_INSIDE:
                SkeletonDI.getInstance().getWebRouter().openH5Page(context, url);
                break;

            case TYPE_URL_OUTSIDE:
                SkeletonDI.getInstance().getWebRouter().openBrowser(context, url);
                break;

            case TYPE_VIDEO_PLAYER:
                //跳转至播放器
                SkeletonDI.getInstance().getRoomService().checkCloseVoiceRoom("观看视频需先关闭语音房间");
                context.startActivity(SkeletonDI.getInstance().getRoomNavigator().buildRoomIntent(context, id));
                break;

            case TYPE_AD_PAGE:
                // Types 19, 18, 20 and 8 all end in the same unsupported toast and open nothing.
                showUnsupportedToast("当前不支持观看，请下载星游APP");
                break;

            case TYPE_MESSAGE_PAGE:
                showUnsupportedToast("当前不支持观看，请下载星游APP");
                break;

            case TYPE_PERSONAL_CENTER:
                context.startActivity(SkeletonDI.getInstance().getPersonalModule().buildCenterIntent(context));
                break;

            case TYPE_REPLAY:
                String nickname = "";
                String portrait = "";

                if (extra != null) {
                    nickname = extra.nickname;
                    portrait = extra.portraits == null ? "" : extra.portraits.getPortrait(2);
                }
                // openReplay returns an object that launches the replay only when start() is
                // called; the portrait falls back to an empty string when portraits is null.
                SkeletonDI.getInstance().getRoomModule().getReplayRouter().openReplay(context, id, nickname, portrait).start();
                break;

            case TYPE_TASK_PAGE:
                showUnsupportedToast("当前不支持观看，请下载星游APP");
                break;

            case TYPE_UNSUPPORTED_GAME:
                showUnsupportedToast("当前不支持观看，请下载星游APP");
                break;

            case TYPE_CLOSE_ROOM:
                SkeletonDI.getInstance().getRoomEnterService().closeVoiceRoom(context);
                break;

            case TYPE_CHAT_ROOM:
                SkeletonDI.getInstance().getRoomService().openVoiceRoomHome(context);
                break;
            case TYPE_COCOS_ROOM:
                HashMap<String, Object> extraParams = new HashMap<>();

                // Enters only when the room type is positive and context is an Activity, otherwise
                // nothing happens; an empty presenter bid is sent as "0".
                if (openValueEntity.getRoomType() > 0 && context instanceof Activity) {
                    SkeletonDI.getInstance().getRoomService().enterCocosRoom((Activity) context, openValueEntity.getCocosRoomId(), openValueEntity.getId(), openValueEntity.getRoomType(),
                            TextUtils.isEmpty(openValueEntity.getPresenterBid()) ? "0" : openValueEntity.getPresenterBid(),
                            openValueEntity.getRoomStatusFormat(), 0, 7, 7);
                }
                break;
            case TYPE_FRAGMENT_PAGE:
                // Needs a FragmentManager, which only direct openAdDialog callers can supply.
                if (fragmentManager != null) {
                    SkeletonDI.getInstance().getRoomService().showOpenValueDialog(fragmentManager, openValueEntity);
                }
                break;
            case TYPE_GIFT_PAGE:
                SkeletonDI.getInstance().getGiftModule().openGiftPage(context, id);
                break;
        }
    }

    @Override
    public void openAdView(Context context, AdViewType id, JSONObject jsonObject) {
        // Other view types and a null JSON object are ignored.
        if (AdViewType.ID_AD_MAIN_VIEW == id) {
            if (jsonObject != null) {
                try {
                    // optInt gives 0 and optString gives an empty string for missing keys, so a
                    // payload without clickUrl reaches openAdLink but opens nothing;
                    // {"linkType":6,"clickUrl":"u"} opens u as an in-app H5 page.
                    openAdLink(context,
                            jsonObject.optInt("linkType"),
                            jsonObject.optString("clickUrl"),
                            jsonObject.optString("packageName"),
                            jsonObject.optString("fileName"),
                            jsonObject.optString("size"),
                            jsonObject.optString("zoneId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showUnsupportedToast(String message) {
        // Goes through the DI toast module rather than calling android Toast directly.
        SkeletonDI.getInstance().getToastModule().showToast(message);
    }

    @Override
    public void openAdLink(
            Context context,
            int linkType,
            String clickUrl,
            String packageName,
            String fileName,
            String size,
            String zoneId) {
        // Only linkType and a non-empty clickUrl decide the result: 5 opens the external browser
        // and 6 an in-app H5 page, as with TYPE_URL_OUTSIDE and TYPE_URL_INSIDE; any other type is
        // ignored.
        if (!TextUtils.isEmpty(clickUrl)) {
            switch (linkType) {
                case 5:
                    SkeletonDI.getInstance().getWebRouter().openBrowser(context, clickUrl);
                    break;
                case 6:
                    SkeletonDI.getInstance().getWebRouter().openH5Page(context, clickUrl);
                    break;
                default:
                    break;
            }
        }
    }
}
