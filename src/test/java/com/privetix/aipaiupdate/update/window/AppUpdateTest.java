package com.privetix.aipaiupdate.update.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.aipaiupdate.R;
import com.privetix.usercenter.mine.show.activity.ZoneSettingActivity;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;
import unnamed.Md5Utils;
import unnamed.UpdateConstants;
import unnamed.UpdateManager;

/**
 * Job 28: the settings' update check (the settings opened from the mine tab of a user signed in by
 * phone) asks the update service, which answers a newer release: the update dialog shows its
 * version and log; its update button downloads the package from the service and hands it to the
 * installer. The next check finds the package whole (its MD5 is the
 * release's auth code) and installs it without a download; once that version is installed, a
 * check shows no dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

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
    public void newerVersionDownloadsAndInstalls() {
        Application app = RuntimeEnvironment.getApplication();
        // the update check is offered on the settings, which the signed-in user opens from the mine tab
        MainActivity main = SignIn.toMineTab(server, "13800138001");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(com.privetix.usercenter.R.id.zone_inc_setting).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ZoneSettingActivity.class.getName(), open.getComponent().getClassName());
        ZoneSettingActivity settings = Robolectric.buildActivity(ZoneSettingActivity.class, open).setup().get();

        settings.findViewById(com.privetix.usercenter.R.id.rel_check_update).performClick();
        Intent[] started = new Intent[1];
        Idle.until("the update dialog", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(UpdateActivity.class.getName(), started[0].getComponent().getClassName());
        UpdateActivity dialog = Robolectric.buildActivity(UpdateActivity.class, started[0]).setup().get();
        assertEquals("V3.1.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1. 语音房更流畅\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_update_cancel).getVisibility());

        dialog.findViewById(R.id.btn_update_ok).performClick();
        Idle.until("the installer", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        File apk = new File(Environment.getExternalStorageDirectory(), UpdateConstants.APK_PATH);
        String authCode = Md5Utils.fileMd5(apk);
        assertEquals(1, server.requests("/api/base/app/package").size());
        Idle.until("the download report", () -> server.requests("/mobile/apps/apps.php").size() == 1);

        // the package is there and whole: the dialog offers to install it, without a new download
        settings.findViewById(com.privetix.usercenter.R.id.rel_check_update).performClick();
        Idle.until("the update dialog", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        dialog = Robolectric.buildActivity(UpdateActivity.class, started[0]).setup().get();
        assertTrue(UpdateManager.getInstance().isApkDownloaded(authCode));
        dialog.findViewById(R.id.btn_update_ok).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(1, server.requests("/api/base/app/package").size());

        // that version installed, the check answers the same version: no dialog
        UpdateManager.getInstance().setVersionCode(76);
        settings.findViewById(com.privetix.usercenter.R.id.rel_check_update).performClick();
        Idle.until("the latest-version message", () -> UpdateConstants.MSG_LATEST_VERSION.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
