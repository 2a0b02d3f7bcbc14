package com.privetix.usercenter.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.privetix.hunter.qrcodelibrary.view.QRCodeView;
import com.privetix.usercenter.R;

import com.privetix.webviewlibrary.view.activity.H5ModuleActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.Idle;
import unnamed.StateHolder;

/**
 * Job 27: the scanner starts with the camera granted and reads the QR code its camera's preview
 * shows: a link of the app's own scan host opens as a web page; a link of any other host only
 * closes the scanner, and plain text scans on.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScanActivityTest {

    private BaseScanActivity start() {
        return Robolectric.buildActivity(BaseScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseScanActivity.class)).setup().get();
    }

    @Test
    public void scannedLinksOpenOnlyTheScanHost() throws Exception {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        final BaseScanActivity scan = start();
        shadowOf(Looper.getMainLooper()).idle();
        // the camera's preview shows a QR code naming a page of the scan host
        QRCodeView scanner = (QRCodeView) scan.findViewById(R.id.zxingview);
        SurfaceView surface = (SurfaceView) scanner.getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Field opened = QRCodeView.class.getDeclaredField("camera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(previewFrame("https://a.scan-host.example/invite?id=7", size.width, size.height));
        Intent[] started = new Intent[1];
        Idle.until("the scanned page", () -> (started[0] = shadowOf(scan).getNextStartedActivity()) != null);
        Intent page = started[0];
        assertEquals(H5ModuleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://a.scan-host.example/invite?id=7", page.getStringExtra("baseUrl"));
        assertTrue(scan.isFinishing());

        BaseScanActivity other = start();
        other.onScanQRCodeSuccess("https://xscan-host.example/invite");
        assertNull(shadowOf(other).getNextStartedActivity());
        assertTrue(other.isFinishing());

        other = start();
        other.onScanQRCodeSuccess("just some text");
        assertFalse(other.isFinishing());
    }

    /** A camera preview frame (NV21: the luminance plane, then neutral colour) showing the text as a QR code. */
    private static byte[] previewFrame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + side && y >= top && y < top + side && code.get(x - left, y - top);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }
}
