package com.privetix.renvilin.homepagelib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.hunter.order.view.activity.quickorder.QuickOrderActivity;
import com.privetix.renvilin.homepagelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.StateHolder;

/**
 * Job 6: on the main screen's home tab, the home page's order button (its quick-order icon) opens
 * the quick order screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageQuickOrderJobTest {

    @Test
    public void homeTabOrderButtonOpensQuickOrder() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the home page's own order button, inside the home tab's page container
        main.findViewById(R.id.home_page_vp).findViewById(R.id.fl_order).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QuickOrderActivity.class.getName(), next.getComponent().getClassName());
    }
}
