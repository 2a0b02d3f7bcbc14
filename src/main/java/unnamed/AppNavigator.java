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

	void openUrl(Context context, String url);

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
}
