/*
 * Routes an ActionInfo to a screen, a dialog or a toast, chosen by its integer action code. A
 * single eagerly created instance is shared through getInstance. For most codes, execute casts the
 * data payload to String and passes it to a helper inherited from AbsActionHandler. Some codes
 * parse JSON from the payload, or call routers and services from SkeletonDI directly. The boolean
 * result tells the caller whether the code was recognised: a null action or an unlisted code
 * returns false, and every listed case returns true, even when its own parsing fails.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.privetix.base.tools.statistics.presalestar.StarPresaleStatsManager;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import com.privetix.skeleton.modules.ranklist.entity.IMActionEntity;
import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityCreateEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomEntity;

import org.json.JSONObject;

public class ActionRouter extends AbsActionHandler {
    private static final String TAG = "ActionHandler";

    /**
     * Created when the class loads; the private constructor below keeps this the only instance.
     */
    private static ActionRouter INSTANCE = new ActionRouter();

    public static ActionRouter getInstance(){
        return INSTANCE;
    }

    private ActionRouter() {

    }

    /**
     * intercept starts as true and only the default branch clears it, so any listed code counts as
     * handled even if its helper does nothing. isNeedChecklogin reaches only the chat helper in
     * case 5.
     */
    @Override
    public <T> boolean execute(Context activity, ActionInfo<T> action, boolean isNeedChecklogin) {
        boolean intercept = true;
        // A null action returns false before anything is logged or dereferenced.
        if(action == null){
            Log.e(TAG, "action is null");
            return false;
        }
        Logger2.logCallerMessage("action = " + action.getAction() + ", data = " + action.getData());

        // Codes are not contiguous: 22, 23, 28 and 39 have no case, so they reach the default
        // branch like any unknown code.
        switch (action.getAction()){
            case 0: {
                openHomePage(activity);
                break;
            }
            case 1: {
                // Each "(String) action.getData()" cast throws ClassCastException out of execute
                // if the payload is not a String; only the try blocks further down catch it.
                openHunterOrder(activity, (String)action.getData());
                break;
            }
            case 2: {
                openHistoryPage(activity, (String)action.getData());
                break;
            }
            case 3: {
                openPersonalPage(activity, (String)action.getData());
                break;
            }
            case 4: {
                openImageListPage(activity, (String)action.getData());
                break;
            }
            case 5: {
                openChat(activity, (String)action.getData(), isNeedChecklogin);
                break;
            }
            case 6: {
                // Codes 6, 14, 42, 51, 53 and 54 all show this same fixed toast, open nothing, and
                // still return true.
                showToast("当前不支持观看，请下载猎游APP");
                break;
            }
            case 7: {
                openMessagePage(activity);
                break;
            }
            case 8: {
                openOrderDetails(activity, (String)action.getData());
                break;
            }
            case 9: {
                openLoginPage(activity, (String) action.getData());
                break;
            }
            case 10: {
                openUrlWithOptions(activity, (String) action.getData());
                break;
            }
            case 11: {
                openHunterInfo(activity, (String) action.getData());
                break;
            }
            case 12: {
                openSettingsPage(activity, (String)action.getData());
                break;
            }
            case 13: {
                openUrl(activity, (String)action.getData());
                break;
            }
            case 14: {
                showToast("当前不支持观看，请下载猎游APP");
                break;
            }
            case 15: {
                openMyFans(activity, (String) action.getData());
                break;
            }
            case 16: {
                openUserZone(activity, (String) action.getData());
                break;
            }
            case 17: {
                openChatWithOrder(activity, (String)action.getData());
                break;
            }
            case 18: {
                openOrderWebPage(activity, (String) action.getData());
                break;
            }
            case 19: {
                openOrderStatus(activity, (String)action.getData());
                break;
            }
            case 20: {
                openOrderChat(activity, (String)action.getData());
                break;
            }
            case 21: {
                openGameCategory(activity, (String)action.getData());
                break;
            }
            case 24: {
                showRoomInvite(activity, (String) action.getData());
                break;
            }
            case 25: {
                openMyFollow(activity);
                break;
            }
            case 26: {
                becomeHunter(activity);
                break;
            }
            case 27: {
                openSystemNotifyPage(activity, (String)action.getData());
                break;
            }
            case 29: {
                openMyOrders(activity, (String)action.getData());
                break;
            }
            case 30: {
                openNoticeDetail(activity, (String)action.getData());
                break;
            }
            case 31: {
                openGameDetail(activity, (String)action.getData());
                break;
            }
            case 32: {
                openSkillDetail(activity, (String)action.getData());
                break;
            }
            case 33: {
                try {
                    // The payload is a JSON object with an optional "bid". When it is missing or
                    // empty, the chat opens for the signed-in account's bid instead, so {"bid":""}
                    // and {} both resolve to the current user.
                    JSONObject jsonObject = new JSONObject((String) action.getData());
                    String bid = jsonObject.optString("bid", "");
                    if (TextUtils.isEmpty(bid)) {
                        String userBid = SkeletonDI.getInstance().getAccountManager().getBid();

                        openOrderChat(activity, userBid);
                    }else {
                        openOrderChat(activity, bid);
                    }

                } catch (Exception e) {
                    // Malformed JSON is only printed; no page opens, but execute still returns
                    // true.
                    e.printStackTrace();
                }

                break;
            }
            case 34: {
                openMyWallet(activity);
                break;
            }
            case 35: {
                openRecharge(activity);
                break;
            }
            case 36: {
                openCoupon(activity, (String)action.getData());
                break;
            }
            case 37: {
                openMyGifts(activity);
                break;
            }
            case 38: {
                // This parse runs outside any try block, unlike cases 33, 56 and 64.
                PresaleActivityCreateEntity starInfo = SkeletonDI.getInstance().getJsonParser()
                        .fromJson((String) action.getData(), PresaleActivityCreateEntity.class);

                // The stats report is sent before the page opens. The numeric activity id becomes
                // a String by concatenation with "".
                StarPresaleStatsManager.getInstance().report(2, 8, starInfo.getStarActivityId());
                SkeletonDI.getInstance().getStarPresaleRouter().openActivityCreatePage(activity, starInfo.getStarActivityId() + "");

                break;
            }
            case 40: {
                VoiceRoomEntity vo = SkeletonDI.getInstance().getJsonParser()
                        .fromJson((String) action.getData(), VoiceRoomEntity.class);

                try {

                    // The payload is read a second time as raw JSON so that defaults apply:
                    // roomType falls back to 1 and roomStatusFormat to 0 when they are absent.
                    JSONObject jsonObject = new JSONObject((String) action.getData());
                    String cocosRoomId = jsonObject.optString("cocosRoomId", "");
                    String voiceRoomId = jsonObject.optString("roomId", "");
                    String presenterBid = jsonObject.optString("presenterBid", "");
                    int roomType = jsonObject.optInt("roomType",1);
                    int roomStatus = jsonObject.optInt("roomStatusFormat",0);
                    // A roomId of "-1" opens the voice room home page instead of entering a room.
                    // A missing roomId becomes "" and goes on to the enter path.
                    if("-1".equals(voiceRoomId)){
                        SkeletonDI.getInstance().getVoiceRoomRouter().openVoiceRoomHome(activity);
                    }else {
                        if(SkeletonDI.getInstance().getVoiceRoomRouter().isRoomTypeSupported(roomType)) {
                            // The context is cast to Activity here. A non-Activity context throws
                            // ClassCastException, which the catch below swallows, so nothing
                            // opens.
                            SkeletonDI.getInstance().getVoiceRoomRouter().enterVoiceRoom((Activity) activity, cocosRoomId, voiceRoomId, roomType, presenterBid, roomStatus, 0,0,6);
                        }else {
                            // When the room type is not supported, only an upgrade toast is shown.
                            SkeletonDI.getInstance().getToastManager().show("该房间为全新类型房间，需升级到最新版本才可进入哦。");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 41: {
                IMActionEntity entity = SkeletonDI.getInstance().getJsonParser().fromJson((String) action.getData(), IMActionEntity.class);

                // The same rank type opens different views depending on login state: showRankStage
                // when signed in, showRankPage otherwise.
                if (SkeletonDI.getInstance().getUserManager().isLoggedIn()) {
                    SkeletonDI.getInstance().getRankListRouter().showRankStage(activity, entity.getRankType());
                } else {
                    SkeletonDI.getInstance().getRankListRouter().showRankPage(activity, entity.getRankType());
                }
                break;
            }
            case 42: {
                showToast("当前不支持观看，请下载猎游APP");
                break;
            }
            case 43: {
                SkeletonDI.getInstance().getLiveRouter().createVideoLiveRoom(activity);
                break;
            }
            case 44: {
                SkeletonDI.getInstance().getHunterService().openActivityTaskPage(activity);
                break;
            }
            case 45: {
                // Intents built by the hunter service go through the local startActivity helper,
                // so they also work from a non-Activity context.
                startActivity(activity, SkeletonDI.getInstance().getHunterService().getJjlPageIntent(activity, 0));
                break;
            }
            case 46: {
                // Codes 44 and 46 lead to the same task page.
                SkeletonDI.getInstance().getHunterService().openActivityTaskPage(activity);
                break;
            }
            case 47: {
                enterVoiceRoom(activity, (String)action.getData());
                break;
            }
            case 48: {
                startActivity(activity, SkeletonDI.getInstance().getHunterService().getBrandWallIntent(activity));
                break;
            }
            case 49: {
                SkeletonDI.getInstance().getMemberRouter().openMemberCenter(activity);
                break;
            }
            case 50: {
                SkeletonDI.getInstance().getLiveRouter().createGameLiveRoom(activity);
                break;
            }
            case 51: {
                showToast("当前不支持观看，请下载猎游APP");
                break;
            }
            case 52: {
                playVideo(activity, (String)action.getData());
                break;
            }
            case 53: {
                showToast("当前不支持观看，请下载猎游APP");
                break;
            }
            case 54: {
                showToast("当前不支持观看，请下载猎游APP");
                break;
            }
            case 55: {
                SkeletonDI.getInstance().getTaskRouter().openTaskCenter(activity, 2);
                break;
            }
            case 56: {
                try {
                    JSONObject jsonObject = new JSONObject((String) action.getData());
                    String bid = jsonObject.optString("bid", "");
                    String nickName = jsonObject.optString("nickName", "");
                    // Both bid and nickName must be non-empty; if either is missing, nothing opens
                    // and no error is shown.
                    if (!TextUtils.isEmpty(bid) && !TextUtils.isEmpty(nickName)) {
                        SkeletonDI.getInstance().getLiveRoomRouter().openImPage(activity, bid, nickName, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 57: {
                SkeletonDI.getInstance().getHunterService().getItemShop().open(activity);
                break;
            }
            case 58: {
                SkeletonDI.getInstance().getHunterService().openActivityDetail(activity);
                break;
            }
            case 59: {
                // The raw payload string is passed through unchanged, together with fixed flag
                // values.
                SkeletonDI.getInstance().getPaymentRouter().openBuyPage(activity, (String) action.getData(),
                        false, false, false, true);
                break;
            }
            // Case 60 has no braces but behaves the same as the braced cases.
            case 60:
                SkeletonDI.getInstance().getHunterService().openPublishActivity(activity);
                break;
            case 61: {
                startActivity(activity, SkeletonDI.getInstance().getHunterService().getHomeIntent(activity, false));
                break;
            }
            case 62: {
                SkeletonDI.getInstance().getHunterService().openAuthPage(activity);
                break;
            }
            case 63: {
                SkeletonDI.getInstance().getHunterService().openAllActivityList(activity);
                break;
            }
            case 64: {

                try {
                    JSONObject jsonObject = new JSONObject((String) action.getData());
                    String promotionId = jsonObject.optString("promotionId", "");
                    // The detail page opens only when promotionId is non-empty; otherwise the case
                    // does nothing.
                    if (!TextUtils.isEmpty(promotionId)) {
                        SkeletonDI.getInstance().getPromotionRouter().openPromotionDetail(activity, promotionId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            }
            case 65: {
                openInternshipTask(activity, (String)action.getData());
                break;
            }

            // An unknown code is logged, makes execute return false, and asks the user to update.
            default:

                Log.e(TAG, "Without this action " + action.getAction());
                intercept = false;
                SkeletonDI.getInstance().getToastManager().show("请更新到最新版本后再试~");

                break;


        }

        return intercept;
    }


    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
     * not an Activity, such as the application context. The flag is left off for Activities so the
     * new screen stays in the current task.
     */
    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * All toasts in this router go through the shared toast manager from SkeletonDI.
     */
    private void showToast(String err) {
        SkeletonDI.getInstance().getToastManager().show(err);
    }
}
