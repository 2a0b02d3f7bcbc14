package com.privetix.base.tools.statistics.promotion;

import static org.junit.Assert.assertEquals;

import com.privetix.aprsdk.ApMobileSDK;
import com.privetix.aprsdk.bean.AprData;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 31: the promotion stats manager remembers a shown promotion by its id, so that a later talk
 * (reportClick) and the order's end (reportEnd) are reported with the stored page; after the end
 * the id is forgotten, and an id never shown reports nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionStatsRulesTest {

    @Test
    public void laterReportsUseTheStoredPromotion() throws Exception {
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).create();
        // the report server is not reachable here: the sender stops and reports stay queued
        ApMobileSDK.getInstance().quit();
        // a sender woken by both the stop and a new report may still take that report: it ends first
        Field sender = ApMobileSDK.class.getDeclaredField("sendThread");
        sender.setAccessible(true);
        ((Thread) sender.get(ApMobileSDK.getInstance())).join(10000);
        RenviLinPromotionStatsManager stats = RenviLinPromotionStatsManager.getInstance();

        stats.showPromotion("", "2002", "7", RenviLinPromotionStatsManager.PAGE_SEARCH, null, null);
        stats.reportClick("2002");
        stats.reportEnd("2002", "900");
        stats.reportEnd("2002", "900");
        stats.reportClick("3003");

        List<String> reports = queuedParams();
        assertEquals(3, reports.size());
        assertContains(reports.get(1), "\"click\":2", "\"isTalk\":1", "\"pagetype\":5", "\"category\":\"7\"");
        assertContains(reports.get(2), "\"click\":5", "\"orderid\":\"900\"", "\"pagetype\":5");
    }

    private static void assertContains(String report, String... parts) {
        for (String part : parts) {
            assertEquals(report + " has " + part, true, report.contains(part));
        }
    }

    private static List<String> queuedParams() throws Exception {
        Field queue = ApMobileSDK.class.getDeclaredField("sendQueue");
        queue.setAccessible(true);
        List<String> params = new ArrayList<>();
        for (Object item : (Collection<?>) queue.get(ApMobileSDK.getInstance())) {
            String report = ((AprData) item).params.get("params");
            if (report != null && report.contains("\"eid\":\"130730000021\"")) {
                params.add(report);
            }
        }
        return params;
    }
}
