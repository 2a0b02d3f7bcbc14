package com.privetix.usercenter.mine.show.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.privetix.splashlibrary.activity.RenvilinSplashActivity;
import com.privetix.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SkeletonDI;

/**
 * Job 35: the user centre's main-page route (openMainPage) opens the market guide; its five-star
 * button stores the acceptance (-1) and opens the app's page in the market.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketGuideActivityTest {

    @Test
    public void fiveStarsOpensMarketPage() {
        Application app = RuntimeEnvironment.getApplication();
        // the app runs from its splash (other screens created before it are sent back to it)
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(app)).create();
        SkeletonDI.appCmp().getRouter().openMainPage(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MarketGuideActivity.class.getName(), intent.getComponent().getClassName());

        MarketGuideActivity guide = Robolectric.buildActivity(MarketGuideActivity.class, intent).setup().get();
        guide.findViewById(R.id.btn_five_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-1, (int) SkeletonDI.appCmp().getPreferences().get("last_show_markte_guide", 0));
        Intent market = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertTrue(guide.isFinishing());
    }
}
