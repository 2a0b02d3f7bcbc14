package com.privetix.hunter.order.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.hunter.order.R;
import com.privetix.usercenter.mine.show.activity.ExchangeFeeActivity;
import com.privetix.usercenter.mine.show.activity.ExchangeFeeDetailActivity;
import com.privetix.ui.view.switchbutton.SwitchButton;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;
import unnamed.PayModule;
import unnamed.SkeletonDI;

/**
 * Job 10: coin recharge, against the stand-in of the app's servers. The page shows the stand-in's
 * faces, coins and wallet; with an empty wallet the recharge order goes through the pay component
 * to the pay center, which makes its pay order for the chosen channel's SDK, whose stand-in
 * answers unpaid: no coins come and no result is set. After the
 * test's own credit the wallet pays the order as a whole and the coins show. The exchange page,
 * from the mine tab's row of a user whose package channel shows it, lists the user's usable and expired bar vouchers that the stand-in holds, a voucher's row opens
 * its detail with the bar it is for. (A hunter's promotion recharge record: PromotionJobTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class CoinRechargeActivityTest {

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

    /** The recharge page as the app opens it, once the stand-in's faces and balances are in. */
    private static CoinRechargeActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SkeletonDI.appCmp().orderMod().openCoinRecharge(host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CoinRechargeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(419, started.requestCode);
        CoinRechargeActivity activity = Robolectric.buildActivity(CoinRechargeActivity.class, started.intent).setup().get();
        Idle.until("the faces", () -> ((RecyclerView) activity.findViewById(R.id.rv_recharge_number)).getAdapter().getItemCount() == 3
                && !server.requests("/api/wallet/get_balance").isEmpty());
        return activity;
    }

    @Test
    public void emptyWalletStaysUnpaidCreditedWalletBuysCoins() {
        MainActivity main = SignIn.toMineTab(server, "13800138001"); // USER

        CoinRechargeActivity activity = open();
        assertEquals("0", text(activity, R.id.tv_wallet_balance));
        assertEquals("0", text(activity, R.id.tv_coin_balance));
        assertFalse(((SwitchButton) activity.findViewById(R.id.sb_use_balance)).isChecked());
        assertEquals("￥6", text(activity, R.id.tv_pay_count)); // the stand-in's default face
        activity.findViewById(R.id.rl_alipay).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_alipay_selected).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_wechat_selected).getVisibility());
        activity.findViewById(R.id.tv_recharge).performClick();
        // the pay center makes the pay order for the Alipay SDK, whose stand-in answers unpaid (its
        // cancel carries no message to show): the paying prompt goes, no coins come
        Idle.until("the pay SDK's answer", () -> !server.requests("/sy/mobile/mobilepay/pay_order").isEmpty()
                && !SkeletonDI.getInstance().getLoadingDialog().isShowing());
        assertNotEquals("充值成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = server.store.list("coinOrders").get(0).getAsJsonObject();
        // the pay component handed the order to the pay center, with the recharge's service id and
        // merchant id, for the Alipay channel (20)
        Map<String, String> payOrder = PayModule.getInstance().getPayOrder().getOldPayOrderEntity().toMapParams();
        assertEquals("alipay", payOrder.get("payType"));
        JsonObject payCenterOrder = server.store.find("payCenterOrders", "orderId", order.get("payCenterId").getAsString());
        assertEquals("12204", payCenterOrder.get("serviceId").getAsString());
        assertEquals("12200", payCenterOrder.get("fid").getAsString());
        assertEquals(20, payCenterOrder.get("payType").getAsInt());
        assertEquals("6.00", payCenterOrder.get("totalFee").getAsString());
        assertEquals(0, payCenterOrder.get("status").getAsInt());
        assertEquals(60, order.get("chargeNumber").getAsInt());
        assertEquals(600, order.get("thirdPayMoney").getAsInt());
        assertEquals("0", order.get("status").getAsString());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // the test's own credit: the wallet pays the next order as a whole
        server.store.credit(USER, 1000);
        CoinRechargeActivity again = open();
        assertEquals("10", text(again, R.id.tv_wallet_balance));
        assertTrue(((SwitchButton) again.findViewById(R.id.sb_use_balance)).isChecked());
        assertEquals("￥0", text(again, R.id.tv_pay_count));
        again.findViewById(R.id.tv_recharge).performClick();
        Idle.until("the wallet pay", () -> "充值成功".equals(ShadowToast.getTextOfLatestToast())
                && "60".equals(text(again, R.id.tv_coin_balance)));
        assertEquals(400, server.store.balance(USER));
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());

        // the exchange page from the mine tab's row (the rules of the user's package channel show
        // it): a usable and an expired voucher
        View row = main.findViewById(com.privetix.usercenter.R.id.zone_inc_exchange_fee);
        Idle.until("the exchange row", () -> row.getVisibility() == View.VISIBLE);
        row.performClick();
        ExchangeFeeActivity exchange = Robolectric.buildActivity(ExchangeFeeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Idle.until("the vouchers", () -> exchange.getSupportFragmentManager().getFragments().size() == 2
                && vouchers(exchange.getSupportFragmentManager().getFragments().get(0)) == 1
                && vouchers(exchange.getSupportFragmentManager().getFragments().get(1)) == 1);
        assertEquals(2, server.requests("/api/exchange/get_exchange_fee_list").size());
        // a voucher's row opens its detail: the voucher and its bar from the stand-in
        RecyclerView usable = exchange.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        usable.measure(0, 0);
        usable.layout(0, 0, 1080, 1920);
        usable.findViewHolderForAdapterPosition(0).itemView.performClick();
        ExchangeFeeDetailActivity detail = Robolectric.buildActivity(ExchangeFeeDetailActivity.class,
                shadowOf(exchange).getNextStartedActivity()).setup().get();
        Idle.until("the voucher's detail", () -> "兑换码：NB20001A".equals(text(detail, R.id.tv_exchange_code)));
        assertEquals("兑换网吧：星光网咖", text(detail, R.id.tv_exchange_location));
        assertEquals("网吧地址：滨江路18号二楼", text(detail, R.id.tv_bar_address));
    }

    private static int vouchers(Fragment page) {
        View list = page.getView() == null ? null : page.getView().findViewById(R.id.recycler_view);
        return list == null ? -1 : ((RecyclerView) list).getAdapter().getItemCount();
    }
}
