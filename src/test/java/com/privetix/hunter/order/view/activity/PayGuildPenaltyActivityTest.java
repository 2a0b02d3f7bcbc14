package com.privetix.hunter.order.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privetix.hunter.order.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.OrderParamKeys;
import unnamed.StateHolder;

/**
 * Job 25 (guild, quitting early): the guild penalty page shows the penalty and takes the wallet,
 * while it is switched on, off what is left to pay; leaving unpaid asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class PayGuildPenaltyActivityTest {

    @Test
    public void penaltyPageTakesTheWalletOffWhatIsLeftToPay() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayGuildPenaltyActivity.class)
                .putExtra(OrderParamKeys.INSTANCE.getOrderPriceKey(), 5000)
                .putExtra(OrderParamKeys.INSTANCE.getWalletBalanceKey(), 3000L)
                .putExtra(OrderParamKeys.INSTANCE.getGuildIdKey(), "7");
        PayGuildPenaltyActivity pay = Robolectric.buildActivity(PayGuildPenaltyActivity.class, intent).setup().get();
        int h = R.id.tv_pay_price;
        assertEquals("违约金：50元", ((TextView) pay.findViewById(R.id.tv_penalty_price)).getText().toString());
        // the wallet is switched on as it holds money: 50 - 30 is left
        assertEquals("￥20", ((TextView) pay.findViewById(h)).getText().toString());
        ((CompoundButton) pay.findViewById(R.id.sb_account_wallet)).setChecked(false);
        assertEquals("￥50", ((TextView) pay.findViewById(h)).getText().toString());

        // leaving unpaid asks first
        pay.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.isFinishing());
    }
}
