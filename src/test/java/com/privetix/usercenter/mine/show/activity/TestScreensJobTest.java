package com.privetix.usercenter.mine.show.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.privetix.lieyoudynamic.view.activity.SquareTestActivity;
import com.privetix.renvilin.homepagelib.HomePageTestActivity;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;
import com.privetix.usercenter.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 35: the user-centre test screens (no route in the app opens them; the manifest lists them)
 * come up: the dialog button of TestActivity shows the app's confirm dialog, and TestPersonActivity
 * fills its gallery with its three pages; the home page's test screen plays its like animation on
 * its button, and the square's test screen shows its page.
 */
@RunWith(RobolectricTestRunner.class)
public class TestScreensJobTest {

    @Test
    public void testScreensComeUp() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(app)).create();
        TestActivity test = Robolectric.buildActivity(TestActivity.class, new Intent(app, TestActivity.class)).setup().get();
        test.findViewById(R.id.btn_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        TestPersonActivity person = Robolectric.buildActivity(TestPersonActivity.class, new Intent(app, TestPersonActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) person.findViewById(R.id.vp_top_gallery)).getAdapter().getCount());

        // the home page's test screen plays its like animation on its button
        HomePageTestActivity home = Robolectric.buildActivity(HomePageTestActivity.class, new Intent(app, HomePageTestActivity.class)).setup().get();
        View like = home.findViewById(com.privetix.renvilin.homepagelib.R.id.lav_like_view);
        shadowOf(like).clearWasInvalidated();
        home.findViewById(com.privetix.renvilin.homepagelib.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(shadowOf(like).wasInvalidated());

        // the square's test screen shows its page
        SquareTestActivity square = Robolectric.buildActivity(SquareTestActivity.class, new Intent(app, SquareTestActivity.class)).setup().get();
        assertFalse(square.isFinishing());
    }
}
