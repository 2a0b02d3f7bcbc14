package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import com.privetix.weex.R;
import com.privetix.weex.entity.ConfigInfo;
import com.privetix.weex.ext.module.WeexCacheModule;
import com.privetix.weex.ext.module.WeexConfigModule;
import com.privetix.weex.ext.module.WeexCookieModule;
import com.privetix.weex.ext.module.WeexEventModule;
import com.privetix.weex.view.WeexActivity;
import com.privetix.webviewlibrary.view.activity.H5ModuleActivity;
import com.taobao.weex.WXEnvironment;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.Idle;

/**
 * Job 22 (WeexActivity is reached by nothing in the app: the Weex manager opens every page on the
 * web): the "open weex page" action (23) opens the page named by its key as the page's web
 * address, with the page data added as query parameters. The Weex screen renders the page at its
 * address through the renderer's stand-in, and again on its refresh button; its scan button reads
 * a page's address from a QR code and opens that page above (a debugger's code connects no debug
 * server in the release build); the modules a page's
 * script calls reach the app: a cookie set without a domain is kept for the app's domain, the
 * cache keeps a value, the config names the app's version, and a
 * tracked link is handed back and reported as an ad click to the report host, and a page's
 * tracked event reaches the report host as an event with its data.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexPagesJobTest {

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
    public void weexPageActionOpensThePageWithItsData() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionInfo<String> action = new ActionInfo<>();
        action.setAction(23);
        action.setData("{\"pageKey\":\"orderIndex\",\"pageData\":\"{\\\"status\\\":2}\"}");
        ActionHandler2.getInstance().execute(host, action, false);

        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(H5ModuleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(WebUrls.orderIndexAltUrl + "?status=2", open.getStringExtra("baseUrl"));
        // a value with an ampersand reaches the page whole
        action.setData("{\"pageKey\":\"orderIndex\",\"pageData\":\"{\\\"game\\\":\\\"Q&A\\\"}\"}");
        ActionHandler2.getInstance().execute(host, action, false);
        assertEquals(WebUrls.orderIndexAltUrl + "?game=Q%26A", shadowOf(host).getNextStartedActivity().getStringExtra("baseUrl"));

        String bundle = "https://weex.app.example/dist/order/index.weex.js";
        WeexActivity weex = Robolectric.buildActivity(WeexActivity.class,
                new Intent(host, WeexActivity.class).putExtra(WeexActivity.shouldLoadUrlKey, bundle)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WeexFragment page = (WeexFragment) weex.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertEquals(bundle, page.getArguments().getString(WeexManager.SHOULD_LOAD_URL_KEY));
        weex.findViewById(R.id.tv_refresh).performClick();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        weex.findViewById(R.id.tv_scan).performClick();
        Intent scan = shadowOf(weex).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        String scanned = "https://weex.app.example/dist/coupon/index.weex.js";
        shadowOf(weex).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", scanned));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(scanned, weex.getCurrentInvoker().getArguments().getString(WeexManager.SHOULD_LOAD_URL_KEY));
        assertEquals(2, weex.getSupportFragmentManager().getFragments().size());
        // a debugger's code scanned in the release build connects the page to no debug server
        weex.findViewById(R.id.tv_scan).performClick();
        scan = shadowOf(weex).getNextStartedActivityForResult().intent;
        shadowOf(weex).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1)
                .putExtra("result_string", "http://devtool.app.example:8088/devtool_fake.html?_wx_devtool=ws://devtool.app.example:8088/debugProxy/native"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(WXEnvironment.sDebugServerConnectable);
        assertNull(WXEnvironment.sRemoteDebugProxyUrl);

        new WeexCookieModule().set("weex_city", "sz", "{\"path\":\"/\"}");
        assertTrue(SkeletonDI.getInstance().getHttpClient().getCookiesFor("http://gamehub.example/").stream()
                .anyMatch(cookie -> "weex_city".equals(cookie.name()) && "sz".equals(cookie.value())));
        WeexCacheModule cache = new WeexCacheModule();
        cache.set("weex_coupon", "7");
        assertEquals("7", cache.get("weex_coupon"));
        Object[] answer = new Object[1];
        new WeexConfigModule().app(data -> answer[0] = data);
        assertEquals(BuildConfigHolder.INSTANCE.getVersionCode(), ((ConfigInfo) answer[0]).getV());
        new WeexEventModule().mlogUrl("{\"data\":{\"label\":\"weex_banner\"}}", "https://h5.app.example/event.html", data -> answer[0] = data);
        assertEquals("https://h5.app.example/event.html", answer[0]);
        Idle.until("the ad click report", () -> server.requests("/i.gif").stream()
                .anyMatch(report -> "advclick".equals(report.param("action")) && "weex_banner".equals(report.param("eventid"))));
        new WeexEventModule().aplanTrack("weex_order_show", "{\"orderId\":\"9001\"}");
        Idle.until("the event report", () -> server.requests("/i.gif").stream()
                .anyMatch(report -> "event".equals(report.param("action")) && report.params.toString().contains("weex_order_show")
                        && report.params.toString().contains("9001")));
    }
}
