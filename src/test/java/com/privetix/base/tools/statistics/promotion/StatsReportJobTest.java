package com.privetix.base.tools.statistics.promotion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.privetix.aprsdk.ApMobileSDK;
import com.privetix.aprsdk.bean.AprData;
import com.privetix.hunter.promotionlibrary.view.activity.MyPromotionServiceActivity;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import java.lang.reflect.Field;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 31: opening the hunter's promotion service page reports the new-user event (eid
 * 130730000052, clickType 2) through the promotion stats manager to the statistics SDK, which
 * queues it as a "lieyouclick" report for its sender.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsReportJobTest {

    @Test
    public void promotionPageQueuesItsReport() throws Exception {
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).create();
        // the SDK started with the Application; its sender stops (as at the app's exit) so the
        // report server, not reachable here, is not called and reports stay queued
        ApMobileSDK sdk = ApMobileSDK.getInstance();
        sdk.quit();
        // a sender woken by both the stop and a new report may still take that report: it ends first
        Field sender = ApMobileSDK.class.getDeclaredField("sendThread");
        sender.setAccessible(true);
        ((Thread) sender.get(sdk)).join(10000);

        Robolectric.buildActivity(MyPromotionServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPromotionServiceActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Field queue = ApMobileSDK.class.getDeclaredField("sendQueue");
        queue.setAccessible(true);
        boolean reported = false;
        for (Object item : (Collection<?>) queue.get(sdk)) {
            AprData report = (AprData) item;
            String params = String.valueOf(report.params.get("params"));
            reported |= "lieyouclick".equals(report.action) && params.contains("\"eid\":\"130730000052\"")
                    && params.contains("\"clickType\":2");
        }
        assertTrue(reported);
    }
}
