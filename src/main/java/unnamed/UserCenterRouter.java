/*
 * Implements AppNavigator as the user-center entry point. Most methods build an Intent for one
 * screen or start that screen, and others hand out helpers, some as shared singletons and some as
 * a new object per call. Several actions first check login state, app config or flags in the
 * getDmz() store of SkeletonDI's app component, and they show a confirm dialog or toast instead of
 * navigating. Instance state is limited to the stored NavListener, one MobclickAnalytics returned
 * by every getPayLauncher call, and the last payment dialog, which showPaymentDialog dismisses
 * before showing the next one.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.privetix.skeleton.modules.app.entity.SignInEvent;
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;
import com.privetix.skeleton.modules.intimate.entity.IntimateUpdateEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.UserDataInfoEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.WeexExtraEntity;
import com.privetix.usercenter.avatarbox.activity.AvatarBoxPackageActivity;
import com.privetix.usercenter.guild.MyGuildActivity;
import com.privetix.usercenter.mine.show.activity.ClipPictureActivity;
import com.privetix.usercenter.mine.show.activity.FaceAuthActivity;
import com.privetix.usercenter.mine.show.activity.FeedbackVideoPageActivity;
import com.privetix.usercenter.mine.show.activity.LabelManageActivity;
import com.privetix.usercenter.mine.show.activity.MarketGuideActivity;
import com.privetix.usercenter.mine.show.activity.NobilityCoinDetailActivity;
import com.privetix.usercenter.mine.show.activity.NobilityExperienceCardActivity;
import com.privetix.usercenter.mine.show.activity.PersonQualityIDActivity;
import com.privetix.usercenter.mine.show.activity.EditPersonalityActivity;
import com.privetix.usercenter.mine.show.activity.SwitchMatchingPlayerActivity;
import com.privetix.usercenter.mine.show.activity.ZoneEditMyInfoActivity;
import com.privetix.usercenter.mine.show.activity.ZoneEditNickActivity;
import com.privetix.usercenter.mine.show.activity.ZoneHunterImageActivity;
import com.privetix.usercenter.mine.show.activity.ZoneHunterIntroductionActivity;
import com.privetix.usercenter.mine.show.activity.ZoneHunterSettingActivity;
import com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity;
import com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity;
import com.privetix.usercenter.mine.show.activity.account.AccountListActivity;
import com.privetix.usercenter.mine.show.activity.account.SmsLoginActivity;
import com.privetix.usercenter.mine.show.activity.account.SwitchAccountActivity;
import com.privetix.usercenter.mine.show.activity.account.ZoneBindPhoneActivity;
import com.privetix.usercenter.mine.show.activity.informate.FreshnessActivity;
import com.privetix.usercenter.mine.show.activity.informate.InformateActivity;
import com.privetix.usercenter.mine.show.activity.popularize.ShareQRCodeActivity;
import com.privetix.usercenter.mine.show.ktview.OpenThemeStepOneActivity;
import com.privetix.usercenter.person.activity.GuardianDynamicActivity;
import com.privetix.usercenter.person.activity.ZonePersonDynamicActivity;
import com.privetix.usercenter.person.activity.ZonePersonNewActivity;
import com.privetix.usercenter.test.UserCenterTestActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class UserCenterRouter implements AppNavigator {
    /**
     * Only written by setNavListener and read by getNavListener. Nothing else in this class uses
     * it.
     */
    private NavListener dependencies;
    /**
     * Created once per router, so every getPayLauncher call returns this same object.
     */
    private MobclickAnalytics analytics = new MobclickAnalytics();
    /**
     * The payment dialog last shown by showPaymentDialog, kept so that the next call can dismiss
     * it. It stays null until the first call.
     */
    private ExchangeFeeNotifyDialog exchangeFeeDialog = null;

    @Override
    public void setNavListener(NavListener dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public NavListener getNavListener() {
        return dependencies;
    }

    @Override
    public void showLoading() {
        // Rebuilds ThemeComponentHolder's static graph on every call, replacing any earlier one.
        // The session is cleared after that, then payByUrl runs with its two fixed codes, and then
        // the login event handler is registered.
        ThemeComponentHolder.initComponent();
        getAppHelper().clearSession();
        getPayComponent().payByUrl("11000", "11075");
        LoginEventHandler2.getInstance().register();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {

    }

    @Override
    public UserSessionApi getAppHelper() {
        return LoginManager3.getInstance();
    }

    @Override
    public ShareHandler getPaymentHelper() {
        // Returns a new ShareManager on each call, unlike the singleton helpers returned around
        // it.
        return new ShareManager();
    }

    @Singleton
    @Override
    public PayComponent getPayComponent() {
        return PayModule.getInstance();
    }

    @Override
    public PayLauncher getPayLauncher() {
        return analytics;
    }

    @Override
    public ModeHolder getPayStateHelper() {
        return ModeHolderProvider.getInstance();
    }

    @Override
    public INotifyManager getPayInfoHelper() {
        return NotifyManager.Companion.getInstance();
    }

    @Override
    public HunterDataApi getHunterApi() {
        // Builds a new repository on each call from the app context and HTTP client of
        // SkeletonDI's component.
        return new UserCenterRepository2(SkeletonDI.getAppComponent().getAppContext(), SkeletonDI.getAppComponent().getHttpClient());
    }

    @Override
    public LabelLoader getZoneHelper() {
        return LabelCache.INSTANCE;
    }

    @Override
    public NobilityNavigator getZoneRequester() {
        // Creates a new NobilityPageNavigator per call.
        return new NobilityPageNavigator();
    }

    @Override
    public Intent buildIntentByList(Context context, List<String> albumList) {
        // A null list is passed on as null. Any other list is copied into a new ArrayList, because
        // new ArrayList<>(null) would throw a NullPointerException.
        return ZoneHunterImageActivity.createIntent(context, albumList == null ? null : new ArrayList<>(albumList));
    }

    @Override
    public Intent buildHomeIntent(Context context) {
        return ZoneEditNickActivity.createIntent(context);
    }

    @Override
    public Intent buildIntentByFlagName(Context context, boolean intimatePlayer, String introduce) {
        return ZoneHunterIntroductionActivity.createIntent(context, intimatePlayer, introduce);
    }

    @Override
    public void openPage(Context context) {
        // A logged-out user only gets the confirm dialog, and the method returns without reading
        // any flag or opening a page.
        if (!SkeletonDI.getAppComponent().getUserStateHolder().isLoggedIn()) {
            ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder()
                    .setMessage("开通猎人服务需要绑定手机哦")
                    .setNegativeText("我再想想")
                    .setPositiveText("马上绑定手机");
            SkeletonDI.getAppComponent().getDialogManager().showConfirmDialog(context, dialogBuilder).setNegativeListener(v -> {
                context.startActivity(ZoneBindPhoneActivity.Companion.createDefaultIntent(context));
            });
            return;
        }
        // The flag defaults to false, so a missing entry takes the H5 branch. When the flag is
        // set, the main dialog manager is stopped and the separate new_hunter_dialog_mine_red_show
        // flag is cleared, and no page opens in that branch.
        boolean newHunter = SkeletonDI.getAppComponent().getDmz().getBoolean("new_hunter_dialog_mine_show", false);
        if (newHunter) {
            SkeletonDI.getAppComponent().getMainDialogManager().onStop();
            SkeletonDI.getAppComponent().getDmz().putBoolean("new_hunter_dialog_mine_red_show", false);
        } else {
            SkeletonDI.getAppComponent().getWebRouter().openH5Page(context, WebUrls.basicInfoAltUrl, false, false);

        }
    }

    @Override
    public boolean checkPermission(Context context, String hint) {
        // Both conditions must hold: the user is logged out and showed_bind_phone_dialog is unset
        // or expired. A logged-in user therefore always gets false and sees no dialog.
        if (!SkeletonDI.getAppComponent().getUserStateHolder().isLoggedIn() && !SkeletonDI.getAppComponent().getDmz().getBoolean("showed_bind_phone_dialog", false)) {
            // the dialog is shown at most once a week
            SkeletonDI.getAppComponent().getDmz().putBooleanWithExpiry("showed_bind_phone_dialog", true, 604800000L);
            // The flag has already been stored at this point, so a repeat call inside the expiry
            // window returns false even if this dialog is never answered. The caller's hint
            // becomes the dialog message.
            ConfirmDialogBuilder dialogBuilder2 = new ConfirmDialogBuilder()
                    .setMessage(hint)
                    .setNegativeText("暂不绑定")
                    .setPositiveText("马上绑定手机");
            SkeletonDI.getAppComponent().getDialogManager().showConfirmDialog(context, dialogBuilder2, new DialogCallback2() {
                @Override
                public void onPositiveClick(DialogWrapper dialog) {
                    if (dialog != null) {
                        dialog.setNegativeListener(v -> context.startActivity(ZoneBindPhoneActivity.Companion.createDefaultIntent(context)));
                    }
                }

                @Override
                public void onNegativeClick(DialogWrapper dialog) {

                }
            });
            return true;
        }
        return false;
    }

    @Override
    public Intent buildIntentById(Context context, int id) {
        return OpenThemeStepOneActivity.Companion.createIntent(context, id);
    }

    @Override
    public Intent buildIntentByIds(Context context, int kind, int userId) {
        return OpenThemeStepOneActivity.Companion.createIntent(context, kind, userId);
    }

    @Override
    public Intent buildIntentByName(Context context, String picUrl) {
        return ShareQRCodeActivity.buildIntent(context, picUrl);
    }

    @Override
    public Intent buildCloseIntent(Context context) {
        return ZoneHunterTagActivity.createIntent(context);
    }

    @Override
    public Intent buildSettingsIntent(Context context) {
        return ZoneBindPhoneActivity.Companion.createDefaultIntent(context);
    }

    @Override
    public Intent buildIntentByFlag(Context context, boolean isFirst) {
        return ZoneBindPhoneActivity.Companion.createIntent(context, isFirst);
    }

    @Override
    public Intent buildLoginIntent(Context context) {
        return ZoneBindPhoneActivity.Companion.createMobileIntent(context);
    }

    @Override
    public Intent buildAboutIntent(Context context) {
        return ZoneEditMyInfoActivity.IntentFactory.createIntent(context);
    }


    @Override
    public Intent buildPayIntent(Context context) {
        return ZoneBindPhoneActivity.Companion.createRecoverIntent(context);
    }

    @Override
    public Intent buildWeexIntent(Activity activity, WeexExtraEntity extraEntity) {
        return ZoneIndexTagActivity.createIntent(activity, extraEntity);
    }

    @Override
    public Intent buildWeexIntentAlt(Activity activity, WeexExtraEntity extraEntity) {
        return ZoneHunterTagActivity.createIntentWithEntity(activity, extraEntity);
    }


    @Override
    public Intent buildShareIntent(Context context) {
        return ZonePersonDynamicActivity.createIntent(context);
    }

    @Override
    public Intent buildIntentByKey(Context context, String zoneBid) {
        return ZonePersonDynamicActivity.createIntent(context, zoneBid);
    }

    @Override
    public Intent buildRechargeIntent(Context context) {
        return ZoneHunterSettingActivity.createIntent(context);
    }

    @Override
    public Intent buildOrderIntent(Context context) {
        return FeedbackVideoPageActivity.createIntent(context);
    }

    @Override
    public Intent buildIntentByTag(Context context, String zoneBid) {
        // Same as buildIntentByNameCode with a topBannerIndex of 0.
        return buildIntentByNameCode(context, zoneBid, 0);
    }

    @Override
    public Intent buildIntentByNameCode(Context context, String zoneBid, int topBannerIndex) {
        // Fixes the factory's fourth and fifth arguments to 2 and an empty string, which are the
        // two values buildIntentFull lets the caller choose. Example: buildIntentByTag(ctx, "b1")
        // ends up here as createIntent(ctx, "b1", 0, 2, "").
        return ZonePersonNewActivity.IntentFactory.createIntent(context, zoneBid, topBannerIndex, 2, "");
    }

    @Override
    public Intent buildIntentFull(Context context, String zoneBid, int hunterId, int artId, String recomBagData) {
        return ZonePersonNewActivity.IntentFactory.createIntent(context, zoneBid, hunterId, artId, recomBagData);
    }

    @Override
    public Intent buildIntentByPair(Context context, String zoneBid, String ptag) {
        return ZonePersonNewActivity.IntentFactory.createTagIntent(context, zoneBid, ptag);
    }

    @Override
    public Intent buildIntentWithCode(Context context, String zoneBid, String ptag, int feedbackEntry) {
        return ZonePersonNewActivity.IntentFactory.createTypeIntent(context, zoneBid, ptag, feedbackEntry);
    }

    @Override
    public Intent buildHunterIntent(Context context) {
        return UserCenterTestActivity.Companion.createIntent(context);
    }

    @Override
    public Intent buildMineIntent(Context context) {
        return SmsLoginActivity.SmsLoginLauncher.createIntent(context);
    }

    @Override
    public Intent buildZoneIntent(Context context) {
        return AvatarBoxPackageActivity.Companion.createIntent(context);
    }

    @Override
    public Intent buildFriendIntent(Context context) {
        return AccountListActivity.Companion2.newIntent(context);
    }

    @Override
    public Intent buildGuildIntent(Context context) {
        return SwitchAccountActivity.SwitchAccountLauncher.createIntent(context);
    }

    /**
     * Face auth opens when the server's real-info switch is on and the account is verified, or when
     * its user real-info switch is on and the account is not verified. && binds tighter than ||. Every other combination only
     * shows the toast.
     */
    @Override
    public void openGuildPage(Context context) {
        boolean faceIng = SkeletonDI.getAppComponent().getAppConfigProvider().isTeenMode();
        boolean lvLimmit = SkeletonDI.getAppComponent().getAppConfigProvider().isShowRedDot();
        boolean isBinphone = SkeletonDI.getAppComponent().getUserStateHolder().isVerified();
        // Example: with faceIng true and isBinphone false, the left term is false, so when
        // lvLimmit is also false the toast shows. With lvLimmit true and isBinphone false,
        // FaceAuthActivity opens whatever faceIng is.
        if (faceIng && isBinphone || lvLimmit && !isBinphone) {
            context.startActivity(new Intent(context, FaceAuthActivity.class));
        } else {
            SkeletonDI.getAppComponent().getToastHelper().showToast("当前真人认证功能不可用");
        }
    }

    @Override
    public Intent buildWalletIntent(Context context) {
        return GuardianDynamicActivity.Launcher.createIntent(context);
    }

    @Override
    public Intent buildIntentByIdAlt(Context context, int id) {
        return GuardianDynamicActivity.Launcher.createIntent(context, id);
    }

    @Override
    public DialogFragment showSignInDialog(SignInEvent signInData, ActionEvent signInListener) {
        // The dialog is returned unshown, so the caller decides when and where to show it. The
        // event travels in the fragment arguments under sign_in_list_key, and Android restores
        // those arguments when the fragment is re-created.
        SignInDialog dialog = new SignInDialog();
        dialog.setDismissListener(signInListener);
        Bundle bundle = new Bundle();
        bundle.putParcelable("sign_in_list_key", signInData);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void showPaymentDialog(FragmentManager fragmentManager, String orderId, double countMoney, long intervalTime, String namePlace, String addressPlace, String ivId) {
        // Dismissing the previous dialog first means at most one payment dialog is tracked at a
        // time. The allowing-state-loss variant does not throw if the activity has already saved
        // its state.
        if (exchangeFeeDialog != null) {
            exchangeFeeDialog.dismissAllowingStateLoss();
            exchangeFeeDialog = null;
        }
        // 每次都重新new对象
        exchangeFeeDialog = ExchangeFeeNotifyDialog.newInstance(orderId, countMoney, intervalTime, namePlace, addressPlace, ivId);
        exchangeFeeDialog.show(fragmentManager, "ExchangeFee");
    }

    // 显示亲密度升级
    @Override
    public void showIntimateUpdate(FragmentActivity activity, IntimateUpdateEntity updateEntity) {
        // Level 4 and above gets the animated dialog, levels 1 to 3 get the plain one, and zero or
        // a negative level shows nothing. Example: level 3 fails the first check and passes the
        // second, so IntimateUpdateDialog opens. getIntimateEntity() must not return null.
        if (updateEntity.getIntimateEntity().getLevel() >= 4) {
            IntimateUpdateAnimDialog.Companion.show(activity, updateEntity);
        } else if (updateEntity.getIntimateEntity().getLevel() >= 1) {
            IntimateUpdateDialog.Companion.show(activity, updateEntity);
        }
    }

    @Override
    public void openHunterPage(Context context, HunterEntity hunterEntity) {
        // showPic goes through buildIntentByList, so a null picture list is accepted. hunterEntity
        // itself must not be null.
        context.startActivity(buildIntentByList(context, hunterEntity.showPic));
    }

    @Override
    public void openWalletPage(Context context) {
        Intent intent = new Intent(context, MyGuildActivity.class);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK or Android rejects the call. An Activity context keeps the new
        // screen in its own task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public List<SettingsItem> getTextList(String headKey, String requestKey, String message) {
        // The map comes from AesUtils.buildRandomParams. Its value entry is the AES key used to
        // encrypt the message, and its key entry is sent as is.
        Map<String, String> aesKey = AesUtils.buildRandomParams(SkeletonDI.getAppComponent().getAppContext());
        String realHeadValue = AesUtils.encryptAes(message, aesKey.get("value"));
        String realRequestValue = aesKey.get("key");
        // The list always holds exactly two pairs in this order: headKey with the encrypted
        // message, then requestKey with the map's key entry.
        List<SettingsItem> list = new ArrayList<>();
        list.add(new NameValuePair2(headKey, realHeadValue));
        list.add(new NameValuePair2(requestKey, realRequestValue));
        return list;
    }

    @Override
    public String getBaseUrl() {
        return AppConfig4.getInstance().getBaseUrl();
    }

    @Override
    public void openSettingsPage(Context context) {
        context.startActivity(new Intent(context, LabelManageActivity.class));
    }

    /**
     * Returns true only when the top activity's class is exactly ZonePersonNewActivity. Class
     * names are compared, so subclasses do not count. getTopActivity() must not return null here.
     */
    @Override
    public boolean isDebugMode() {
        return SkeletonDI.getAppComponent().getActivityStack().getTopActivity().getClass().getName().equals(ZonePersonNewActivity.class.getName());
    }

    @Override
    public void openFragmentUri(Context context, Fragment fragment, Uri uri) {
        // ClipPictureActivity receives the picture uri and an upload_to value of 1. Starting it
        // through the fragment sends the result to that fragment's onActivityResult with request
        // code 207.
        Intent intent = new Intent(context, ClipPictureActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("upload_to", 1);
        fragment.startActivityForResult(intent, 207);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result, whatever its request code, is forwarded unfiltered to the pay manager
        // singleton's handleActivityResult.
        PriveTixPayManager.getInstance().handleActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The user's bid is sent as the "zone_bid" extra. An empty or null value only shows a toast and
     * starts nothing.
     */
    @Override
    public void openPersonPage(Context context, String url) {
        Intent intent = new Intent(context, ZonePersonNewActivity.class);
        if (TextUtils.isEmpty(url)) {
            SkeletonDI.getAppComponent().getToastHelper().showToast("网络异常");
        } else {
            intent.putExtra("zone_bid", url);
            context.startActivity(intent);
        }
    }

    @Override
    public void openAboutPage(Context context) {
        context.startActivity(new Intent(context, ZoneEditMyInfoActivity.class));
    }

    @Override
    public void openPayPage(Context context) {
        context.startActivity(new Intent(context, SwitchMatchingPlayerActivity.class));
    }

    @Override
    public void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, EditPersonalityActivity.class));
    }

    @Override
    public void openActivityAlt(Activity activity) {
        // Both coarse and fine location must already be granted. If either is missing, the method
        // returns without asking for permission and does nothing else.
        if ((ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        ) {
            UserCenterRepository2 instant2 = new UserCenterRepository2(SkeletonDI.getAppComponent().getAppContext(), SkeletonDI.getAppComponent().getHttpClient());
            // Even with permission, nothing is sent unless the location helper reports that
            // location was requested for this activity.
            boolean locationPermission = SkeletonDI.getAppComponent().getAppModule().getLocationHelper().isLocationRequested(activity);
            if (locationPermission) {
                // send the located city to the server
                SkeletonDI.getAppComponent().getAppModule().getLocationHelper().observeLocation(activity).flatMap(location -> {
                    return instant2.updateUserCity(location);

                }).subscribe(result -> {
                }, throwable -> {
                });
            }
        }
    }

    @Override
    public int getCodeByName(String nobilityName) {
        // Each getCodeBy method passes the name to a different NobilityResourcesKt lookup (large,
        // medium, name, square, order, dialog, avatar frame, label, tag) and returns that int
        // unchanged.
        return NobilityResourcesKt.getNobilityLargeIcon(nobilityName);
    }

    @Override
    public int getCodeByAlias(String nobilityName) {
        return NobilityResourcesKt.getNobilityMediumIcon(nobilityName);
    }

    @Override
    public int getCodeByKey(String nobilityName) {
        return NobilityResourcesKt.getNobilityNameIcon(nobilityName);
    }

    @Override
    public int getCodeByTag(String nobilityName) {
        return NobilityResourcesKt.getNobilitySquareBackground(nobilityName);
    }

    @Override
    public int getCodeByToken(String nobilityName) {
        return NobilityResourcesKt.getNobilityOrderBackground(nobilityName);
    }

    @Override
    public int getCodeByPath(String nobilityName) {
        return NobilityResourcesKt.getNobilityDialogBackground(nobilityName);
    }

    @Override
    public int getCodeByHost(String nobilityName) {
        return NobilityResourcesKt.getNobilityAvatarFrame(nobilityName);
    }

    @Override
    public int getCodeByScheme(String nobilityName) {
        return NobilityResourcesKt.getNobilityLabelIcon(nobilityName);
    }

    @Override
    public int getCodeByQuery(String nobilityName) {
        return NobilityResourcesKt.getNobilityTagIcon(nobilityName);
    }


    @Override
    public void openSharePage(Context context) {
        context.startActivity(new Intent(context, NobilityCoinDetailActivity.class));
    }

    @Override
    public void openRechargePage(Context context) {
        context.startActivity(new Intent(context, NobilityExperienceCardActivity.class));
    }

    @Override
    public void openOrderPage(Context context) {
        InformateActivity.Companion.start(context);
    }

    @Override
    public void openHunterListPage(Context context) {
        FreshnessActivity.Launcher.start(context);
    }

    @Override
    public void openUserDataPage(Context context, UserDataInfoEntity entity) {
        // Only actions 62 and 63 lead anywhere, to openOrderPage and openHunterListPage
        // respectively, and any other action is ignored. entity must not be null.
        if (entity.getAction() == 62) {
            openOrderPage(context);
        } else if (entity.getAction() == 63) {
            openHunterListPage(context);
        }
    }

    @Override
    public void openZonePage(Context context) {
        Intent intent = new Intent(context, PersonQualityIDActivity.class);
        // When PersonQualityIDActivity is already on top, FLAG_ACTIVITY_CLEAR_TOP makes the new
        // launch take that instance's place instead of stacking a second copy above it. With no
        // top activity, instanceof is false and the flag is skipped.
        if (SkeletonDI.getAppComponent().getActivityStack().getTopActivity() instanceof PersonQualityIDActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public void showDialog(FragmentManager fm, String uid, String showContent) {
        // A new dialog is created and shown on every call. No reference is kept, so unlike the
        // payment dialog, an earlier one is not dismissed first.
        QualityIdDialog dialog = QualityIdDialog.Factory.newInstance(uid, showContent);
        dialog.show(fm, "");

    }

    @Override
    public void openMainPage(Context context) {
        MarketGuideActivity.Launcher.launch(context);
    }
}
