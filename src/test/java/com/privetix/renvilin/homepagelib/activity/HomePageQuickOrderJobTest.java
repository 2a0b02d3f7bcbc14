package com.privetix.renvilin.homepagelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.hunter.order.view.activity.quickorder.QuickOrderActivity;
import com.privetix.renvilin.homepagelib.R;
import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.SignIn;
import unnamed.OpenValueRouter;
import unnamed.SkeletonDI;

/**
 * Job 6: on the main screen's home tab of a signed-in user, the home page's order button (its
 * quick-order icon) opens the quick order screen, and so does an open value that counts as its
 * category button. A user who is no VIP leaves that screen by back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageQuickOrderJobTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void homeTabOrderButtonOpensQuickOrder() {
        MainActivity main = SignIn.toMineTab(server, "13800138002"); // 20002
        ((ViewGroup) main.findViewById(com.midezo.renvilin.js.R.id.ll_main_tabs)).getChildAt(MainActivity.TAB_HOME).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the home page's own order button, inside the home tab's page container
        main.findViewById(R.id.home_page_vp).findViewById(R.id.fl_order).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QuickOrderActivity.class.getName(), next.getComponent().getClassName());

        // so does an ad's or banner's open value of type 9 (counted as the category button)
        CommonOpenValueEntity openValue = new CommonOpenValueEntity();
        openValue.setOpenType(OpenValueRouter.TYPE_SPECTATE_ROOM);
        SkeletonDI.getInstance().getAdOpenHandler().openAd(main, openValue);
        assertEquals(QuickOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a user who is no VIP leaves the quick order screen by back
        SignIn.switchTo(server, "13800138001");
        main.findViewById(R.id.home_page_vp).findViewById(R.id.fl_order).performClick();
        QuickOrderActivity quick = Robolectric.buildActivity(QuickOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        quick.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        quick.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(quick.isFinishing());
    }
}
