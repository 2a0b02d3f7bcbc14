package com.privetix.base.tools.statistics.promotion;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.privetix.hunter.promotionlibrary.view.activity.MyPromotionServiceActivity;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;
import appserver.Idle;
import appserver.Response;

/**
 * Job 31: opening the hunter's promotion service page reports the new-user event (eid
 * 130730000052, clickType 2) through the promotion stats manager to the statistics SDK. Here the
 * strategy lookup and the report host are down: the SDK keeps its default strategy, whose fallback
 * addresses come from the setting aprsdk.iplist (this machine's stand-in); the report is tried on
 * the report host, then on a fallback address, which fails once too, so the report is queued as
 * failed and sent again, and reaches the fallback address.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsReportJobTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
        server.route("/kvinfo.php", request -> Response.status(503, "strategy lookup down"));
        Map<String, Integer> fallbackTries = new ConcurrentHashMap<>();
        server.route("/i.gif", request -> "127.0.0.1".equals(request.host)
                && fallbackTries.merge(request.param("logid"), 1, Integer::sum) > 1
                ? Response.status(200, "") : Response.status(503, "report host down"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void promotionPageReportIsSentAgainToTheFallback() {
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).create();
        Robolectric.buildActivity(MyPromotionServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPromotionServiceActivity.class)).setup();

        List<String> hosts = new ArrayList<>();
        Idle.until("the report sent again", () -> {
            hosts.clear();
            for (AppServer.Request request : server.requests("/i.gif")) {
                if ("lieyouclick".equals(request.param("action")) && request.param("params").contains("\"eid\":\"130730000052\"")
                        && request.param("params").contains("\"clickType\":2")) {
                    hosts.add(request.host);
                }
            }
            return hosts.size() == 6;
        });
        // each try: twice the report host, then the fallback; the second try is the failed report's
        assertEquals(List.of("report.example", "report.example", "127.0.0.1",
                "report.example", "report.example", "127.0.0.1"), hosts);
    }
}
