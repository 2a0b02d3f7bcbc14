package com.privetix.usercenter.mine.show.activity.popularize;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.privetix.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SkeletonDI;
import unnamed.StateHolder;
import unnamed.WebViewForH5ModuleFragment;

/**
 * Job 27 (sharing a QR code): the user centre's route opens the QR-code page, which shows the
 * code's web page in its embedded web view.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareQRCodeActivityTest {

    @Test
    public void qrPageShowsItsWebPage() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        String url = "https://h5.app.example/view/qrcode.html";
        Intent open = SkeletonDI.appCmp().userCenterMod().buildIntentByName(RuntimeEnvironment.getApplication(), url);
        ShareQRCodeActivity page = Robolectric.buildActivity(ShareQRCodeActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("生成二维码", page.getActionBarTitle());
        WebViewForH5ModuleFragment web = (WebViewForH5ModuleFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        assertEquals(url, shadowOf(web.getWebView()).getLastLoadedUrl());
    }
}
