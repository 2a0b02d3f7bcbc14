package com.privetix.webviewlibrary.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.privetix.hunter.promotionlibrary.view.activity.PromotionRecordActivity;
import com.privetix.medialibrary.picture.view.activity.DynamicPublishActivity;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import com.privetix.usercenter.test.H5TestActivity;
import com.privetix.webview.R;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import appserver.Idle;
import unnamed.ActionRouter;
import unnamed.FeedbackWayDialog;
import unnamed.SkeletonDI;
import unnamed.StateHolder;
import unnamed.ToggleState2;
import unnamed.WebUrls;
import unnamed.WebViewForH5ModuleFragment;

/**
 * Job 21: the web router opens a page in the web screen, whose web view loads it; an app link
 * the page calls (openDynamicPublish, goToRecord, its share sheet's create item) goes through the
 * bridge to its screen, its feedback link opens the app's feedback-way dialog, and a page
 * function's answer (getAppInfo) goes back to the page's callback. The guild's QR page hosts the
 * page above its share and save buttons. The page's title, handed to the app_title bridge the
 * screen registers, shows as the screen's title, and its touch bridge keeps the screen from taking
 * the swipes of the page's own scrolling view. The recharge link opens the wallet's pay page,
 * whose top-up hands the page's order to the pay center; the Alipay stand-in answers unpaid and
 * the page hears no success. The web test screen's buttons open their pages. Turned, the web
 * screen keeps one page. A page whose gift link opened the login, closed without a sign-in, leaves
 * nothing waiting for one.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ModuleActivityTest {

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
    public void webPageLoadsAndItsAppLinkOpensPublish() throws Exception {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        String url = "https://h5.app.example/view/guild/enterAgreement.html";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SkeletonDI.getInstance().getWebRouter().openH5Page(host, url);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(H5ModuleActivity.class.getName(), open.getComponent().getClassName());

        H5ModuleActivity page = Robolectric.buildActivity(H5ModuleActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((WebViewForH5ModuleFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.container)).getWebView();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // turned, the screen still shows one page
        ActivityController<H5ModuleActivity> turned = Robolectric.buildActivity(H5ModuleActivity.class, open).setup().recreate();
        assertEquals(1, ((ViewGroup) turned.get().findViewById(R.id.container)).getChildCount());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "renvilin-vw://openDynamicPublish"));
        assertEquals(DynamicPublishActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // the record link opens the promotion record page
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "renvilin-vw://goToRecord"));
        assertEquals(PromotionRecordActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // the page's share sheet: the create item of its in-app row, 发布, opens the publish screen
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "renvilin-vw://sharepage/"
                + URLEncoder.encode("{\"title\":\"活动\",\"targetUrl\":\"" + url + "\"}")));
        ViewGroup ownRow = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.scroll_container_2);
        assertEquals("发布", ((TextView) ownRow.getChildAt(1).findViewById(R.id.tv_item)).getText().toString());
        ownRow.getChildAt(1).performClick();
        assertEquals(DynamicPublishActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "renvilin-vw://shareRedPacketFeedback"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackWayDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // a page function asks for the app's info: the answer goes to the page's callback
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "renvilin-vw://function/"
                + URLEncoder.encode("{\"action\":\"getAppInfo\",\"callback\":\"onAppInfo\"}")));
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("onAppInfo({param:") && answer.contains("\"vInt\":\"75\""));
        // the phone info action answers its callback once, in the callback's form
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "renvilin-vw://function/"
                + URLEncoder.encode("{\"action\":\"phoneInfo\",\"callback\":\"onPhoneInfo\"}")));
        shadowOf(Looper.getMainLooper()).idle();
        answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("onPhoneInfo({param:") && answer.contains("\"os\":\"android\""));

        // the page's script hands its title element's app title to the app_title bridge
        Object titleBridge = shadowOf(web).getJavascriptInterface("app_title");
        Method showAppTitle = titleBridge.getClass().getMethod("showAppTitle", String.class);
        showAppTitle.setAccessible(true);
        showAppTitle.invoke(titleBridge, "公会入驻协议");
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = (TextView) page.findViewById(R.id.tv_title);
        assertEquals("公会入驻协议", title.getText().toString());
        // a header the page sends without a title of its own keeps the title shown
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "renvilin-vw://setHead/"
                + URLEncoder.encode("{\"rightBtn\":[]}"));
        assertEquals("公会入驻协议", title.getText().toString());
        // its touch bridge: while the page's own scrolling view is touched, the screen leaves the swipes to it
        Object touchBridge = shadowOf(web).getJavascriptInterface("webView_touch_callback");
        Method onTouch = touchBridge.getClass().getMethod("onTouchScrollableView", int.class);
        onTouch.setAccessible(true);
        onTouch.invoke(touchBridge, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getDisallowInterceptTouchEvent());
        onTouch.invoke(touchBridge, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(web).getDisallowInterceptTouchEvent());

        // the guild's QR page shows its page, and its share and save buttons once the page has loaded
        SkeletonDI.getInstance().getWebRouter().openGuildQRPage(host);
        H5ModuleGuildQRActivity qr = Robolectric.buildActivity(H5ModuleGuildQRActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView qrWeb = ((WebViewForH5ModuleFragment) qr.getSupportFragmentManager()
                .findFragmentById(R.id.container)).getWebView();
        assertEquals(WebUrls.qrCodeUrl, shadowOf(qrWeb).getLastLoadedUrl());
        assertEquals(View.GONE, qr.findViewById(R.id.ll_btns).getVisibility());
        shadowOf(qrWeb).getWebViewClient().onPageFinished(qrWeb, WebUrls.qrCodeUrl);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, qr.findViewById(R.id.ll_btns).getVisibility());

        // the recharge link opens the wallet's pay page; its top-up pays the page's order through
        // the pay center, whose Alipay stand-in answers unpaid: the page's callback is not called
        ActionInfo<String> recharge = new ActionInfo<>();
        recharge.setAction(35);
        assertTrue(ActionRouter.getInstance().execute(host, recharge, false));
        H5ModulePayActivity pay = Robolectric.buildActivity(H5ModulePayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView payWeb = ((WebViewForH5ModuleFragment) pay.getSupportFragmentManager()
                .findFragmentById(R.id.container)).getWebView();
        assertEquals("https://m.starplay.example/view/wallet/charge_page#/index", shadowOf(payWeb).getLastLoadedUrl());
        assertTrue(shadowOf(payWeb).getWebViewClient().shouldOverrideUrlLoading(payWeb, "renvilin-vw://topUp/" + URLEncoder.encode(
                "{\"param\":{\"orderId\":\"W9001\",\"sign\":\"s9001\",\"time\":1700000000,\"payType\":\"alipay\"},\"callback\":\"onPaid\"}")));
        Idle.until("the pay SDK's answer", () -> !server.requests("/sy/mobile/mobilepay/pay_order").isEmpty()
                && !SkeletonDI.getInstance().getLoadingDialog().isShowing());
        JsonObject payCenterOrder = server.store.find("payCenterOrders", "orderId", "W9001");
        assertEquals("12202", payCenterOrder.get("serviceId").getAsString());
        assertEquals(20, payCenterOrder.get("payType").getAsInt());
        assertEquals(0, payCenterOrder.get("status").getAsInt());
        assertFalse(String.valueOf(shadowOf(payWeb).getLastEvaluatedJavascript()).contains("onPaid"));

        // the web test screen's buttons open their pages
        H5TestActivity test = Robolectric.buildActivity(H5TestActivity.class, new Intent(host, H5TestActivity.class)).setup().get();
        test.findViewById(com.privetix.usercenter.R.id.btn_renvilin_test).performClick();
        assertEquals("http://m.h5site.example/mobile/zt2018/promotionService/dist/promotionService.html",
                shadowOf(test).getNextStartedActivity().getStringExtra("baseUrl"));
        test.findViewById(com.privetix.usercenter.R.id.btn_renvilin_voice_upload).performClick();
        assertEquals("http://m.h5site.example/front/apply_hunter/mobile/voiceedit.html",
                shadowOf(test).getNextStartedActivity().getStringExtra("baseUrl"));

        // the page's new-user gift link opens the login; the user leaves it without signing in and
        // closes the page: nothing of the closed page still waits for a sign-in
        WebView turnedWeb = ((WebViewForH5ModuleFragment) turned.get().getSupportFragmentManager()
                .findFragmentById(R.id.container)).getWebView();
        assertTrue(shadowOf(turnedWeb).getWebViewClient().shouldOverrideUrlLoading(turnedWeb, "renvilin-vw://loginForNewUserGift"));
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(ToggleState2.class));
        turned.pause().stop().destroy();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(ToggleState2.class));
    }
}
