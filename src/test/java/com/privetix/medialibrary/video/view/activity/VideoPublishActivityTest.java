package com.privetix.medialibrary.video.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.hunter.order.view.activity.quickorder.QuickOrderActivity;
import com.privetix.medialibrary.R;
import com.privetix.medialibrary.picture.view.activity.DynamicPublishActivityTest;
import com.privetix.medialibrary.qiniu.UpLoadService;
import com.privetix.usercenter.person.activity.ZonePersonDynamicActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;
import unnamed.SkeletonDI;

/**
 * Job 19: the quick order screen (the home tab's order button) of a VIP signed in by phone
 * publishes a video: the video publish page opens the device's videos, and the picked one shows
 * with its cover taken from it and the video types listed by name; its "change cover" opens the app's cover dialog,
 * whose picture choice opens the picture selector. A text over 30 is refused; with a type chosen
 * the video and its cover are uploaded through the upload service into the stand-in's storage,
 * titled with the text, under the type's game, and the page goes on to the user's dynamics. The
 * page closes its dialogs when it goes; the next one lists the stand-in's games as types.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPublishActivityTest {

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
    public void publishesAVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a video of the device's gallery, its frames decoded as a phone does; the upload service's binding
        Robolectric.setupContentProvider(DynamicPublishActivityTest.DeviceMedia.class, MediaStore.AUTHORITY);
        byte[] movie = Files.readAllBytes(DynamicPublishActivityTest.DeviceMedia.addVideo(app, "match.mp4", (byte) 5).toPath());
        Intent bind = new Intent(app, UpLoadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, UpLoadService.class),
                Robolectric.buildService(UpLoadService.class).create().get().onBind(bind));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MainActivity main = SignIn.toMineTab(server, "13800138002"); // 阿岩, 20002, a VIP in the stand-in's seed
        ((ViewGroup) main.findViewById(com.midezo.renvilin.js.R.id.ll_main_tabs)).getChildAt(MainActivity.TAB_HOME).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.privetix.renvilin.homepagelib.R.id.home_page_vp)
                .findViewById(com.privetix.renvilin.homepagelib.R.id.fl_order).performClick();
        Activity quick = Robolectric.buildActivity(QuickOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        quick.findViewById(com.privetix.hunter.order.R.id.iv_video).performClick();
        Intent open = shadowOf(quick).getNextStartedActivity();
        assertEquals(VideoPublishActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<VideoPublishActivity> controller = Robolectric.buildActivity(VideoPublishActivity.class, open).setup();
        VideoPublishActivity publish = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView types = publish.findViewById(R.id.rv_video_type);
        assertTrue(types.getChildCount() > 0);
        TextView name = types.getChildAt(0).findViewById(R.id.tv_type_name);
        assertEquals("王者荣耀", name.getText().toString());

        // the video picked of the device's, shown with its cover
        ShadowActivity.IntentForResult videos = shadowOf(publish).getNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, videos.intent).setup().get();
        ViewGroup grid = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        Idle.until("the device's videos", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame drawn
            return grid.getChildCount() == 1;
        });
        grid.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(publish).receiveResult(videos.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Idle.until("the cover shows", () -> publish.findViewById(R.id.iv_start_video).getVisibility() == View.VISIBLE);
        // the video deleted, the add button opens the device's videos again and the picked one shows
        publish.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        publish.findViewById(R.id.iv_add_video).performClick();
        ShadowActivity.IntentForResult again = shadowOf(publish).getNextStartedActivityForResult();
        PictureSelectorActivity repick = Robolectric.buildActivity(PictureSelectorActivity.class, again.intent).setup().get();
        ViewGroup regrid = (ViewGroup) ((ViewGroup) ((ViewGroup) repick.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        Idle.until("the device's videos again", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return regrid.getChildCount() == 1;
        });
        regrid.getChildAt(0).performClick();
        shadowOf(publish).receiveResult(again.intent, shadowOf(repick).getResultCode(), shadowOf(repick).getResultIntent());
        Idle.until("the cover shows again", () -> publish.findViewById(R.id.iv_start_video).getVisibility() == View.VISIBLE);

        publish.findViewById(R.id.tv_change_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment cover = (DialogFragment) publish.getSupportFragmentManager().findFragmentByTag("编辑封面");
        assertNotNull(cover);
        assertTrue(cover.getDialog().isShowing());
        cover.getDialog().findViewById(R.id.tv_choose_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picturePicker = shadowOf(publish).getNextStartedActivity();
        assertNotNull(picturePicker);

        // a text over 30 is refused; a type and a short text are published
        EditText content = publish.findViewById(R.id.edt_content);
        content.setText("这一局打得太精彩了五杀时刻全程高能快来看看我是怎么一步一步翻盘的吧");
        publish.getActionBarView().getRightText().performClick();
        assertEquals("发布内容最多30字", ShadowToast.getTextOfLatestToast());
        types.getChildAt(0).findViewById(R.id.view_content).performClick();
        content.setText("五杀翻盘");
        publish.findViewById(R.id.tv_change_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cover = (DialogFragment) publish.getSupportFragmentManager().findFragmentByTag("编辑封面");
        // the pickers started so far are passed over: the next screen is the one the publish opens
        while (shadowOf(publish).getNextStartedActivity() != null) {
        }
        publish.getActionBarView().getRightText().performClick();
        Idle.until("the published page gone", publish::isFinishing);
        Intent[] next = new Intent[1];
        Idle.until("the user's dynamics opened", () -> (next[0] = shadowOf(publish).getNextStartedActivity()) != null);
        assertEquals(ZonePersonDynamicActivity.class.getName(), next[0].getComponent().getClassName());
        Idle.until("the video uploaded", () -> {
            JsonObject upload = server.store.find("blogUploads", "title", "五杀翻盘");
            return upload != null && server.store.find("files", "key", "blog_video_" + upload.get("id").getAsString() + ".mp4") != null;
        });
        assertEquals("5394", server.requests("/sy/mobile/blogupload/video/prepare").get(0).param("gameId"));
        String key = "blog_video_" + server.store.find("blogUploads", "title", "五杀翻盘").get("id").getAsString();
        try (InputStream stored = new URL("http://res.upload.example/file?key=" + key + ".mp4").openStream()) {
            assertArrayEquals(movie, stored.readAllBytes());
        }
        assertNotNull(server.store.find("files", "key", key + ".jpg"));

        controller.pause().stop().destroy();
        assertFalse(cover.getDialog() != null && cover.getDialog().isShowing());

        // the stand-in's games are kept for the types of the next video published
        Idle.until("the stand-in's types kept", () -> SkeletonDI.getInstance().getPreferences()
                .getString("CacheVideoType", "").contains("和平精英"));
        RecyclerView nextTypes = Robolectric.buildActivity(VideoPublishActivity.class, open).setup().get().findViewById(R.id.rv_video_type);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("和平精英", ((TextView) nextTypes.getChildAt(1).findViewById(R.id.tv_type_name)).getText().toString());
    }
}
