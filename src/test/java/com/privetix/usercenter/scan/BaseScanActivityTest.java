package com.privetix.usercenter.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.privetix.webviewlibrary.view.activity.H5ModuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.StateHolder;

/**
 * Job 27: the scanner starts with the camera granted; a scanned link of the app's own scan host
 * opens as a web page, a link of any other host only closes the scanner, and plain text scans on.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScanActivityTest {

    private BaseScanActivity start() {
        return Robolectric.buildActivity(BaseScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseScanActivity.class)).setup().get();
    }

    @Test
    public void scannedLinksOpenOnlyTheScanHost() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        BaseScanActivity scan = start();
        shadowOf(Looper.getMainLooper()).idle();
        scan.onScanQRCodeSuccess("https://a.scan-host.example/invite?id=7");
        Intent page = shadowOf(scan).getNextStartedActivity();
        assertEquals(H5ModuleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://a.scan-host.example/invite?id=7", page.getStringExtra("baseUrl"));
        assertTrue(scan.isFinishing());

        scan = start();
        scan.onScanQRCodeSuccess("https://xscan-host.example/invite");
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertTrue(scan.isFinishing());

        scan = start();
        scan.onScanQRCodeSuccess("just some text");
        assertFalse(scan.isFinishing());
    }
}
