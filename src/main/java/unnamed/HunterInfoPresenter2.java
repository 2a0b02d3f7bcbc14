/*
 * Presents the current user's hunter profile: loadHunterInfo shows the profile cached in user
 * state, refreshHunterInfo fetches it for the stored user id and stores it back, and
 * updateShowStatus and switchAutoReply send auto-rest settings and save the response in user
 * state. Both load paths write the shared hunterInfo field, which updateShowStatus later edits in
 * place. Asynchronous callbacks also write the public unreadCount and promotionId fields and call
 * the inherited view, so a view must be attached before any method runs. Most collaborators come
 * from the SkeletonDI singleton, which must be set up before construction.
 */
package unnamed;

import io.reactivex.functions.Consumer;
import android.text.TextUtils;

import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.UploadStatuEntity;
import com.privetix.skeleton.modules.medialibrary.entity.UpLoadTask;
import com.privetix.skeleton.modules.promotion.entity.LatestPromitionIdBean;
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestRespone;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HunterInfoPresenter2 extends BasePresenter2<HunterInfoView> {
    private UserStateHolder hunterService;
    private UserCenterRepository2 hunterApi;
    /**
     * Last accepted profile; loadHunterInfo and a successful refresh replace it, a failed refresh
     * sets it to null, and updateShowStatus changes its hunter section only while both it and that
     * section are non-null.
     */
    public BaseHunterInfoEntity hunterInfo;
    /**
     * Hint texts shown through view.showHint; serverErrorMsg always gets a code appended in
     * parentheses.
     */
    private String networkErrorMsg = "数据加载出错了，刷新再试一下吧";
    private String serverErrorMsg = "服务器异常，请稍候重试";
    private String noNetworkMsg = "网络不给力，请检查网络设置";

    /**
     * Written asynchronously by the non-VIP branch of refreshHunterInfo: the response code on
     * success, -1 on error, and 0 until any response arrives.
     */
    public int unreadCount=0;
    /**
     * Latest id from checkPromotion; stays 0 until its request succeeds.
     */
    public int promotionId=0;

    public HunterInfoPresenter2() {
        hunterService = SkeletonDI.getInstance().getUserState();
        hunterApi = new UserCenterRepository2(SkeletonDI.getInstance().getAppContext(),
                SkeletonDI.getInstance().getRequestClient());
    }

    public void loadHunterInfo() {
        BaseHunterInfoEntity info = SkeletonDI.getInstance().getUserState().getHunterInfo();
        // The cached profile is shown only with a user section and either isHunter 0, or isHunter
        // 1 plus a hunter section; e.g. isHunter 1 with hunter null, or isHunter 2, leaves
        // hunterInfo and the view untouched.
        if (info != null
                && info.user != null
                && (info.user.isHunter == 0 ||
                info.user.isHunter == 1 && info.hunter != null)) {
            hunterInfo = info;
            view.showHunter(hunterInfo);
        }
    }

    public void refreshHunterInfo() {
        // Without a connection only the no-network hint is shown and no request is made.
        if (!NetworkManager.getInstance().isConnected()) {
            view.showHint(noNetworkMsg);
            return;
        }
        // When the user state has no hunter flag nothing is requested and the server hint ends in
        // (-1).
        if (hunterService.isHunterFlag()) {
            addCancelable(hunterApi.requestHunterDetail(hunterService.getUserId(), new ResultCallback7<BaseHunterInfoEntity>() {
                @Override
                public void onSuccess(BaseHunterInfoEntity info) {
                    handleHunterDetail(info);
                }

                public void handleHunterDetail(BaseHunterInfoEntity info) {
                    // A response without a user section is treated as a load failure; hunterInfo
                    // keeps its previous value.
                    if (info == null || info.user == null) {
                        view.showHint(networkErrorMsg);
                        return;
                    }
                    hunterInfo = info;
                    // The fresh entity is stored back only with the hunter flag still set and a
                    // non-empty bid; imToken and the match switch are copied in from the stored
                    // user info first, so the stored profile keeps those two values.
                    if (hunterService.isHunterFlag() && !TextUtils.isEmpty(hunterInfo.user.bid)) {
                        info.user.imToken = SkeletonDI.getInstance().getUserState().getUserInfo().imToken;
                        int macthSwitch = SkeletonDI.getInstance().getUserState().getUserInfo().getMacthSwitch();
                        info.user.setMacthSwitch(macthSwitch);
                        SkeletonDI.getInstance().getUserState().setHunterInfo(info);
                    }
                    // The state code is updated only when the response carries userExt.
                    if (info.userExt != null) {
                        SkeletonDI.getInstance().getUserState().setStateCode(info.userExt.getAllowInvisibleInVoiceRoom());
                    }
                    // The view gets the profile even when the store step above was skipped.
                    view.showHunter(hunterInfo);
                }

                @Override
                public void onError(int i, String s) {
                    // Failure clears hunterInfo and shows the server hint with the code, e.g. code
                    // 500 gives serverErrorMsg followed by (500).
                    hunterInfo = null;
                    view.showHint(serverErrorMsg + "(" + i + ")");
                }
            }));

            // These requests run alongside the detail request; VIP users get setFollowState from
            // the record check, with false on any error.
            if (SkeletonDI.getInstance().getUserState().isVip()) {
                hunterApi.selfHasReleaseRequirementRecord(SkeletonDI.getInstance().getUserState().getUserId())
                        .subscribe(result -> {
                            view.setFollowState(result);
                        }, error -> {
                            view.setFollowState(false);
                        });
            } else {
                hunterApi.checkHunterApply()
                        .subscribe(response -> {
                            unreadCount=response.code;
                        }, error -> {
                            unreadCount=-1;
                        });
            }
        } else {
            view.showHint(serverErrorMsg + "(-1)");
        }
    }

    public void updateShowStatus(int showStatus, int stype) {
        // The result is applied only if a profile with a hunter section is loaded; otherwise the
        // response is not stored and the hint is not hidden. Errors show the server's message text
        // as is.
        addCancelable(hunterApi.requestAutoRestSetting(showStatus, stype, new ResultCallback7<AutoRestRespone>() {
            @Override
            public void onSuccess(AutoRestRespone autoRestRespone) {
                handleAutoRestResponse(autoRestRespone);
            }

            public void handleAutoRestResponse(AutoRestRespone autoRestRespone) {
                if (hunterInfo != null && hunterInfo.hunter != null) {
                    hunterInfo.hunter.showStatus = showStatus;
                    // Setting showStatus 1 also forces autoReply to 0 in the local profile.
                    if (showStatus == 1) {
                        hunterInfo.hunter.autoReply = 0;
                    }
                    SkeletonDI.getInstance().getUserState().setAutoRestResponse(autoRestRespone);
                    view.hideHint();
                }
            }

            @Override
            public void onError(int i, String s) {
                view.showHint(s);
            }
        }));
    }

    /**
     * Counts tasks from the upload task manager: state 4 counts as uploading; state 2 of type 3
     * counts as waiting unless it has the same dbId as task while task is in state 5. Uploading
     * wins: states 4, 2, 2 (type 3) give status 1, count 1; only two waiting give status 2, count
     * 2; no match or an empty or null list gives null. task must be non-null whenever a state 2,
     * type 3 item is scanned.
     */
    public UploadStatuEntity countUploadStatus(UpLoadTask task) {
        List<UpLoadTask> tasks = SkeletonDI.getInstance().getUploadTaskManager().getAllTasks();
        if (tasks != null && tasks.size() > 0) {
            int uploading = 0;
            int waitting = 0;
            for (UpLoadTask item : tasks) {
                if (item.getState() == 4) {
                    uploading++;
                }
                if (item.getState() == 2
                        && item.getType() == 3 && (task.getDbId() != item.getDbId() || task.getState() != 5)) {
                    waitting++;
                }
            }
            UploadStatuEntity statuEntity = new UploadStatuEntity();
            if (uploading > 0) {
                statuEntity.setCount(uploading);
                statuEntity.setStatu(1);
            } else if (waitting > 0) {
                statuEntity.setCount(waitting);
                statuEntity.setStatu(2);
            } else {
                return null;
            }
            return statuEntity;
        }
        return null;
    }

    public void switchAutoReply(int autoReplyOn) {
        // Offline, the change is refused with a hint and nothing is sent.
        if (!NetworkManager.getInstance().isConnected()) {
            view.showHint("没有网络，暂时无法更改");
            return;
        }
        hunterApi.cancelAutoRest(autoReplyOn, new ResultCallback7<AutoRestRespone>() {
            @Override
            public void onSuccess(AutoRestRespone switchOrderRespone) {
                handleAutoRestResponse(switchOrderRespone);
            }

            // Success stores the response in user state and hides any hint; unlike
            // updateShowStatus it leaves hunterInfo unchanged.
            public void handleAutoRestResponse(AutoRestRespone autoRestRespone) {
                SkeletonDI.getInstance().getUserState().setAutoRestResponse(autoRestRespone);
                view.hideHint();
            }

            @Override
            public void onError(int i, String s) {
                // The failure hint follows the requested direction: autoReplyOn 0 picks the first
                // text, any other value the second.
                if (autoReplyOn == 0) {
                    view.showHint("关闭失败，请重试");
                } else {
                    view.showHint("打开失败，请重试");
                }
            }
        });
    }

    public void checkPromotion(){
        // Errors from the newest-promotion request go to an empty handler, so the view and
        // promotionId keep their values.
        SkeletonDI.getInstance().getPromotionModule()
                .getCouponStatistics().getNewestPromotionId()
                .toObservable()
                .subscribe(new Consumer<LatestPromitionIdBean>() {
                    @Override
                    public void accept(LatestPromitionIdBean idBean) throws Exception {
                        handlePromotionId(idBean);
                    }

                    public void handlePromotionId(LatestPromitionIdBean idBean) throws Exception {
                        int preId = SkeletonDI.getInstance().getPreferenceStore().get("sp_key_latest_promotion_id", 0);
                        promotionId = idBean.getPromotionId();
                        // Refreshing is set false only when the stored id (default 0) and the new
                        // id sum to 0, e.g. 0 and 0; 0 and 7 set it true.
                        if (preId + promotionId ==0){
                            view.setRefreshing(false);
                        }else {
                            view.setRefreshing(true);
                        }
                    }

                }, error -> {
                });
    }

    public void loadUploadTasks() {
        // The bind-phone check for editing the profile (locate 5): show() asks for a bound phone
        // (view.showLoading), hide() or an error lets the editor open (view.hideLoading).
        addCancelable(SkeletonDI.getInstance().getBindPhoneChecker().checkBindPhone(5, new LoadingController() {
            @Override
            public void showError(int i, @NotNull String message) {
                view.hideLoading();
            }

            @Override
            public void show() {
                view.showLoading();
            }

            @Override
            public void hide() {
                view.hideLoading();
            }
        }));
    }
}
