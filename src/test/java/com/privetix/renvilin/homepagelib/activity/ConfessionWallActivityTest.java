package com.privetix.renvilin.homepagelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.privetix.renvilin.homepagelib.R;

import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 23: the confession wall opens as the home page's banner starts it, comes up without the server and
 * its record button opens the record screen; with the bottom button switched on, a wall opened for
 * someone opens the confession dialog at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfessionWallActivityTest {

    @Test
    public void wallOpensAndLeadsToRecords() {
        // the app runs from its splash (other screens created before it are sent back to it)
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).create();
        // the home page's confession banner starts the wall with this intent
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = ConfessionWallActivity.Companion.createIntent(app);
        ConfessionWallActivity wall = Robolectric.buildActivity(ConfessionWallActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wall.isFinishing());
        wall.findViewById(R.id.iv_title_record).performClick();
        Intent next = shadowOf(wall).getNextStartedActivity();
        assertEquals(ConfessionWallRecordActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ConfessionWallRecordActivity.class, next).setup();

        // with the switch config's bottom button on (as a fetched config is kept), a wall opened
        // for someone (HomePageRouter.reportContent's intent) opens the confession dialog at once
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("lysm_profess_wall_config", "{\"professWallBottomButton\":1}").commit();
        ConfessionWallActivity toSomeone = Robolectric.buildActivity(ConfessionWallActivity.class,
                ConfessionWallActivity.Companion.createIntentWithExtras(app, "2002", "小明", "http://img.example/a.png")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(toSomeone.getSupportFragmentManager().findFragmentByTag("表白弹框"));
    }
}
