package com.privetix.hunter.order.view.activity.nobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.privetix.hunter.order.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.OrderModule;
import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 11: opening a nobility level from a chat shows its price and the giver with the shortened
 * id; a level outside 1..7 or a chat source without an id opens nothing; renewing counts months
 * within the renewable limit.
 */
@RunWith(RobolectricTestRunner.class)
public class PayForNobilityActivityTest {

    private PayForNobilityActivity started(Activity host) {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PayForNobilityActivity.class.getName(), next.getComponent().getClassName());
        PayForNobilityActivity activity = Robolectric.buildActivity(PayForNobilityActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void openAndRenewNobility() {
        StateHolder.getInstance().setValue(1); // the splash has run: it sets this state
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderModule orders = SkeletonDI.appCmp().orderMod();
        orders.openNobility(host, 8, 3000, 1, "1000012", "小明");
        orders.openNobility(host, 3, 3000, 2, "", "小明");
        assertNull(shadowOf(host).getNextStartedActivity());

        orders.openNobility(host, 3, 3000, 1, "1000012", "一二三四五六七八");
        PayForNobilityActivity activity = started(host);
        assertEquals(activity.getString(R.string.order_price_month, "30.0"), text(activity, R.id.openNobilityPrice));
        assertEquals("一二三四五六…（id：12）" + activity.getString(R.string.order_im), text(activity, R.id.openNobilityFrom));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.openNobilityFromLayout).getVisibility());

        orders.openNobility(host, 3, 3050, 1700000000, 2, 4, "", "");
        activity = started(host);
        assertEquals(View.GONE, activity.findViewById(R.id.openNobilityFromLayout).getVisibility());
        assertFalse(activity.findViewById(R.id.openNobilitySub).isEnabled());

        activity.findViewById(R.id.openNobilityAdd).performClick();
        assertEquals("2", text(activity, R.id.openNobilityMonthNum));
        assertEquals(activity.getString(R.string.order_price_month, "61.0"), text(activity, R.id.openNobilityTotalPrice));
        activity.findViewById(R.id.openNobilityAdd).performClick();
        assertEquals("2", text(activity, R.id.openNobilityMonthNum));
        assertEquals(activity.getString(R.string.order_reach_renew_limit), ShadowToast.getTextOfLatestToast());
    }
}
