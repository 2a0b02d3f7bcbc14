package com.privetix.hunter.promotionlibrary.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;
import com.privetix.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SkeletonDI;

/**
 * Job 12: the mine tab's hunter promotion service entry opens the hunter promotion service page
 * (the hub whose entries lead to job 15's my promotion and new-user push pages).
 */
@RunWith(RobolectricTestRunner.class)
public class MinePromotionServiceJobTest {

    @Test
    public void mineTabPromotionEntryOpensPromotionService() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(app)).create();
        SkeletonDI.getInstance().getAccountManager().login("1001", "1001", "token");
        Intent mine = new Intent(app, MainActivity.class).putExtra(MainActivity.SWITCH_PAGE_TAG, MainActivity.TAB_MINE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mine).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_MINE, main.getCurrentTab());

        main.findViewById(R.id.zone_inc_hunter_promotion_service).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HunterPromotionServiceActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(HunterPromotionServiceActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
