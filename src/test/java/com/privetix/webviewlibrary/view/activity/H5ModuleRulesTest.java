package com.privetix.webviewlibrary.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.StateHolder;

/**
 * Job 21 (error path): a web screen started without an address says the resource is missing and
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ModuleRulesTest {

    @Test
    public void webScreenWithoutAddressCloses() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        H5ModuleActivity page = Robolectric.buildActivity(H5ModuleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), H5ModuleActivity.class).putExtra("baseUrl", "")).setup().get();
        assertEquals("请求资源不存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
