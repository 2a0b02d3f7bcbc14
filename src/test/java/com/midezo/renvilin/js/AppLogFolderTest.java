package com.midezo.renvilin.js;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1: the application's set-up starts the app's log file writer with its folder made (logFiles
 * in the cache dir), so the lines it writes have a file to go to.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLogFolderTest {

    @Test
    public void logFolderIsMadeAtStart() {
        Application app = RuntimeEnvironment.getApplication();
        File cache = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        assertTrue(new File(cache, "logFiles").isDirectory());
    }
}
