package com.privetix.usercenter.mine.show.activity.popularize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.privetix.webview.R;
import com.privetix.webviewlibrary.view.activity.H5ModuleActivity;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SkeletonDI;
import unnamed.StateHolder;
import unnamed.WebViewForH5ModuleFragment;

/**
 * Job 27: a web page's app link openPageImage (the page to keep as a picture) opens the QR-code
 * share screen, which shows that page in its embedded web view.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePageImageJobTest {

    @Test
    public void openPageImageLinkOpensShareScreen() throws Exception {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SkeletonDI.getInstance().getWebRouter().openH5Page(host, "https://h5.app.example/view/spread/index.html");
        H5ModuleActivity page = Robolectric.buildActivity(H5ModuleActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((WebViewForH5ModuleFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.container)).getWebView();

        String qrPage = "https://h5.app.example/view/spread/qrCode.html";
        String link = "renvilin-vw://openPageImage/" + URLEncoder.encode("{\"url\":\"" + qrPage + "\"}", "UTF-8");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareQRCodeActivity.class.getName(), open.getComponent().getClassName());
        ShareQRCodeActivity share = Robolectric.buildActivity(ShareQRCodeActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("生成二维码", share.getActionBarTitle());
        WebViewForH5ModuleFragment shown = (WebViewForH5ModuleFragment) share.getSupportFragmentManager()
                .findFragmentById(com.privetix.usercenter.R.id.fragment_container);
        assertEquals(qrPage, shadowOf(shown.getWebView()).getLastLoadedUrl());
        // a save tapped while the page has drawn nothing yet leaves the screen up
        share.findViewById(com.privetix.usercenter.R.id.btn_qr_code_save).performClick();
        assertFalse(share.isFinishing());
    }
}
