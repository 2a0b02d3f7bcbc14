package com.privetix.aipaiupdate.update.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.privetix.aipaiupdate.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import unnamed.UpdateManager;

/**
 * Job 28: a version check that finds a newer package opens the update dialog, which shows the
 * version and the update log it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void newerVersionOpensUpdateDialogWithItsInfo() throws Exception {
        final byte[] answer = ("{\"update\":{\"appVersion\":\"3.1.0.76\",\"updateMethod\":1,"
                + "\"updateLog\":\"1. faster rooms\",\"url\":\"\",\"authCode\":\"\"}}")
                .getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        UpdateManager.getInstance().setVersionCode(75);
        UpdateManager.getInstance().setUpdateUrl("http://localhost:" + server.getAddress().getPort() + "/version_info?");
        UpdateManager.getInstance().checkUpdate(app);

        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the update dialog was not opened", started);
        assertEquals(UpdateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(76, UpdateManager.getInstance().getLatestVersionCode());

        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, started).setup().get();
        assertEquals("V3.1.0", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1. faster rooms", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_update_cancel).getVisibility());
    }
}
