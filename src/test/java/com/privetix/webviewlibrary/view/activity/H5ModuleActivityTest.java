package com.privetix.webviewlibrary.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.privetix.hunter.promotionlibrary.view.activity.PromotionRecordActivity;
import com.privetix.medialibrary.picture.view.activity.DynamicPublishActivity;
import com.privetix.webview.R;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.FeedbackWayDialog;
import unnamed.SkeletonDI;
import unnamed.StateHolder;
import unnamed.WebUrls;
import unnamed.WebViewForH5ModuleFragment;

/**
 * Job 21: the web router opens a page in the web screen, whose web view loads it; an app link
 * the page calls (openDynamicPublish, goToRecord, its share sheet's create item) goes through the
 * bridge to its screen, its feedback link opens the app's feedback-way dialog, and a page
 * function's answer (getAppInfo) goes back to the page's callback. The guild's QR page hosts the
 * page above its share and save buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ModuleActivityTest {

    @Test
    public void webPageLoadsAndItsAppLinkOpensPublish() {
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

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "renvilin-vw://openDynamicPublish"));
        assertEquals(DynamicPublishActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // the record link opens the promotion record page
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "renvilin-vw://goToRecord"));
        assertEquals(PromotionRecordActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // the page's share sheet: the create item of its in-app row opens the publish screen
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "renvilin-vw://sharepage/"
                + URLEncoder.encode("{\"title\":\"活动\",\"targetUrl\":\"" + url + "\"}")));
        ViewGroup ownRow = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.scroll_container_2);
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
    }
}
