package com.privetix.medialibrary.picture.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.medialibrary.R;
import com.privetix.medialibrary.at.view.ChooseAtPersonActivity;
import com.privetix.medialibrary.publish.view.activity.PublishServiceSelectActivity;
import com.privetix.medialibrary.publish.view.activity.PublishTopicSelectActivity;
import com.privetix.medialibrary.qiniu.UpLoadService;
import com.privetix.medialibrary.voice.view.activity.AudioActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;
import appserver.Idle;
import appserver.Microphone;
import appserver.Response;
import appserver.SignIn;
import com.luck.picture.lib.PictureSelectorActivity;
import unnamed.SkeletonDI;

/**
 * Job 19: the web page's publish link opens the publish page, which refuses to send an empty
 * post; its voice key opens the recorder, whose complete button shows the first commit's prompt
 * instead of handing a clip back. A hunter signed in by phone picks a topic of the stand-in's,
 * two pictures of the device's gallery, one of the hunter's services and a user to @, writes the
 * text and publishes: the upload service puts the pictures into the stand-in's storage through
 * the qiniu SDK and the stand-in makes the dynamic with its topic and service. A video of the gallery, with the cover taken from it, is
 * published the same way. Both lead the square's feed, the pictures' row with the @ and both
 * pictures. The keyboard's link button asks for a link in the add-link dialog, which refuses an
 * empty one; a link the stand-in names goes into the post and shows in the feed under its name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.class)
public class DynamicPublishActivityTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The device's media index (the media provider a phone keeps over the files on it). */
    public static class DeviceMedia extends ContentProvider {
        public static final List<Object[]> FILES = new ArrayList<>();

        /** A video of the device's gallery (9 s, 4096 bytes of fill), its frame at 3 s decoded as a phone does. */
        public static File addVideo(Context app, String name, byte fill) throws IOException {
            File video = new File(app.getExternalFilesDir(null), name);
            byte[] movie = new byte[4096];
            Arrays.fill(movie, fill);
            Files.write(video.toPath(), movie);
            FILES.add(new Object[] {video.getPath(), "video/mp4", (long) movie.length, 9000L,
                    MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO});
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getPath()), 3_000_000L,
                    Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
            return video;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] file : FILES) { // path, mime type, size, duration, media type
                if (Arrays.asList(args).contains(String.valueOf(file[4]))) {
                    cursor.addRow(Arrays.copyOf(file, projection.length));
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts a picture on the device, where the gallery finds it. */
    private static void putPicture(Application app, String name, int color) throws IOException {
        File file = new File(app.getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        DeviceMedia.FILES.add(new Object[] {file.getPath(), "image/jpeg", file.length(), 0L,
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE});
    }

    @Test
    public void publishesPicturesAndVideoIntoTheFeed() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        putPicture(app, "sunrise.jpg", 0xFFFF8800);
        putPicture(app, "summit.jpg", 0xFF3388FF);
        // the upload service answers its binding as it does on a phone
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, UpLoadService.class),
                new ComponentName(app, UpLoadService.class),
                Robolectric.buildService(UpLoadService.class).create().get().onBind(new Intent(app, UpLoadService.class)));
        MainActivity main = SignIn.toMineTab(server, "13800138001"); // 小鹿, 20001, a hunter
        // the main screen fetched the switch config: dynamics may link a service
        Idle.until("the switch config", () -> SkeletonDI.getInstance().getSwitchConfig().isShowProfess());

        SkeletonDI.getInstance().getFollowManager().publishText(main);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicPublishActivity.class.getName(), open.getComponent().getClassName());
        DynamicPublishActivity publish = Robolectric.buildActivity(DynamicPublishActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        publish.getActionBarView().getRightText().performClick();
        assertEquals(publish.getString(R.string.ml_publish_mood_tip), ShadowToast.getTextOfLatestToast());

        // the voice key opens the recorder; a clip recorded with the mic's permission is not handed
        // back: its complete button shows the first commit's own prompt, and the post stays text
        publish.findViewById(R.id.publish_keyboard).findViewWithTag(2).performClick();
        Intent voice = shadowOf(publish).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), voice.getComponent().getClassName());
        AudioActivity recorder = Robolectric.buildActivity(AudioActivity.class, voice).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000); // the phone's free space
        View press = recorder.findViewById(R.id.record_button);
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        press.dispatchTouchEvent(MotionEvent.obtain(0, 6000, MotionEvent.ACTION_UP, 10, 10, 0));
        recorder.findViewById(R.id.iv_record_complete).performClick();
        assertEquals("发布动态，请下载猎游APP", ShadowToast.getTextOfLatestToast());
        assertFalse(recorder.isFinishing());

        // a topic of the stand-in's
        publish.findViewById(R.id.tv_topic).performClick();
        Intent topics = shadowOf(publish).getNextStartedActivity();
        assertEquals(PublishTopicSelectActivity.class.getName(), topics.getComponent().getClassName());
        PublishTopicSelectActivity topicSelect = Robolectric.buildActivity(PublishTopicSelectActivity.class, topics).setup().get();
        Idle.until("the topics to pick", () -> {
            frame();
            RecyclerView list = topicSelect.findViewById(R.id.topic_recyclerView);
            return list != null && list.getChildCount() > 0;
        });
        ((RecyclerView) topicSelect.findViewById(R.id.topic_recyclerView)).getChildAt(0).findViewById(R.id.cons_root).performClick();
        assertTrue(topicSelect.isFinishing());
        shadowOf(publish).receiveResult(topics, shadowOf(topicSelect).getResultCode(), shadowOf(topicSelect).getResultIntent());

        // the keyboard's link button asks for the link, and an empty one is refused
        publish.findViewById(R.id.publish_keyboard).findViewWithTag(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment link = (DialogFragment) publish.getSupportFragmentManager().findFragmentByTag("检查超链对话框");
        assertTrue(link.getDialog().isShowing());
        link.getDialog().findViewById(R.id.tv_right).performClick();
        assertEquals("请输入超链接", ShadowToast.getTextOfLatestToast());
        assertTrue(link.getDialog().isShowing());
        // a link whose page the stand-in names with a price goes into the text as its name
        JsonObject page = new JsonObject();
        page.addProperty("name", "门票 $5");
        page.addProperty("url", "https://shop.example/ticket");
        server.route("/api/blog/checkUrl", request -> Response.ok(page));
        ((EditText) link.getDialog().findViewById(com.privetix.dialog.R.id.et_content)).setText("https://shop.example/ticket");
        link.getDialog().findViewById(R.id.tv_right).performClick();
        Idle.until("the link named", () -> ((EditText) publish.findViewById(R.id.et_content)).getText().toString().contains("门票 $5"));
        shadowOf(Looper.getMainLooper()).idle();

        // two pictures of the device's gallery
        publish.findViewById(R.id.publish_keyboard).findViewWithTag(0).performClick();
        Intent gallery = shadowOf(publish).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), gallery.getComponent().getClassName());
        PictureSelectorActivity selector = Robolectric.buildActivity(PictureSelectorActivity.class, gallery).setup().get();
        Idle.until("the gallery", () -> {
            frame();
            return grid(selector).getChildCount() >= 2;
        });
        grid(selector).getChildAt(grid(selector).getChildCount() - 2).performClick();
        grid(selector).getChildAt(grid(selector).getChildCount() - 1).performClick();
        confirm(selector).performClick();
        Idle.until("the pictures picked", () -> selector.isFinishing());
        shadowOf(publish).receiveResult(gallery, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        // one of the hunter's services
        publish.findViewById(R.id.fl_related_service).performClick();
        Intent services = shadowOf(publish).getNextStartedActivity();
        PublishServiceSelectActivity serviceSelect = Robolectric.buildActivity(PublishServiceSelectActivity.class, services).setup().get();
        Idle.until("the services to pick", () -> {
            frame();
            RecyclerView list = serviceSelect.findViewById(R.id.rv_service_list);
            return list.getChildCount() > 0;
        });
        ((RecyclerView) serviceSelect.findViewById(R.id.rv_service_list)).getChildAt(0).findViewById(R.id.layout_service1).performClick();
        shadowOf(publish).receiveResult(services, shadowOf(serviceSelect).getResultCode(), shadowOf(serviceSelect).getResultIntent());

        // @ a user found by name
        publish.findViewById(R.id.publish_keyboard).findViewWithTag(4).performClick();
        Intent at = shadowOf(publish).getNextStartedActivity();
        ChooseAtPersonActivity atSelect = Robolectric.buildActivity(ChooseAtPersonActivity.class, at).setup().get();
        EditText search = atSelect.findViewById(R.id.et_search);
        search.setText("星河");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = atSelect.findViewById(R.id.search_list);
        Idle.until("the user found", () -> {
            frame();
            return found.getChildCount() == 1;
        });
        found.getChildAt(0).performClick();
        Idle.until("the user picked", () -> atSelect.isFinishing());
        shadowOf(publish).receiveResult(at, shadowOf(atSelect).getResultCode(), shadowOf(atSelect).getResultIntent());

        ((EditText) publish.findViewById(R.id.et_content)).append("山顶的日出");
        publish.getActionBarView().getRightText().performClick();
        Idle.until("the dynamic made", () -> server.store.find("dynamics", "blogType", "40") != null);
        assertEquals("[5]", server.store.find("dynamics", "blogType", "40").get("topicIds").toString());
        assertEquals("301", server.store.find("dynamics", "blogType", "40").get("serviceId").getAsString());

        // a video of the device's gallery, its cover taken from the video as a phone decodes it
        SkeletonDI.getInstance().getFollowManager().publishText(main);
        DynamicPublishActivity second = Robolectric.buildActivity(DynamicPublishActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        File video = DeviceMedia.addVideo(app, "climb.mp4", (byte) 0);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "36");
        second.findViewById(R.id.publish_keyboard).findViewWithTag(1).performClick();
        Intent videos = shadowOf(second).getNextStartedActivity();
        PictureSelectorActivity videoSelector = Robolectric.buildActivity(PictureSelectorActivity.class, videos).setup().get();
        Idle.until("the videos", () -> {
            frame();
            return grid(videoSelector).getChildCount() >= 1;
        });
        grid(videoSelector).getChildAt(grid(videoSelector).getChildCount() - 1).performClick();
        assertTrue(videoSelector.isFinishing());
        shadowOf(second).receiveResult(videos, shadowOf(videoSelector).getResultCode(), shadowOf(videoSelector).getResultIntent());
        ((EditText) second.findViewById(R.id.et_content)).append("登顶那一刻");
        Idle.until("the cover taken", () -> second.findViewById(R.id.pb_video_loading).getVisibility() == View.GONE
                && second.findViewById(R.id.iv_start_video).getVisibility() == View.VISIBLE);
        second.getActionBarView().getRightText().performClick();
        Idle.until("the video's statistics", () -> server.requests("/sy/mobile/blogupload/video/statistics").size() == 1);
        Idle.until("the video dynamic made", () -> server.store.find("dynamics", "content", "登顶那一刻") != null);

        // both lead the square's feed
        ((ViewGroup) main.findViewById(com.midezo.renvilin.js.R.id.ll_main_tabs)).getChildAt(2).performClick(); // 游记
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView feed = main.findViewById(R.id.rcy_dynamic_list);
        Idle.until("the new dynamics in the feed", () -> {
            frame();
            return feed.findViewHolderForAdapterPosition(0) != null;
        });
        View videoRow = feed.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("登顶那一刻", ((TextView) videoRow.findViewById(R.id.tv_dy_content)).getText().toString());
        assertEquals("小鹿", ((TextView) videoRow.findViewById(R.id.tv_user_name)).getText().toString());
        feed.scrollToPosition(1);
        frame();
        View picturesRow = feed.findViewHolderForAdapterPosition(1).itemView;
        String content = ((TextView) picturesRow.findViewById(R.id.tv_dy_content)).getText().toString();
        assertTrue(content.contains("@星河 山顶的日出"));
        assertTrue(content.contains("门票 $5"));
        assertFalse(content.contains("href"));
        assertEquals(2, ((RecyclerView) picturesRow.findViewById(R.id.recycle_view_pic)).getAdapter().getItemCount());
    }

    private static RecyclerView grid(Activity selector) {
        return (RecyclerView) ((ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    private static View confirm(Activity selector) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        return bar.getChildAt(2);
    }

    /** Runs the main looper past the next frame, so that changed lists are laid out. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
