package com.privetix.hunter.promotionlibrary.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privetix.hunter.order.view.activity.PayPushNewUserServiceActivity;
import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.hunter.order.view.activity.im.OrderImActivity;
import com.privetix.hunter.promotionlibrary.R;
import com.privetix.hunter.promotionlibrary.order.activity.ApplyPromoteOrderServiceActivity;
import com.privetix.hunter.promotionlibrary.order.activity.ApplyPromoteOrderServiceListActivity;
import com.privetix.hunter.promotionlibrary.order.activity.PromoteOrderHunterListActivity;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Idle;
import appserver.Response;
import appserver.SignIn;
import unnamed.ActionRouter;
import unnamed.RechargeRecordAdapter;
import unnamed.SelectApplyPromoteCategoryDialog;
import unnamed.SkeletonDI;

/**
 * Job 15: the my-promotion service page (reached from the hunter promotion service page) comes
 * up and its setting and record entries open their screens through the promotion router; the
 * new-user push page comes up and its record entry opens the push records. Against the stand-in
 * of the app's servers the page shows the hunter's promotion; starting it with an empty promotion
 * wallet shows the app's recharge prompt, whose recharge of the promotion account (its red packet
 * taken off, the red packets listed) stays unpaid through the pay SDK's stand-in, and after the test's own credit it starts; the settings
 * page saves a new unit price that the page then shows (an emptied price it does not save); the records list the day's valid clicks;
 * the promotion account's recharge record lists the paid recharges (a next page that fails is asked for again); the new-user push page shows the pushes left and none pushed yet, and switches the service on;
 * a push package's purchase stays unpaid through the pay SDK's stand-in and, after the test's own
 * credit, is paid from the wallet, adding its pushes.
 * The hunter signs in by phone; from the mine tab's promote-order entry the hunter applies for a promotion activity with one of
 * its services' categories, which the stand-in keeps and the activity list then shows under review.
 * A link to the activity (action 64) opens the hunters the stand-in lists for it.
 * The push notices page lists the new users pushed to the hunter: loading more brings the next
 * page, pulling down the first again.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The first row of a list, once the list shows it. */
    private static View row(RecyclerView list, String what) {
        Idle.until(what, () -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Runs the main looper 100 ms on (true). */
    private static boolean later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    /** Drops the screens started for a result so far (Robolectric keeps one list for all activities). */
    private static void forgetStartedForResult(Activity activity) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // dropped
        }
    }

    @Test
    public void promotionPagesLeadOn() throws InterruptedException {
        MainActivity main = SignIn.toMineTab(server, "13800138002"); // 阿岩, a hunter
        MyPromotionServiceActivity service = open(MyPromotionServiceActivity.class);
        Idle.until("the promotion", () -> text(service, R.id.tv_rank).startsWith("12"));
        assertEquals("30%\n预计曝光增长", text(service, R.id.tv_increment));
        assertEquals(service.getString(R.string.promotion_service_start_promotion), text(service, R.id.tv_start_promotion));
        // an empty promotion wallet: the app's prompt to recharge
        ShadowDialog.reset();
        service.findViewById(R.id.iv_start).performClick();
        Idle.until("the prompt", () -> ShadowDialog.getLatestDialog() != null // not the loading dialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("推广账户余额不足，请先充值", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("去充值", ((TextView) prompt.findViewById(R.id.tv_right)).getText().toString());
        // which opens the promotion account: a recharge goes to the pay center for the channel kept
        // last (WeChat), whose SDK's stand-in reaches no WeChat app: the app's failure, unpaid
        ((View) prompt.findViewById(R.id.tv_right).getParent()).performClick(); // the button holding its word
        prompt.dismiss();
        Intent toAccount = shadowOf(service).getNextStartedActivity();
        assertEquals(MyPromotionAccountActivity.class.getName(), toAccount.getComponent().getClassName());
        MyPromotionAccountActivity account = Robolectric.buildActivity(MyPromotionAccountActivity.class, toAccount).setup().get();
        Idle.until("the account", () -> ((RecyclerView) account.findViewById(R.id.rv_charge_money_list)).getAdapter().getItemCount() == 3
                && !server.requests("/api/coupon/popularizeCouponList").isEmpty());
        assertEquals("0", text(account, R.id.tv_balance));
        // the hunter's red packet for recharges of 50 is taken off; the red packet row lists it
        Idle.until("the red packet", () -> "-￥5".equals(text(account, R.id.tv_red_packet)));
        account.findViewById(R.id.fl_red_packet).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(10018, picker.requestCode);
        SelectRedPacketActivity redPackets = Robolectric.buildActivity(SelectRedPacketActivity.class, picker.intent).setup().get();
        Idle.until("the red packets", () -> ((RecyclerView) redPackets.findViewById(R.id.rv_rv_red_packet)).getAdapter().getItemCount() == 2);
        account.findViewById(R.id.tv_recharge).performClick();
        Idle.until("the pay SDK's answer", () -> "启动微信失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject charge = server.store.list("spreadCharges").get(1).getAsJsonObject();
        assertEquals(4500, charge.get("payMoney").getAsInt());
        assertEquals("3001", charge.get("couponId").getAsString());
        assertEquals(0, charge.get("status").getAsInt());
        assertEquals(70, server.store.find("payCenterOrders", "orderId", charge.get("orderId").getAsString()).get("payType").getAsInt());
        assertEquals(0, server.store.find("promotions", "bid", "20002").get("spreadWallet").getAsInt());
        // the account's recharge record (its action bar's 充值记录) lists the paid recharge the stand-in holds, not this one
        account.getActionBarView().findViewById(R.id.tv_right).performClick();
        RechargeRecordActivity chargeRecord = Robolectric.buildActivity(RechargeRecordActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        RecyclerView charges = chargeRecord.findViewById(R.id.ptr_rv_recharg_record_list);
        Idle.until("the recharge record", () -> charges.getAdapter().getItemCount() == 1);
        assertEquals("100", ((RechargeRecordAdapter) charges.getAdapter()).getData().get(0).getChargeMoneyFormat());
        // twenty more paid recharges (pages of twenty): pulled down, the record lists the first page;
        // a next page that fails is asked for again on the next load-more, not skipped
        synchronized (server.store) {
            for (int i = 0; i < 20; i++) {
                server.store.list("spreadCharges").add(JsonParser.parseString("{\"orderId\":\"81" + i + "\",\"payBid\":\"20002\","
                        + "\"payMoney\":5000,\"walletPayMoney\":0,\"orderTime\":1765900000,\"status\":1}"));
            }
        }
        SmartRefreshLayout chargePull = chargeRecord.findViewById(R.id.ptr_rv_recharg_record_refresh);
        assertTrue(chargePull.autoRefresh());
        Idle.until("the first page of recharges", () -> later() && charges.getAdapter().getItemCount() == 20 && chargePull.getState() == RefreshState.None);
        String chargeLog = "/api/spread_wallet/get_charge_log";
        int chargeAsked = server.requests(chargeLog).size();
        server.route(chargeLog, request -> Response.status(503, "down"));
        assertTrue(chargePull.autoLoadMore());
        Idle.until("the failed page", () -> later() && chargePull.getState() == RefreshState.None);
        assertTrue(chargePull.autoLoadMore());
        Idle.until("the page asked again", () -> server.requests(chargeLog).size() == chargeAsked + 2);
        assertEquals("2", server.requests(chargeLog).get(chargeAsked).param("page"));
        assertEquals("2", server.requests(chargeLog).get(chargeAsked + 1).param("page"));
        // the test's own credit of the promotion wallet: the promotion starts
        synchronized (server.store) {
            server.store.find("promotions", "bid", "20002").addProperty("spreadWallet", 5000);
        }
        Thread.sleep(600); // the start button takes one tap in half a second
        service.findViewById(R.id.iv_start).performClick();
        Idle.until("the start", () -> service.getString(R.string.promotion_service_pause_promotion).equals(text(service, R.id.tv_start_promotion)));
        assertEquals(1, server.store.find("promotions", "bid", "20002").get("spreadStatus").getAsInt());
        ShadowActivity shadow = shadowOf(service);
        service.findViewById(R.id.ll_setting).performClick();
        ShadowActivity.IntentForResult setting = shadow.getNextStartedActivityForResult();
        assertEquals(MyPromotionSettingActivity.class.getName(), setting.intent.getComponent().getClassName());
        assertEquals(10086, setting.requestCode);
        assertFalse(setting.intent.getBooleanExtra("showBudget", true));
        service.findViewById(R.id.ll_record).performClick();
        Intent recordIntent = shadow.getNextStartedActivity();
        assertEquals(PromotionRecordActivity.class.getName(), recordIntent.getComponent().getClassName());
        // the records: the day's totals, then its two valid clicks
        PromotionRecordActivity recordPage = Robolectric.buildActivity(PromotionRecordActivity.class, recordIntent).setup().get();
        RecyclerView recordList = recordPage.findViewById(R.id.rv_promotion_record_list);
        Idle.until("the records", () -> recordList.getAdapter().getItemCount() == 3);
        // the settings page shows the stand-in's budget; a new unit price is saved and shown on the service page
        MyPromotionSettingActivity settings = Robolectric.buildActivity(MyPromotionSettingActivity.class, setting.intent).setup().get();
        Idle.until("the settings", () -> "每日预算50元".equals(text(settings, R.id.tv_budget_info)));
        // the price emptied and saved: nothing is saved, the page stays
        ((TextView) settings.findViewById(R.id.edt_price)).setText("");
        settings.findViewById(R.id.tv_btn).performClick();
        assertFalse(settings.isFinishing());
        ((TextView) settings.findViewById(R.id.edt_price)).setText("0.8");
        settings.findViewById(R.id.tv_btn).performClick();
        Idle.until("the saved price", settings::isFinishing);
        assertEquals(0.8f, server.store.find("promotions", "bid", "20002").get("unitPriceFormat").getAsFloat(), 0.001f);
        shadow.receiveResult(setting.intent, Activity.RESULT_OK, null);
        Idle.until("the new price", () -> "单价0.8元".equals(text(service, R.id.tv_setting_info)));

        MyPushNewUserServiceActivity push = open(MyPushNewUserServiceActivity.class);
        // the pushes left, none pushed yet, and the service not in use
        Idle.until("the push service", () -> "20人".equals(text(push, R.id.tv_can_push_content)));
        assertEquals("已推荐0人", text(push, R.id.tv_pushed_count));
        assertEquals("开始\n使用", text(push, R.id.tv_operation_btn));
        push.findViewById(R.id.tv_operation_btn).performClick();
        Idle.until("the push service on", () -> "暂停\n使用".equals(text(push, R.id.tv_operation_btn)));
        assertEquals(1, server.store.find("promotions", "bid", "20002").get("newUserPushStatus").getAsInt());
        push.findViewById(R.id.cl_push_record).performClick();
        Intent records = shadowOf(push).getNextStartedActivity();
        assertEquals(PushNewUserRecordActivity.class.getName(), records.getComponent().getClassName());
        // one new user pushed to the hunter: the push records list it
        synchronized (server.store) {
            server.store.list("pushRecords").add(JsonParser.parseString("{\"hunterBid\":\"20002\",\"createTime\":"
                    + System.currentTimeMillis() / 1000 + ",\"user\":{\"bid\":\"20010\",\"nickname\":\"新人\"}}"));
        }
        PushNewUserRecordActivity pushRecords = Robolectric.buildActivity(PushNewUserRecordActivity.class, records).setup().get();
        RecyclerView pushList = pushRecords.findViewById(R.id.rcy_record_list);
        Idle.until("the push records", () -> pushList.getAdapter().getItemCount() == 1);
        // a push package bought: with an empty wallet the pay SDK's stand-in leaves it unpaid; after
        // the test's own credit the wallet pays for it and the pushes left grow by the package's
        View pack = row(push.findViewById(R.id.rcy_service_list), "the packages");
        assertEquals("￥10购买", ((TextView) pack.findViewById(R.id.tv_buy_pack_btn)).getText().toString());
        forgetStartedForResult(push);
        pack.findViewById(R.id.tv_buy_pack_btn).performClick();
        Idle.until("the pay page", () -> shadowOf(push).peekNextStartedActivityForResult() != null);
        Intent payIntent = shadowOf(push).getNextStartedActivityForResult().intent;
        assertEquals(PayPushNewUserServiceActivity.class.getName(), payIntent.getComponent().getClassName());
        PayPushNewUserServiceActivity unpaid = Robolectric.buildActivity(PayPushNewUserServiceActivity.class, payIntent).setup().get();
        assertEquals("￥10", text(unpaid, com.privetix.hunter.order.R.id.tv_total_price));
        unpaid.findViewById(com.privetix.hunter.order.R.id.tv_pay).performClick();
        // (the order's answer is read 2 s later: the looper's clock runs on while waiting)
        Idle.until("the pay SDK's answer", () -> later() && !server.requests("/sy/mobile/mobilepay/pay_order").isEmpty()
                && !SkeletonDI.getInstance().getLoadingDialog().isShowing());
        JsonObject pushCharge = server.store.list("pushCharges").get(0).getAsJsonObject();
        assertEquals(1000, pushCharge.get("thirdMoney").getAsInt());
        assertEquals(0, server.store.find("payCenterOrders", "orderId", pushCharge.get("orderId").getAsString()).get("status").getAsInt());
        assertEquals(20, server.store.find("promotions", "bid", "20002").get("pushNumber").getAsInt());
        server.store.credit("20002", 1500);
        forgetStartedForResult(push);
        pack.findViewById(R.id.tv_buy_pack_btn).performClick();
        Idle.until("the pay page again", () -> shadowOf(push).peekNextStartedActivityForResult() != null);
        PayPushNewUserServiceActivity paid = Robolectric.buildActivity(PayPushNewUserServiceActivity.class,
                shadowOf(push).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("￥0", text(paid, com.privetix.hunter.order.R.id.tv_pay_price));
        paid.findViewById(com.privetix.hunter.order.R.id.tv_pay).performClick();
        Idle.until("the wallet pay", () -> later() && paid.isFinishing());
        assertEquals(30, server.store.find("promotions", "bid", "20002").get("pushNumber").getAsInt());
        assertEquals(500, server.store.balance("20002"));

        // the mine tab's promote-order entry lists the promotion activities; the hunter applies for
        // one with a category of its services, and the list read again shows it under review
        main.findViewById(com.privetix.usercenter.R.id.zone_inc_hunter_promote_order_service).performClick();
        Intent listIntent = shadowOf(main).getNextStartedActivity();
        ApplyPromoteOrderServiceListActivity applyList = Robolectric.buildActivity(ApplyPromoteOrderServiceListActivity.class, listIntent).setup().get();
        View row = row(applyList.findViewById(R.id.rcy_promote_service_list), "the activities");
        assertEquals("周末上分季", ((TextView) row.findViewById(R.id.tv_promote_service_title)).getText().toString());
        assertEquals(applyList.getString(R.string.apply_now), ((TextView) row.findViewById(R.id.tv_apply_promote_service)).getText().toString());
        row.findViewById(R.id.tv_apply_promote_service).performClick();
        ApplyPromoteOrderServiceActivity apply = Robolectric.buildActivity(ApplyPromoteOrderServiceActivity.class,
                shadowOf(applyList).getNextStartedActivity()).setup().get();
        Idle.until("the activity", () -> apply.findViewById(R.id.tv_apply_btn).getVisibility() == View.VISIBLE);
        assertEquals(apply.getString(R.string.apply_now), text(apply, R.id.tv_apply_btn));
        apply.findViewById(R.id.tv_apply_btn).performClick();
        Idle.until("the categories", () -> apply.getSupportFragmentManager().findFragmentByTag("selectCategory") != null);
        View categories = ((SelectApplyPromoteCategoryDialog) apply.getSupportFragmentManager().findFragmentByTag("selectCategory")).getView();
        View game = row(categories.findViewById(R.id.rcy_game_category_list), "the game categories");
        assertEquals("王者荣耀", ((TextView) game.findViewById(R.id.tv_category_name)).getText().toString());
        game.findViewById(R.id.tv_category_name).performClick();
        RecyclerView games = categories.findViewById(R.id.rcy_game_category_list);
        Idle.until("the category chosen", () -> games.findViewHolderForAdapterPosition(0) != null
                && games.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_category_name).isSelected());
        categories.findViewById(R.id.tv_apply_btn).performClick();
        Idle.until("the application", () -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject application = server.store.find("promotionApplies", "bid", "20002");
        assertEquals("701", application.get("promotionId").getAsString());
        assertEquals("1", application.get("categoryId").getAsString());
        ApplyPromoteOrderServiceListActivity again = Robolectric.buildActivity(ApplyPromoteOrderServiceListActivity.class, listIntent).setup().get();
        View applied = row(again.findViewById(R.id.rcy_promote_service_list), "the activities again");
        assertEquals(again.getString(R.string.checking_apply), ((TextView) applied.findViewById(R.id.tv_apply_promote_service)).getText().toString());

        // a link to the activity opens the hunters the stand-in lists for it
        ActionInfo<String> link = new ActionInfo<>();
        link.setAction(64);
        link.setData("{\"promotionId\":\"701\"}");
        ActionRouter.getInstance().execute(main, link, true);
        PromoteOrderHunterListActivity hunters = Robolectric.buildActivity(PromoteOrderHunterListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView hunterList = hunters.findViewById(R.id.rcy_promote_hunter_list);
        Idle.until("the promoted hunters", () -> hunterList.getAdapter().getItemCount() == 3);
        View hunter = row(hunterList, "the first hunter");
        assertEquals("青柠", ((TextView) hunter.findViewById(R.id.tv_hunter_name)).getText().toString());
        assertEquals("¥12起", ((TextView) hunter.findViewById(R.id.tv_hunter_price)).getText().toString());
        // a tap on the row opens the chat with that hunter
        hunter.performClick();
        assertEquals(OrderImActivity.class.getName(), shadowOf(hunters).getNextStartedActivity().getComponent().getClassName());

        // the new users pushed to the hunter, eleven in all, on the push notices page (pages of
        // ten): loading more brings the second page, pulling down reloads the first
        synchronized (server.store) {
            for (int i = 0; i < 10; i++) {
                server.store.list("pushRecords").add(JsonParser.parseString("{\"hunterBid\":\"20002\",\"createTime\":"
                        + System.currentTimeMillis() / 1000 + ",\"user\":{\"bid\":\"2011" + i + "\",\"nickname\":\"新人" + i + "\"}}"));
            }
        }
        String pushed = "/api/new_user_push/get_new_user_push_list";
        SkeletonDI.appCmp().promotionRouter().showCouponError(main);
        PushNewUserInteractActivity interact = Robolectric.buildActivity(PushNewUserInteractActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView newUsers = interact.findViewById(R.id.rcy_new_user_list);
        Idle.until("the first page of new users", () -> newUsers.getAdapter().getItemCount() == 10);
        int asked = server.requests(pushed).size();
        SmartRefreshLayout pull = interact.findViewById(R.id.srl_refresh);
        assertTrue(pull.autoLoadMore());
        Idle.until("the second page", () -> later() && server.requests(pushed).size() == asked + 1 && pull.getState() == RefreshState.None);
        assertEquals("2", server.requests(pushed).get(asked).param("page"));
        assertEquals(11, newUsers.getAdapter().getItemCount());
        assertTrue(pull.autoRefresh());
        Idle.until("the first page again", () -> later() && server.requests(pushed).size() == asked + 2 && pull.getState() == RefreshState.None);
        assertEquals("1", server.requests(pushed).get(asked + 1).param("page"));
        assertEquals(10, newUsers.getAdapter().getItemCount());
    }
}
