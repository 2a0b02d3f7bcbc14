package com.midezo.renvilin.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.midezo.renvilin.js.app.RenviLinApplication;
import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.splashlibrary.R;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SkeletonDI;

/**
 * Job 1: the app starts from its manifest, the splash shows, the guide pages of a first start lead
 * on, and the splash hands over to the main tab screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOverToMainTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RenviLinApplication);
        // a first start: the device has not been on to the main tab screen yet
        SkeletonDI.getInstance().getCacheManager().remove("IsToMainTab");

        RenvilinSplashActivity splash = Robolectric.buildActivity(RenvilinSplashActivity.class,
                RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_splash_root).getVisibility());
        // the Application's activity callbacks keep the app's activity stack
        assertSame(splash, SkeletonDI.getInstance().getActivityStack().getTopActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // a first start shows the guide pages; the last one leads on
        ViewPager pager = (ViewPager) splash.findViewById(R.id.view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        splash.findViewById(R.id.enter_privetix).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());
    }
}
