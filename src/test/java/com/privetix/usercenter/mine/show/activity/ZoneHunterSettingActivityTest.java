package com.privetix.usercenter.mine.show.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.ComponentName;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.medialibrary.picture.view.activity.DynamicPublishActivityTest;
import com.privetix.medialibrary.qiniu.UpLoadService;
import com.privetix.medialibrary.video.view.activity.HunterVideoShowActivity;
import com.privetix.medialibrary.video.view.activity.VideoEditPreviewActivity;
import com.privetix.medialibrary.voice.view.activity.HunterAudioSettingActivity;
import com.privetix.medialibrary.voice.view.activity.VoiceActivity;
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.privetix.ui.view.switchbutton.SwitchButton;
import com.privetix.usercenter.R;
import com.privetix.usercenter.person.activity.ZonePersonNewActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Idle;
import appserver.Microphone;
import appserver.SignIn;
import unnamed.SkeletonDI;

/**
 * Job 12: for the hunter 20002 signed in by phone, the mine tab's hunter settings row opens the
 * hunter settings, which show the stand-in's settings (the style tag, the order switch); the system's
 * order pushes switched off stay off, and switching orders off is saved. Auto reply cannot be switched on
 * while the hunter takes orders; an empty reply is not saved, a reply is saved, and shows again,
 * waiting for review. A style tag chosen on the tag page is saved and shows on the settings, the
 * services' order is saved when their editing is done, the notice of visits is switched on, and an intro (a too short one refused) is saved and shows on
 * the profile editor. A picture chosen for the album is uploaded to the server's storage and shows
 * in the album, also when it is opened again; a voice intro recorded with the mic's permission is
 * uploaded and shows on the profile editor opened again. A video of the device picked on the video
 * show page is previewed with its cover and uploaded to the server's storage as the hunter's video:
 * the page waits for review, the profile editor and the hunter's page show it, the page opened
 * again plays it, and deleting it is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.class)
public class ZoneHunterSettingActivityTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static <T extends Activity> ActivityController<T> open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        assertFalse(controller.get().isFinishing());
        return controller;
    }

    @Test
    public void settingsAutoReplyAndTags() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the hunter 阿岩 signs in by phone; the mine tab's hunter settings row opens the settings
        MainActivity main = SignIn.toMineTab(server, "13800138002");
        View hunterRow = main.findViewById(R.id.zone_inc_hunter_setting);
        Idle.until("the hunter's rows", hunterRow::isShown);
        hunterRow.performClick();
        ActivityController<ZoneHunterSettingActivity> settingsController =
                open(shadowOf(main).getNextStartedActivity(), ZoneHunterSettingActivity.class);
        ZoneHunterSettingActivity settings = settingsController.get();
        TextView tag = settings.findViewById(R.id.tv_zone_hunter_setting_tag);
        Idle.until("the settings", () -> tag.getText().toString().equals("技术大神"));
        // the system's order pushes switched off stay off
        CheckBox pushes = settings.findViewById(R.id.btn_zone_hunter_switch_push_order);
        int dialogs = ShadowDialog.getShownDialogs().size();
        pushes.performClick();
        Idle.until("pushes off", () -> ShadowDialog.getShownDialogs().size() > dialogs);
        assertFalse(pushes.isChecked());
        assertEquals(0, hunter().get("allowSystemEntrust").getAsInt());
        CheckBox orders = settings.findViewById(R.id.btn_zone_hunter_switch_order);
        assertFalse(orders.isChecked());
        orders.performClick();
        Idle.until("orders off", () -> hunter().get("acceptStatus").getAsInt() == 0);

        settings.findViewById(R.id.rl_zone_hunter_setting_inc_auto_reply).performClick();
        ZoneHunterAutoReplyActivity autoReply = open(shadowOf(settings).getNextStartedActivity(), ZoneHunterAutoReplyActivity.class).get();
        Idle.until("the auto-reply state", () -> server.requests("/api/hunter/get_auto_reply_switch").size() == 1);
        SwitchButton autoReplySwitch = autoReply.findViewById(R.id.btn_switch_auto_reply);
        autoReplySwitch.setChecked(true);
        assertEquals("该功能仅支持暂不接单状态时使用", ShadowToast.getTextOfLatestToast());
        assertFalse(autoReplySwitch.isChecked());

        autoReply.findViewById(R.id.rl_set_auto_reply_content).performClick();
        Intent contentIntent = shadowOf(autoReply).getNextStartedActivity();
        ZoneHunterSetAutoReplyContentActivity content = open(contentIntent, ZoneHunterSetAutoReplyContentActivity.class).get();
        TextView save = content.findViewById(R.id.tv_right);
        Idle.until("the audit state", () -> save.getText().toString().equals("保存"));
        save.performClick();
        assertEquals("不能保存空自动回复", ShadowToast.getTextOfLatestToast());
        ((EditText) content.findViewById(R.id.et_reply_content)).setText("稍后回复");
        assertEquals("4/100", ((TextView) content.findViewById(R.id.tv_content_length)).getText().toString());
        save.performClick();
        Idle.until("the review notice", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Idle.until("the reply saved", content::isFinishing);
        assertEquals("稍后回复", hunter().get("autoReplyContent").getAsString());
        ZoneHunterSetAutoReplyContentActivity again = open(contentIntent, ZoneHunterSetAutoReplyContentActivity.class).get();
        EditText saved = again.findViewById(R.id.et_reply_content);
        Idle.until("the saved reply", () -> saved.getText().toString().equals("稍后回复"));
        Idle.until("under review", () -> !saved.isEnabled());
        assertEquals(View.VISIBLE, again.findViewById(R.id.fl_auditing_tips).getVisibility());

        // a style tag chosen on the tag page shows on the settings after
        settings.findViewById(R.id.rl_zone_hunter_setting_inc_tag).performClick();
        ZoneHunterTagActivity tags = open(shadowOf(settings).getNextStartedActivity(), ZoneHunterTagActivity.class).get();
        Idle.until("the style tags", () -> find(tags.getWindow().getDecorView(), "声音好听") != null);
        tap(find(tags.getWindow().getDecorView(), "声音好听"));
        tags.getActionBarView().getRightText().performClick();
        Idle.until("the tags saved", tags::isFinishing);
        settingsController.pause().resume();
        Idle.until("the new first tag", () -> tag.getText().toString().equals("技术大神")
                && server.requests("/api/hunter/get_hunter_setting").size() == 2);
        assertTrue(server.store.find("profiles", "bid", "20002").get("hunterTagMarks").toString().contains("声音好听"));

        // the hunter's services, their order saved when editing is done
        settings.findViewById(R.id.tv_zone_hunter_open_new_service).performClick();
        ZoneHunterServiceActivity services = open(shadowOf(settings).getNextStartedActivity(), ZoneHunterServiceActivity.class).get();
        Idle.until("the services", () -> find(services.getWindow().getDecorView(), "声音聊天") != null);
        services.getActionBarView().getRightText().performClick();
        assertEquals("完成", services.getActionBarView().getRightText().getText().toString());
        services.getActionBarView().getRightText().performClick();
        Idle.until("the order saved", () -> server.requests("/api/hunter/sort_service").size() == 1);
        assertEquals("[1,5,21]", server.requests("/api/hunter/sort_service").get(0).param("desc"));

        // the hunter's notices, from the mine tab's settings (the screen reads the hunter record the
        // login keeps): visits on
        main.findViewById(R.id.zone_inc_setting).performClick();
        ZoneSettingActivity appSettings = open(shadowOf(main).getNextStartedActivity(), ZoneSettingActivity.class).get();
        appSettings.findViewById(R.id.inc_message_notify).performClick();
        MessageNotifyActivity notify = open(shadowOf(appSettings).getNextStartedActivity(), MessageNotifyActivity.class).get();
        ((SwitchButton) notify.findViewById(R.id.zone_switch_notify_browse)).setChecked(true);
        Idle.until("visit notices on", () -> SkeletonDI.getInstance().getAccountManager().getAccountData().hunter.allowBrowseNotice == 1);
        assertEquals(1, hunter().get("allowBrowseNotice").getAsInt());

        // the intro, from the profile editor (the mine tab's head): a short one is refused, a longer
        // one saved and shown
        Thread.sleep(1000); // the mine tab ignores a second tap within 800 ms (ClickGuard reads the wall clock)
        main.findViewById(R.id.iv_user_head).performClick();
        Intent infoIntent = shadowOf(main).getNextStartedActivity();
        ZoneEditMyInfoActivity info = open(infoIntent, ZoneEditMyInfoActivity.class).get();
        TextView shownIntro = info.findViewById(R.id.tv_zone_hunter_setting_introduction);
        Idle.until("the edit info", () -> shownIntro.getText().toString().equals("国服打野，带你上分"));
        info.findViewById(R.id.rl_zone_hunter_setting_inc_introduction).performClick();
        Intent introIntent = shadowOf(info).getNextStartedActivity();
        ZoneHunterIntroductionActivity intro = open(introIntent, ZoneHunterIntroductionActivity.class).get();
        String text = "国服打野，周末晚上在线，带你轻松上分，也可以陪聊天";
        EditText introInput = (EditText) find(intro.getWindow().getDecorView(), "国服打野，带你上分");
        introInput.setText("太短了");
        tap(find(intro.getWindow().getDecorView(), "保存"));
        assertEquals("至少输入20个字", ShadowToast.getTextOfLatestToast());
        introInput.setText(text);
        tap(find(intro.getWindow().getDecorView(), "保存"));
        Idle.until("the save notice", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定保存") != null);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定保存"));
        Idle.until("the intro saved", intro::isFinishing);
        shadowOf(info).receiveResult(introIntent, Activity.RESULT_OK, shadowOf(intro).getResultIntent());
        assertEquals(text, shownIntro.getText().toString());
        assertEquals(text, hunter().get("intro").getAsString());

        // the album, from the profile editor: a picture chosen on the device is uploaded to the
        // server's storage and waits for review, and the album opened again shows it
        info.findViewById(R.id.rl_zone_hunter_setting_inc_picture).performClick();
        Intent albumIntent = shadowOf(info).getNextStartedActivity();
        RecyclerView pictures = open(albumIntent, ZoneHunterImageActivity.class).get().findViewById(R.id.drv_image);
        // the profile's two pictures, then the add tile
        Idle.until("the album", () -> pictures.getAdapter().getItemCount() == 3);
        RecyclerView.ViewHolder add = pictures.getAdapter().createViewHolder(pictures, pictures.getAdapter().getItemViewType(2));
        pictures.getAdapter().bindViewHolder(add, 2);
        add.itemView.findViewById(R.id.iv_add_image).performClick();
        Activity album = (Activity) pictures.getContext();
        ShadowActivity.IntentForResult selector = shadowOf(album).getNextStartedActivityForResult();
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 1, 2, 3};
        File picture = new File(app.getCacheDir(), "album.jpg");
        Files.write(picture.toPath(), jpeg);
        LocalMedia chosen = new LocalMedia();
        chosen.setPath(picture.getPath());
        ArrayList<LocalMedia> chosenList = new ArrayList<>();
        chosenList.add(chosen);
        shadowOf(album).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", chosenList));
        Dialog uploading = ShadowDialog.getLatestDialog(); // the day's sign-in popup may show over it later
        Idle.until("the picture uploaded", () -> pictures.getAdapter().getItemCount() == 4);
        Idle.until("the upload's loading closed", () -> !uploading.isShowing());
        String url = ((ZoneHunterImageActivity.ImageAdapter) pictures.getAdapter()).getItems().get(2).imageUrl;
        try (InputStream stored = new URL(url).openStream()) {
            assertArrayEquals(jpeg, stored.readAllBytes());
        }
        RecyclerView reopened = open(albumIntent, ZoneHunterImageActivity.class).get().findViewById(R.id.drv_image);
        Idle.until("the picture shows again", () -> reopened.getAdapter().getItemCount() == 4);
        assertEquals(url, ((ZoneHunterImageActivity.ImageAdapter) reopened.getAdapter()).getItems().get(2).imageUrl);

        // the voice intro: recorded with the mic's permission, uploaded to the storage and kept as
        // the hunter's voice, which the profile editor shows once opened again
        assertEquals(View.GONE, info.findViewById(R.id.iv_zone_hunter_setting_voice).getVisibility());
        info.findViewById(R.id.r_zone_hunter_setting_inc_voice).performClick();
        Activity voice = open(shadowOf(info).getNextStartedActivity(), VoiceActivity.class).get();
        voice.findViewById(com.privetix.medialibrary.R.id.tv_record_voice).performClick();
        Intent recordIntent = shadowOf(voice).getNextStartedActivity();
        HunterAudioSettingActivity record = open(recordIntent, HunterAudioSettingActivity.class).get();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000); // the phone's free space
        View press = record.findViewById(com.privetix.medialibrary.R.id.record_button);
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        press.dispatchTouchEvent(MotionEvent.obtain(0, 6000, MotionEvent.ACTION_UP, 10, 10, 0));
        record.findViewById(com.privetix.medialibrary.R.id.iv_record_complete).performClick();
        record.findViewById(com.privetix.medialibrary.R.id.tv_upload_voice).performClick();
        Idle.until("the voice uploaded", record::isFinishing);
        String voiceUrl = server.store.find("profiles", "bid", "20002").get("voiceMood").getAsString();
        assertEquals(voiceUrl, shadowOf(record).getResultIntent().getStringExtra("voiceUrl"));
        try (InputStream stored = new URL(voiceUrl).openStream()) {
            assertArrayEquals(Microphone.SOUND, stored.readAllBytes());
        }
        ZoneEditMyInfoActivity infoAgain = open(infoIntent, ZoneEditMyInfoActivity.class).get();
        Idle.until("the voice shows", () -> infoAgain.findViewById(R.id.iv_zone_hunter_setting_voice).getVisibility() == View.VISIBLE);

        // the video show: a video of the device's gallery, picked on the video show page, its cover
        // taken from it in the preview, is uploaded through the upload service into the server's
        // storage and kept as the hunter's video; the page waits for review, the profile editor and
        // the hunter's page show the video, the video show opened again plays it, and deleting it is saved
        Robolectric.setupContentProvider(DynamicPublishActivityTest.DeviceMedia.class, MediaStore.AUTHORITY);
        Intent bind = new Intent(app, UpLoadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, UpLoadService.class),
                Robolectric.buildService(UpLoadService.class).create().get().onBind(bind));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        byte[] movie = Files.readAllBytes(DynamicPublishActivityTest.DeviceMedia.addVideo(app, "show.mp4", (byte) 7).toPath());
        assertEquals(View.GONE, infoAgain.findViewById(R.id.iv_zone_hunter_setting_video).getVisibility());
        infoAgain.findViewById(R.id.r_zone_hunter_setting_inc_video).performClick();
        Intent showIntent = shadowOf(infoAgain).getNextStartedActivity();
        HunterVideoShowActivity show = open(showIntent, HunterVideoShowActivity.class).get();
        assertEquals(View.VISIBLE, show.findViewById(com.privetix.medialibrary.R.id.tv_btn_upload).getVisibility());
        show.findViewById(com.privetix.medialibrary.R.id.tv_btn_upload).performClick();
        PictureSelectorActivity picker = open(shadowOf(show).getNextStartedActivity(), PictureSelectorActivity.class).get();
        ViewGroup grid = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        Idle.until("the device's videos", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame drawn
            return grid.getChildCount() == 1;
        });
        grid.getChildAt(0).performClick();
        Intent previewIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        VideoEditPreviewActivity preview = open(previewIntent, VideoEditPreviewActivity.class).get();
        Idle.until("the cover taken", () -> app.getCacheDir().list((dir, name) -> name.startsWith("coverCache")).length == 1);
        preview.findViewById(com.privetix.medialibrary.R.id.tv_next).performClick();
        Idle.until("the video uploaded", preview::isFinishing);
        shadowOf(picker).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals("视频正在审核，请耐心等待哦", ((TextView) show.findViewById(com.privetix.medialibrary.R.id.tv_empty_tips)).getText().toString());
        String videoUrl = server.store.find("profiles", "bid", "20002").get("videoUrl").getAsString();
        try (InputStream stored = new URL(videoUrl).openStream()) {
            assertArrayEquals(movie, stored.readAllBytes());
        }
        shadowOf(infoAgain).receiveResult(showIntent, shadowOf(show).getResultCode(), null);
        Idle.until("the video shows", () -> infoAgain.findViewById(R.id.iv_zone_hunter_setting_video).getVisibility() == View.VISIBLE);
        // the hunter's page: the video leads its gallery, before the two pictures it shows
        main.findViewById(R.id.zone_inc_head).performClick(); // the mine tab's head row
        ZonePersonNewActivity page = open(shadowOf(main).getNextStartedActivity(), ZonePersonNewActivity.class).get();
        TextView galleryIndex = page.findViewById(R.id.tv_title_index);
        Idle.until("the hunter's page", () -> galleryIndex.getText().toString().equals("1/3"));
        infoAgain.findViewById(R.id.r_zone_hunter_setting_inc_video).performClick();
        Intent againIntent = shadowOf(infoAgain).getNextStartedActivity();
        assertEquals(videoUrl, againIntent.getStringExtra(HunterVideoShowActivity.EXTRA_VIDEO_URL));
        HunterVideoShowActivity showAgain = open(againIntent, HunterVideoShowActivity.class).get();
        assertEquals(View.VISIBLE, showAgain.findViewById(com.privetix.medialibrary.R.id.fl_video_play).getVisibility());
        showAgain.findViewById(com.privetix.medialibrary.R.id.tv_delete).performClick();
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Idle.until("the video deleted", () -> showAgain.findViewById(com.privetix.medialibrary.R.id.tv_btn_upload).getVisibility() == View.VISIBLE);
        assertFalse(server.store.find("profiles", "bid", "20002").has("videoUrl"));
    }

    private static com.google.gson.JsonObject hunter() {
        return server.store.find("profiles", "bid", "20002").getAsJsonObject("hunter");
    }

    /** Taps the view where a finger would: on the first clickable view that holds it. */
    private static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The view under root whose text is text, else the first whose text contains it, or null. */
    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }
}
