package com.privetix.hunter.order.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.privetix.hunter.order.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.OrderComponentHolder;
import unnamed.OrderParamKeys;
import unnamed.PayChannelKeys;
import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 5: ordering a hunter opens the create-order screen for that hunter; without WeChat on the
 * phone a tap on WeChat asks to install it, and a tap on Alipay ticks it and keeps it as the
 * quick-pay channel; back leaves the unpaid order only after the user confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderDetailActivityTest {

    @Test
    public void openCreateOrderShowsPayChannels() {
        StateHolder.getInstance().setValue(1); // the splash has run: it sets this state
        Application app = RuntimeEnvironment.getApplication();
        SkeletonDI.appCmp().orderMod().openCreateOrder(app, "hunter-7");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hunter-7", next.getStringExtra(OrderParamKeys.INSTANCE.getBidKey()));

        CreateOrderDetailActivity activity = Robolectric.buildActivity(CreateOrderDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.layout_wechat).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.layout_alipay).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_alipay_selected).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_wechat_selected).getVisibility());
        assertEquals(PayChannelKeys.INSTANCE.getAlipayChannel(),
                OrderComponentHolder.getOrderComponent().getOrderCache().getString("quick_pay_channel", ""));

        // back asks first; only "leave" closes the unpaid order screen
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("CommonFragmentConfirmDialog");
        assertEquals("你还没有支付哦，确定要离开？", ((TextView) confirm.getView().findViewById(R.id.tv_title)).getText().toString());
        confirm.getView().findViewById(R.id.tv_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
