package com.privetix.playerpage.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.download.download.DownloadServiceManager;
import com.privetix.download.view.activity.OffLineDataActivity;
import com.privetix.playerpage.R;
import com.privetix.videodetail.view.activity.DynamicPlayerActivity;
import com.welretra.network.download.video.RemoteDownloadService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;

/**
 * Job 20 (downloads), for a user signed in by phone: from a feed video's player, "more" and
 * download at 480p (off Wi-Fi, after confirming); the offline list shows it downloaded, and
 * tapping it plays the file in the full-screen player with the video's title.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayDownloadedVideoActivityTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Dialog quality() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof unnamed.DownloadQualityDialog && shown.isShowing()) {
                return shown;
            }
        }
        return null;
    }

    @Test
    public void downloadedVideoOpensInThePlayer() {
        SignIn.toMineTab(server, "13800138001"); // 小鹿, 20001
        // the download service runs in its own process: the system hands its binder to whoever binds it
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, RemoteDownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, RemoteDownloadService.class),
                Robolectric.setupService(RemoteDownloadService.class).onBind(bind));

        // a card with room for the download (8 MB free)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4096, 2048, 2048);
        Intent watch = DynamicPlayerActivity.createIntentWithDid(app, "d105");
        ActivityController<DynamicPlayerActivity> player = Robolectric.buildActivity(DynamicPlayerActivity.class, watch).setup();
        Idle.until("the video", () -> player.get().getStore().getVideoUrl() != null);
        player.get().findViewById(com.privetix.videodetail.R.id.ll_shape).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        ViewGroup more = share.findViewById(com.privetix.usercenter.R.id.scroll_container_2);
        more.getChildAt(0).performClick();
        Idle.until("the qualities", () -> quality() != null);
        quality().findViewById(com.privetix.download.R.id.flv_480).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // off Wi-Fi the download starts once the user confirms ("直接下载")
        ShadowDialog.getLatestDialog().findViewById(com.privetix.download.R.id.tv_right).performClick();

        // the offline list shows the video downloaded from the stand-in's file
        OffLineDataActivity offline = Robolectric.buildActivity(OffLineDataActivity.class).setup().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) offline.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        Idle.until("the download", () -> list.getChildCount() == 1
                && ((TextView) list.getChildAt(0).findViewById(com.privetix.download.R.id.tv_size)).getText().toString().contains("完成"));
        assertEquals(30, new File(DownloadServiceManager.getInstance().getTask("d105").getFileName()).length());

        // tapping it plays the downloaded file in the full-screen player
        list.getChildAt(0).findViewById(com.privetix.download.R.id.rl_item_root).performClick();
        Intent open = shadowOf(offline).getNextStartedActivity();
        assertEquals(PlayDownloadedVideoActivity.class.getName(), open.getComponent().getClassName());
        PlayDownloadedVideoActivity downloaded = Robolectric.buildActivity(PlayDownloadedVideoActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("五杀集锦", ((TextView) downloaded.findViewById(R.id.tv_title_full_screen)).getText().toString());
    }
}
