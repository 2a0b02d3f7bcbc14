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
 * button stores the acceptance (-1) and opens the app's page in the market; its reject button
 * stores the time, and its suggestion link opens the feedback page.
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

        // "reject" keeps when the guide was turned down; "suggestion" opens the feedback page
        guide = Robolectric.buildActivity(MarketGuideActivity.class, intent).setup().get();
        long before = System.currentTimeMillis();
        guide.findViewById(R.id.btn_reject).performClick();
        assertTrue(SkeletonDI.appCmp().getPreferences().get("last_show_markte_guide", 0L) >= before);
        assertTrue(guide.isFinishing());
        guide = Robolectric.buildActivity(MarketGuideActivity.class, intent).setup().get();
        guide.findViewById(R.id.tv_suggestion).performClick();
        assertEquals("http://m.site.example/about.html#/feedback", shadowOf(guide).getNextStartedActivity().getStringExtra("baseUrl"));
        assertTrue(guide.isFinishing());
    }
}
