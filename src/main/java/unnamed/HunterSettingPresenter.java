/*
 * Loads and updates a hunter's settings. loadHunterSetting fetches them for the session's user and
 * caches the entity in hunterSetting. The switch setters each send one value to the server and, on
 * success, write the same value into that cached entity, so it follows the server without a
 * reload. Those success callbacks read the cache, so loadHunterSetting must first have stored a
 * non-null entity, and one with a hunter part for the setters that use getHunter. Each call
 * reports to the view through its own view methods.
 */
package unnamed;

import com.privetix.skeleton.modules.usercenter.person.entity.HunterSettingEntity;
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestRespone;

public class HunterSettingPresenter extends BasePresenter2<HunterSettingView> {

    private String dataErrorMsg = "数据加载出错了，刷新再试一下吧";
    private String serverBusyMsg = "服务器开小差了，刷新再试一下吧";

    /**
     * Last fetched settings. It is assigned even when the reply is null or has no hunter part; in
     * that case the view gets an error instead of the settings.
     */
    private HunterSettingEntity hunterSetting;

    private UserCenterRepository2 api;

    public HunterSettingPresenter() {
        this.api = new UserCenterRepository2(SkeletonDI.getInstance().getAppContext(),
                SkeletonDI.getInstance().getHttpClient());
    }

    public HunterSettingEntity getHunterSetting() {
        return hunterSetting;
    }

    public void loadHunterSetting() {
        addDisposable(api.getHunterSetting(SkeletonDI.getInstance().getUserSession().getBid(),
                new ResultCallback7<HunterSettingEntity>() {
                    @Override
                    public void onSuccess(HunterSettingEntity data) {
                        hunterSetting = data;
                        // Settings are shown only when both the entity and its hunter part exist.
                        // Otherwise -1 is passed as the error code, together with the data-error
                        // text.
                        if (data != null && data.getHunter() != null) {
                            view.showSettings(data);
                        } else {
                            view.showErrorMessage(-1, dataErrorMsg);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Server failures always show the generic busy message, while the server's
                        // own error code is passed along.
                        view.showErrorMessage(errorCode,serverBusyMsg);
                    }
                }));
    }

    public void setAcceptStatus(int active) {
        addDisposable(api.updateAcceptStatus(active, new ResultCallback7<AutoRestRespone>() {
            @Override
            public void onSuccess(AutoRestRespone data) {
                // The returned response is stored in the shared user state holder, and the cached
                // acceptStatus is also updated to the value that was sent.
                SkeletonDI.getInstance().getUserStateHolder().setAutoRestResponse(data);
                hunterSetting.getHunter().acceptStatus = active;
                view.showLoading();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showToast(errorMsg);
            }
        }));
    }

    public void setAllowSystemEntrust(int active) {
        addDisposable(api.changeSystemEntrustNews(active, new ResultCallback7<AutoRestRespone>() {
            @Override
            public void onSuccess(AutoRestRespone data) {
                SkeletonDI.getInstance().getUserStateHolder().setAutoRestResponse(data);
                hunterSetting.getHunter().allowSystemEntrust = active;
                view.hideLoading();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showNickname( errorMsg);
            }
        }));
    }

    public void setAllowVoiceRoomNotice(int active) {
        addDisposable(api.saveVoiceRoomNoticeSwitch(active, new ResultCallback7<String>() {
            @Override
            public void onSuccess(String data) {
                hunterSetting.getHunter().allowVoiceRoomNotice = active;
                view.showSaving();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showSignature(errorMsg);
            }
        }));
    }

    public void setPopupSwitch(int popupSwitch) {
        // Uses the Rx stream directly instead of a callback. A failure is logged and its message
        // passed to the view; the cache changes only on success.
        addDisposable(api.updatePopupSwitch(popupSwitch).subscribe(s -> {
            hunterSetting.setPopupSwitch(popupSwitch);
            view.hideSaving();
            Logger2.debug("ZoneHunterSettingPresenter", "抢单弹窗修改成功");
        }, throwable -> {
            Logger2.debug("ZoneHunterSettingPresenter", "抢单弹窗修改失败 " + throwable.getMessage());
            view.showIntro(throwable.getMessage());
        }));

    }

    /**
     * Sends only the description text, and the cached settings are left unchanged.
     */
    public void setHunterDesc(String desc) {
        addDisposable(api.sortService(desc, new ResultCallback7<String>() {
            @Override
            public void onSuccess(String data) {
                view.showRetry();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showLocation( errorMsg);
            }
        }));
    }
}
