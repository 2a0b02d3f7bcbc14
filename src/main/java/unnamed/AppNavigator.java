package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.privetix.skeleton.modules.app.entity.SignInEvent;
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;
import com.privetix.skeleton.modules.intimate.entity.IntimateUpdateEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.UserDataInfoEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.WeexExtraEntity;

import java.util.List;

/**
 * Besides navigation, this hands out the app's helpers, and PayManager gets its PayComponent here.
 * It also extends LoadingStateView.
 */
public interface AppNavigator extends LoadingStateView {
	DialogFragment showSignInDialog(SignInEvent event, ActionEvent action);

	void openFragmentUri(Context context, Fragment fragment, Uri uri);

	void openActivity(Activity activity);

	/** The profile screen of the user whose bid is given. */
	void openPersonPage(Context context, String zoneBid);

	void showDialog(FragmentManager manager, String title, String message);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void openHunterPage(Context context, HunterEntity hunter);

	/**
	 * Methods returning Intent leave starting it to the caller. The open methods return void.
	 */
	Intent buildIntentById(Context context, int id);

	void openUserDataPage(Context context, UserDataInfoEntity userData);

	/**
	 * The getCodeBy methods map a string to an int code.
	 */
	int getCodeByHost(String host);

	PayLauncher getPayLauncher();

	void setNavListener(NavListener listener);

	boolean checkPermission(Context context, String permission);

	void showIntimateUpdate(FragmentActivity activity, IntimateUpdateEntity update);

	INotifyManager getPayInfoHelper();

	/**
	 * Several accessors return types that differ from their names: getZoneHelper gives a
	 * LabelLoader, getZoneRequester a NobilityNavigator, getPaymentHelper a ShareHandler,
	 * getPayStateHelper a ModeHolder and getAppHelper a UserSessionApi.
	 */
	LabelLoader getZoneHelper();

	/**
	 * Price is a double and time a long, while the order id and payType are passed as strings.
	 */
	void showPaymentDialog(FragmentManager manager, String title, double price, long time, String orderId, String payType, String extra);

	Intent buildOrderIntent(Context context);

	int getCodeByKey(String key);

	int getCodeByAlias(String alias);

	UserSessionApi getAppHelper();

	Intent buildRechargeIntent(Context context);

	boolean isDebugMode();

	List<SettingsItem> getTextList(String first, String second, String third);

	Intent buildIntentByName(Context context, String name);

	Intent buildLoginIntent(Context context);

	/**
	 * PayManager fetches this on every call rather than caching it, except for its PayService.
	 */
	PayComponent getPayComponent();

	Intent buildFriendIntent(Context context);

	void openAboutPage(Context context);

	String getBaseUrl();

	Intent buildIntentByNameCode(Context context, String name, int code);

	Intent buildZoneIntent(Context context);

	void openGuildPage(Context context);

	void openWalletPage(Context context);

	void openSettingsPage(Context context);

	void openOrderPage(Context context);

	Intent buildWalletIntent(Context context);

	void openPage(Context context);

	Intent buildIntentByIdAlt(Context context, int id);

	int getCodeByQuery(String query);

	NobilityNavigator getZoneRequester();

	void openPayPage(Context context);

	Intent buildGuildIntent(Context context);

	Intent buildIntentFull(Context context, String name, int first, int second, String extra);

	void openZonePage(Context context);

	NavListener getNavListener();

	Intent buildIntentByFlag(Context context, boolean flag);

	/**
	 * Both Weex builders take an Activity, not a Context.
	 */
	Intent buildWeexIntentAlt(Activity activity, WeexExtraEntity extra);

	Intent buildWeexIntent(Activity activity, WeexExtraEntity extra);

	void openMainPage(Context context);

	Intent buildAboutIntent(Context context);

	Intent buildIntentWithCode(Context context, String first, String second, int code);

	Intent buildIntentByTag(Context context, String tag);

	int getCodeByTag(String tag);

	Intent buildShareIntent(Context context);

	Intent buildIntentByFlagName(Context context, boolean flag, String name);

	int getCodeByPath(String path);

	Intent buildHunterIntent(Context context);

	void openRechargePage(Context context);

	Intent buildCloseIntent(Context context);

	int getCodeByToken(String token);

	int getCodeByScheme(String scheme);

	Intent buildIntentByPair(Context context, String first, String second);

	ShareHandler getPaymentHelper();

	HunterDataApi getHunterApi();

	Intent buildIntentByKey(Context context, String key);

	void openSharePage(Context context);

	ModeHolder getPayStateHelper();

	void openActivityAlt(Activity activity);

	Intent buildMineIntent(Context context);

	int getCodeByName(String name);

	void openHunterListPage(Context context);

	Intent buildPayIntent(Context context);

	Intent buildIntentByIds(Context context, int first, int second);

	Intent buildSettingsIntent(Context context);

	Intent buildIntentByList(Context context, List<String> items);

	Intent buildHomeIntent(Context context);

	/** The bind-phone screen that then goes on to the page after it (buildSettingsIntent). */
	default Intent createBindTelephoneIntent(Context context) {
		return buildSettingsIntent(context);
	}

	/** The bind-phone screen; needToJump: whether it goes on to the next page (buildIntentByFlag). */
	default Intent createBindTelephoneForResultIntent(Context context, boolean needToJump) {
		return buildIntentByFlag(context, needToJump);
	}

	/** The bind-phone screen a lottery page opens, going on to the next page. */
	default Intent createLuckDrawBindTelephoneIntent(Context context) {
		return buildIntentByFlag(context, true);
	}

	/** A wallet charge page of the web: the web pay page. */
	default void openChargePage(Context context, String url) {
		SkeletonDI.getInstance().getWebRouter().openH5PayPage(context, url);
	}

	default void openWebPage(Context context, String url) {
		SkeletonDI.getInstance().getWebRouter().openH5Page(context, url);
	}

	/** A share handler of its own (DynamicPlayFragment): getPaymentHelper's new ShareManager. */
	default ShareHandler createShareHandler() {
		return getPaymentHelper();
	}

	/** Sharing (getPaymentHelper's ShareHandler). */
	default ShareHandler getShareService() {
		return getPaymentHelper();
	}

	/** The feedback page (buildOrderIntent's FeedbackVideoPageActivity). */
	default Intent buildFeedbackIntent(Context context) {
		return buildOrderIntent(context);
	}

	/** A web page of the app, through the web router (ActivityRouter.openH5Page). */
	default void openUrl(Context context, String url) {
		SkeletonDI.getInstance().getWebRouter().openH5Page(context, url);
	}

	default void openUrl(Context context, String url, boolean showAppbar, boolean showShare) {
		SkeletonDI.getInstance().getWebRouter().openH5Page(context, url, showAppbar, showShare);
	}

	default void openUrl(Context context, String url, boolean showAppbar, boolean showShare, boolean reload, boolean showFull) {
		SkeletonDI.getInstance().getWebRouter().openH5Page(context, url, showAppbar, showShare, reload, showFull);
	}

	/** The bind-phone screen; from an Activity for its result under requestCode. */
	default void startBindPhone(Context context, int requestCode) {
		Intent intent = createBindTelephoneIntent(context);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/** Logging in one more account to switch to (SwitchUserAccountActivity: phone and SMS code). */
	default Intent createLoginIntent(Context context) {
		return com.privetix.usercenter.mine.show.activity.account.SwitchUserAccountActivity.Companion.createIntent(context);
	}

	/** Retrieving a saved account by its id and password (buildGuildIntent's SwitchAccountActivity). */
	default Intent createRetrieveIntent(Context context) {
		return buildGuildIntent(context);
	}

	/** The login screen (RenviLinLoginActivity, as MainActivity starts it), from the application. */
	default void startLogin() {
		Context context = SkeletonDI.getInstance().getAppContext();
		context.startActivity(new Intent().setClassName(context, "com.privetix.usercenter.login.RenviLinLoginActivity")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** The authentication centre (AuthCenterActivity, as the info editor starts it). */
	default void openAuthPage(Context context) {
		context.startActivity(new Intent().setClassName(context, "com.privetix.usercenter.mine.show.activity.AuthCenterActivity"));
	}

	/** All activities: the presale activity list. */
	default void openAllActivityList(Context context) {
		SkeletonDI.getInstance().getPresaleNavigator().openEventList(context);
	}

	/** Publishing an activity: the presale create screen without an activity or category. */
	default void openPublishActivity(Context context) {
		SkeletonDI.getInstance().getPresaleNavigator().openCreate(context, 0, "");
	}

	/** A user's card: the profile screen of the user's bid (buildIntentByTag). */
	default void openUserCard(Context context, com.privetix.skeleton.modules.tools.jumpmethods.entity.UserInfo userInfo) {
		context.startActivity(buildIntentByTag(context, userInfo.bid));
	}

	/** The hunter's own profile to edit (buildAboutIntent's ZoneEditMyInfoActivity). */
	default Intent createHunterProfileIntent(Context context) {
		return buildAboutIntent(context);
	}

	/** The web page where a user applies to become a hunter (WebUrls.applyEntryUrl). */
	default Intent createHunterEntryIntent(Context context) {
		return new Intent(context, com.privetix.webviewlibrary.view.activity.H5ModuleActivity.class)
				.putExtra("baseUrl", WebUrls.applyEntryUrl);
	}

	/** The main screen at the given tab (the app delegate's openMainPageWithTab). */
	default void navigate(Context context, int tab, android.os.Bundle param) {
		SkeletonDI.getInstance().getAppDelegate().openMainPageWithTab(context, tab, param);
	}

	/** navigate by the name the dynamic share sheet uses. */
	default void toCompanionServiceActivity(Context context, int tab, android.os.Bundle param) {
		navigate(context, tab, param);
	}

	/** A web page shown to be saved or shared as a picture (buildIntentByName's ShareQRCodeActivity). */
	default Intent getImagePageIntent(Context context, String imageUrl) {
		return buildIntentByName(context, imageUrl);
	}

	/** The nobility screens (getZoneRequester's NobilityNavigator). */
	default NobilityNavigator getNobleModule() {
		return getZoneRequester();
	}

	/** The user's personal center: the main screen at its Mine tab. */
	default Intent buildCenterIntent(Context context) {
		return new Intent(context, com.midezo.renvilin.js.view.MainActivity.class)
				.putExtra(com.midezo.renvilin.js.view.MainActivity.SWITCH_PAGE_TAG, com.midezo.renvilin.js.view.MainActivity.TAB_MINE);
	}

	/** Asks (with hint) to bind a phone; confirming opens the bind-phone screen. */
	default void showBindPhoneDialog(Context context, String hint) {
		com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder builder =
				new com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder()
						.setMessage(hint)
						.setCancelText("暂不绑定")
						.setConfirmText("马上绑定手机");
		SkeletonDI.getInstance().getDialogManager().showConfirmDialog(context, builder)
				.setOnConfirmClickListener(v -> context.startActivity(createBindTelephoneIntent(context)));
	}

	/** Announces a finished payment to the open pay pages (PayFinishHelper.dispatchPayFinish). */
	default PayFinishService getPayFinishService() {
		return new PayFinishService();
	}

	/** The activity task page (action codes 44 and 46) is not in this version: the update prompt. */
	default void openActivityTaskPage(Context context) {
		SkeletonDI.getInstance().getToastManager().show("请更新到最新版本后再试~");
	}

	/** The activity detail page (action code 58) is not in this version: the update prompt. */
	default void openActivityDetail(Context context) {
		SkeletonDI.getInstance().getToastManager().show("请更新到最新版本后再试~");
	}

	/** The JJL page (action code 45) is not in this version: the update prompt, and the main screen to start in its place. */
	default Intent getJjlPageIntent(Context context, int tab) {
		SkeletonDI.getInstance().getToastManager().show("请更新到最新版本后再试~");
		return getHomeIntent(context, false);
	}

	/** The brand wall (action code 48) is not in this version: as getJjlPageIntent. */
	default Intent getBrandWallIntent(Context context) {
		SkeletonDI.getInstance().getToastManager().show("请更新到最新版本后再试~");
		return getHomeIntent(context, false);
	}

	/** The hunter home page (action code 61): the main screen, back at its home tab; flag selects nothing here. */
	default Intent getHomeIntent(Context context, boolean flag) {
		return new Intent(context, com.midezo.renvilin.js.view.MainActivity.class)
				.putExtra(com.midezo.renvilin.js.view.MainActivity.SWITCH_PAGE_TAG, com.midezo.renvilin.js.view.MainActivity.TAB_HOME)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	}

	/** The item shop (action code 57): the avatar-box package (buildZoneIntent). */
	default ItemShop getItemShop() {
		return context -> context.startActivity(buildZoneIntent(context));
	}

	interface ItemShop {
		void open(Context context);
	}

	/** The task centre (action code 55): the daily sign-in tasks, one page for every tab. */
	default void openTaskCenter(Context context, int tab) {
		context.startActivity(new Intent(context, com.privetix.usercenter.signin.activity.SignInActivity.class));
	}

	/** The create screen of a web page's share sheet (its in-app row): the dynamic publish screen. */
	default Intent buildCreateIntent(Context context) {
		return new Intent(context, com.privetix.medialibrary.picture.view.activity.DynamicPublishActivity.class);
	}

	/** The theme services a web page's share sheet shares: the share pictures' helper. */
	default ShareHelper getThemeService() {
		return getAppHelper().getSessionHelper();
	}

	/** The page a finished share shows: the user's own dynamics (buildShareIntent). */
	default Intent createShareResultIntent(Context context) {
		return buildShareIntent(context);
	}
}
