package com.privetix.usercenter.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.hunter.order.view.activity.PayGuildPenaltyActivity;
import com.privetix.usercenter.R;
import com.privetix.webviewlibrary.view.activity.H5ModuleActivity;
import com.privetix.webviewlibrary.view.activity.H5ModuleGuildQRActivity;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;
import unnamed.OrderParamKeys;
import unnamed.WebUrls;

/**
 * Job 25: a VIP member who signs in by phone and has released a requirement gets the guild row on
 * the mine tab; it opens the guild page, which shows the member's guild and shares from the
 * stand-in of the app's servers, with no error panel over them; it leads to the guild's entry agreement and its QR page, and
 * quitting within the contract asks for the stand-in's penalty and opens its pay page. The pay page
 * takes the wallet, while it is switched on, off what is left to pay; leaving unpaid asks first;
 * with the wallet off the penalty goes to the pay channel, whose pay SDK's stand-in leaves it
 * unpaid; after the test's own credit the wallet pays it, and the guild page, given the pay page's
 * result, shows the quit and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGuildActivityTest {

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

    @Test
    public void guildPageShowsTheGuildAndItsPenaltyIsPaidFromACreditedWallet() {
        // a VIP member of the seeded guild who has released a requirement: the mine tab shows the guild row
        MainActivity main = SignIn.toMineTab(server, "13800138002");
        View row = main.findViewById(R.id.zone_inc_my_guild);
        Idle.until("the guild row", () -> row.getVisibility() == View.VISIBLE
                && "阿岩".contentEquals(((TextView) main.findViewById(R.id.tv_user_name)).getText()));
        row.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyGuildActivity.class.getName(), open.getComponent().getClassName());

        MyGuildActivity activity = Robolectric.buildActivity(MyGuildActivity.class, open).setup().get();
        Idle.until("the guild", () -> "星河公会".equals(text(activity, R.id.tv_guild_name_content)));
        assertEquals("20003", text(activity, R.id.tv_guild_owner_id_content));
        assertEquals("星河", text(activity, R.id.tv_guild_owner_name_content));
        assertEquals("10%", text(activity, R.id.tv_order_proportion_content));
        assertEquals(View.GONE, activity.findViewById(R.id.ui_status_panel).getVisibility()); // no 加载失败，点击重试 over it

        activity.findViewById(R.id.tv_guild_hunter_protocol).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5ModuleActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(WebUrls.UNION_ENTER_AGREE_URL, agreement.getStringExtra("baseUrl"));

        activity.findViewById(R.id.rl_guild_qr_code).performClick();
        assertEquals(H5ModuleGuildQRActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // quitting within the contract: the penalty from the stand-in, then its pay page, which
        // takes the wallet, while it is switched on, off what is left to pay
        server.store.credit("20002", 3000);
        PayGuildPenaltyActivity pay = Robolectric.buildActivity(PayGuildPenaltyActivity.class, quit(activity).intent).setup().get();
        assertEquals("违约金：50元", text(pay, com.privetix.hunter.order.R.id.tv_penalty_price));
        assertEquals("￥20", text(pay, com.privetix.hunter.order.R.id.tv_pay_price));
        ((CompoundButton) pay.findViewById(com.privetix.hunter.order.R.id.sb_account_wallet)).setChecked(false);
        assertEquals("￥50", text(pay, com.privetix.hunter.order.R.id.tv_pay_price));
        // leaving unpaid asks first
        pay.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.isFinishing());
        // the wallet off, the pay SDK's stand-in leaves the penalty unpaid
        pay.findViewById(com.privetix.hunter.order.R.id.tv_pay).performClick();
        Idle.until("the pay SDK's answer", () -> !server.requests("/sy/mobile/mobilepay/pay_order").isEmpty()
                && pay.findViewById(com.privetix.hunter.order.R.id.tv_pay).isEnabled());
        JsonObject order = server.store.list("guildOrders").get(0).getAsJsonObject();
        assertEquals("waitPay", order.get("orderStatus").getAsString());
        assertEquals(0, server.store.find("payCenterOrders", "orderId", order.get("orderId").getAsString()).get("status").getAsInt());
        assertEquals(0, order.get("walletPayMoney").getAsInt());
        assertEquals("7", order.get("groupId").getAsString());
        assertFalse(pay.isFinishing());

        // the test's own credit: the wallet pays the whole penalty, and the guild page, given the
        // pay page's result, shows the quit and closes
        server.store.credit("20002", 2000);
        ShadowActivity.IntentForResult again = quit(activity);
        PayGuildPenaltyActivity paid = Robolectric.buildActivity(PayGuildPenaltyActivity.class, again.intent).setup().get();
        assertEquals("￥0", text(paid, com.privetix.hunter.order.R.id.tv_pay_price));
        paid.findViewById(com.privetix.hunter.order.R.id.tv_pay).performClick();
        Idle.until("the wallet pay", paid::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        assertEquals("completePay", server.store.list("guildOrders").get(1).getAsJsonObject().get("orderStatus").getAsString());
        assertEquals(0, server.store.balance("20002"));
        shadowOf(activity).receiveResult(again.intent, shadowOf(paid).getResultCode(), shadowOf(paid).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    /** Quitting within the contract: the stand-in's penalty in a dialog, whose button opens the pay page. */
    private static ShadowActivity.IntentForResult quit(MyGuildActivity activity) {
        ShadowDialog.reset();
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the pages opened so far are also kept as started for a result
        }
        activity.getActionBarView().findViewById(R.id.tv_right).performClick(); // 退出公会
        Idle.until("the penalty", () -> ShadowDialog.getLatestDialog() != null // not the loading dialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.fl_right_btn) != null);
        Dialog penalty = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) penalty.findViewById(R.id.tv_title)).getText().toString().contains("金额：50.0元"));
        penalty.findViewById(R.id.fl_right_btn).performClick(); // 缴纳违约金
        Idle.until("the pay page", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PayGuildPenaltyActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(10011, pay.requestCode);
        assertEquals(5000, pay.intent.getIntExtra(OrderParamKeys.INSTANCE.getOrderPriceKey(), 0));
        assertEquals("7", pay.intent.getStringExtra(OrderParamKeys.INSTANCE.getGuildIdKey()));
        return pay;
    }
}
