package com.privetix.hunter.order.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privetix.hunter.order.R;
import com.privetix.hunter.order.data.entity.CoinRechargeInfo;
import com.privetix.hunter.order.data.entity.CoinRechargeInfoResponse;
import com.privetix.hunter.order.data.entity.CoinRechargeOrder;
import com.privetix.ui.view.switchbutton.SwitchButton;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.PayModule;
import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 10: coin recharge opens for a result; with the faces and wallet balance shown, the wallet
 * pays first and the rest goes to the chosen channel: the recharge order goes through the pay
 * component to the pay center's manager (PriveTixPayManager) for the Alipay SDK; the pay center
 * answers it unpaid, so the failure is shown and no result is set.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinRechargeActivityTest {

    @Test
    public void walletFirstThenChannelPaysAndStaysUnpaid() throws InterruptedException {
        StateHolder.getInstance().setValue(1); // the splash has run: it sets this state
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SkeletonDI.appCmp().orderMod().openCoinRecharge(host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CoinRechargeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(419, started.requestCode);

        CoinRechargeActivity activity = Robolectric.buildActivity(CoinRechargeActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.showRechargeInfo(new CoinRechargeInfoResponse(Arrays.asList(
                new CoinRechargeInfo("p6", 600, 60, false), new CoinRechargeInfo("p10", 1000, 100, false)), "p10"));
        activity.showCoinBalance(300);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_recharge_number)).getAdapter().getItemCount());
        assertTrue(((SwitchButton) activity.findViewById(R.id.sb_use_balance)).isChecked());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_wallet_balance)).getText().toString());
        assertEquals("￥7", ((TextView) activity.findViewById(R.id.tv_pay_count)).getText().toString());

        activity.findViewById(R.id.rl_alipay).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_alipay_selected).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_wechat_selected).getVisibility());

        int toasts = ShadowToast.shownToastCount();
        activity.showRechargeOrder("pc-1", "{}", 1L, new CoinRechargeOrder("1", "me", "me", 0, "", "pc-1", "",
                100, 1000, 300, 700, 0L, 0, "0"));
        // the pay component hands the order to the pay center's manager, with the recharge's
        // service id and merchant id, for the Alipay SDK
        Map<String, String> order = PayModule.getInstance().getPayOrder().getOldPayOrderEntity().toMapParams();
        assertEquals("pc-1", order.get("orderId"));
        assertEquals("12204", order.get("serviceId"));
        assertEquals("12200", order.get("fid"));
        assertEquals("alipay", order.get("payType"));
        // the pay center's answer is a failure, which the screen shows; nothing is paid
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNotEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
