package com.privetix.hunter.promotionlibrary.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.usercenter.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;

/**
 * Job 12: a hunter signed in by phone finds the hunter promotion service entry on the mine tab; it
 * opens the hunter promotion service page (the hub whose entries lead to job 15's my promotion and
 * new-user push pages).
 */
@RunWith(RobolectricTestRunner.class)
public class MinePromotionServiceJobTest {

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
    public void mineTabPromotionEntryOpensPromotionService() {
        MainActivity main = SignIn.toMineTab(server, "13800138002"); // 阿岩, a hunter
        assertEquals(MainActivity.TAB_MINE, main.getCurrentTab());
        View entry = main.findViewById(R.id.zone_inc_hunter_promotion_service);
        Idle.until("the hunter's rows", () -> entry.getVisibility() == View.VISIBLE);

        entry.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HunterPromotionServiceActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(HunterPromotionServiceActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
