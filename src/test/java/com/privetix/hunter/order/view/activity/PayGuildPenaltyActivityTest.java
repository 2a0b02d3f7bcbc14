package com.privetix.hunter.order.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privetix.hunter.order.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import appserver.AppServer;
import appserver.Idle;
import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 25 (guild, quitting early), against the stand-in of the app's servers: the penalty page
 * opens with the wallet's balance and takes the wallet, while it is switched on, off what is left
 * to pay; leaving unpaid asks first; with an empty wallet the penalty goes to the pay channel,
 * whose pay SDK's stand-in leaves it unpaid; after the test's own credit the wallet pays it and the page
 * closes with its result.
 */
@RunWith(RobolectricTestRunner.class)
public class PayGuildPenaltyActivityTest {

    private static final String USER = "20001";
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

    /** The penalty page, as the guild page's penalty dialog opens it once the balance is in. */
    private static PayGuildPenaltyActivity open(Activity host) {
        SkeletonDI.appCmp().orderMod().openPayGuildPenalty(host, 5000, "20002", "7");
        Idle.until("the penalty page", () -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PayGuildPenaltyActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10011, started.requestCode);
        return Robolectric.buildActivity(PayGuildPenaltyActivity.class, started.intent).setup().get();
    }

    @Test
    public void penaltyStaysUnpaidThenIsPaidFromACreditedWallet() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        SkeletonDI.getInstance().getAccountManager().login(USER, USER, "token");
        server.store.session = USER;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        server.store.credit(USER, 3000);
        PayGuildPenaltyActivity pay = open(host);
        assertEquals("违约金：50元", text(pay, R.id.tv_penalty_price));
        // the wallet is switched on as it holds money: 50 - 30 is left
        assertEquals("￥20", text(pay, R.id.tv_pay_price));
        ((CompoundButton) pay.findViewById(R.id.sb_account_wallet)).setChecked(false);
        assertEquals("￥50", text(pay, R.id.tv_pay_price));
        // leaving unpaid asks first
        pay.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.isFinishing());

        // the wallet off, the pay SDK's stand-in leaves the penalty unpaid
        pay.findViewById(R.id.tv_pay).performClick();
        Idle.until("the pay SDK's answer", () -> !server.requests("/sy/mobile/mobilepay/pay_order").isEmpty()
                && pay.findViewById(R.id.tv_pay).isEnabled());
        JsonObject order = server.store.list("guildOrders").get(0).getAsJsonObject();
        assertEquals("waitPay", order.get("orderStatus").getAsString());
        assertEquals(0, server.store.find("payCenterOrders", "orderId", order.get("orderId").getAsString()).get("status").getAsInt());
        assertEquals(0, order.get("walletPayMoney").getAsInt());
        assertEquals("7", order.get("groupId").getAsString());
        assertFalse(pay.isFinishing());

        // the test's own credit: the wallet pays the whole penalty
        server.store.credit(USER, 2000);
        PayGuildPenaltyActivity paid = open(host);
        assertEquals("￥0", text(paid, R.id.tv_pay_price));
        paid.findViewById(R.id.tv_pay).performClick();
        Idle.until("the wallet pay", paid::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        assertEquals("completePay", server.store.list("guildOrders").get(1).getAsJsonObject().get("orderStatus").getAsString());
        assertEquals(0, server.store.balance(USER));
    }
}
