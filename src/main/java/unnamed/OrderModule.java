package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.SpreadUserEntity;
import com.privetix.skeleton.modules.order.entity.BalanceResponse;
import com.privetix.skeleton.modules.order.entity.OrderConfig;
import com.privetix.skeleton.modules.order.entity.OrderEntity;
import com.privetix.skeleton.modules.order.entity.TopSpeedOrderDialogBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;

/**
 * The order plugin (OrderNavigator): IM and order pages, reviews, complaints, pay and quick
 * orders. AppInitializer2 starts, resumes and pauses it through LoadingStateView; onForeground and
 * onBackground show and cancel its notification.
 */
public interface OrderModule extends LoadingStateView {

    void onForeground();

    void onBackground();

    void openImPage(Context context, String bid, String nickname, String imgUrl, int fromType, String actionData);

    void openImPage(Context context, String bid, String nickname, String imgUrl, int fromType, String actionData, boolean isClearTop, BaseUserInfo baseUserInfo, String orderId, boolean isNeedStartShare);

    void openImPage(Context context, String bid, String nickname, String imgUrl);

    void openImPage(Context context, String bid, String nickname, String userImg, int fromType);

    void openImPage(Context context, String bid, String nickname, String userImg, int fromType, int hunterTabType);

    void openImPageFromTalkFragment(Context context, String bid, String nickname, String imgUrl);

    void openImPageFromOneZone(Context context, String bid, String nickname, String imgUrl);

    void openImPage(Context context, String bid, String nickname, String imgUrl, String msg);

    void openImPage(Context context, String bid, String nickname, String imgUrl, SpreadUserEntity spread, int fromType);

    void openImPage(Context context, String bid, String nickname, String imgUrl, SpreadUserEntity spread);

    void openImPage(Context context, String bid, String nickname, String imgUrl, String categoryId, SpreadUserEntity spread, int fromType);

    void openImPage(Context context, String bid, String nickname, String imgUrl, String categoryId, SpreadUserEntity spread);

    void openImPageWithOrderId(Context context, String bid, String nickname, String imgUrl, String orderId);

    void openImPage(Context context, String bid, String nickname, String imgUrl, String categoryId, String serviceTypeId);

    void openCustomerService(Context context, String msg, List<Map<String, Object>> imgList);

    void openChat(Context context, String bid);

    /** The customer-service page (the service-page talk). */
    void openServicePage(Context context);

    void openQuickOrder(Activity activity);

    /** The hunter's list of quick orders. */
    void openQuickOrderList(Activity activity);

    void openOrderReview(Context context, String orderId, String bid, String mark, boolean isFromIm);

    void openOrderReview(Context context, String orderId, String bid);

    void openComplaint(Context context, String bid, String nickname, String orderId);

    void openComplaint(Context context, String bid, String nickname, String orderId, long starTime);

    void showGameInfo(FragmentManager fm, String bid, String gameName, int serviceType);

    void callPhone(Context context);

    void openExchange(Context context, String orderId);

    void openCreateOrder(Context context, String bid);

    void openEvaluate(Context context, String bid);

    void handleUpScoreOrder(Context context);

    void openNewQuickOrder(Context context, String serviceType, OrderEntity order, List<OrderConfig> orderConfigList, BaseUserInfo normalUser);

    void openTopSpeedOrder(Context context, TopSpeedOrderDialogBean data);

    OrderEntity currentOrder();

    void openCoinRecharge(Context context);

    void openPayOrder(Context context, String orderId, String bid);

    void openQuickPay(Context context, String orderId);

    Intent createUpScoreIntent(Context context);

    Intent createQuickOrderIntent(Activity activity);

    void openOrderDetail(Context context, String orderId);

    void openRefund(Context context, String orderId);

    void updateBlacklist(Context context, String bid, boolean addToBlacklist);

    Flowable<Boolean> replyEvaluation(int type, String bid, String orderId, String replyBid, String content);

    QuickReplyView2 createQuickReplyView();

    QuickReplyView2 createQuickReplyView(int type);

    /** A null catalogId is sent as an empty string. */
    Flowable<Integer> getPendingBid(String catalogId);

    void openPayGuildPenalty(Context context, int price, String leaderId, String guildId);

    void showManagerFragment(FragmentManager manager);

    void openQuickOrderAssistant(Context context);

    void openDispatchCenter(Context context);

    void openTopSpeedUpgrade(Context context);

    void openTopSpeedHandle(Context context, String orderId);

    void openPayPushNewUser(Context context, String orderTitle, int price);

    Fragment newDynamicFragment(String bid, String nickname, String imgUrl, ShareLauncher callback);

    Fragment newCsFragment(String bid, String nickname, ShareLauncher callback);

    void openNobility(Context context, int nobilityid, int buyNum, int paytype, String id, String name);

    void openNobility(Context context, int nobilityid, int canrenew, int nobilityid2, int buyNum, int paytype, String id, String name);

    Flowable<BalanceResponse> getBalance();

    ImPageJumpManager newPageJumpManager();

    void openShareForFree(Context context, BaseUserInfo baseUserInfo, String orderId);

    void openDiceAdventure(FragmentManager fragmentManager, String toBid, String nickname);
}
