package com.privetix.usercenter.mine.show.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.modules.videodetail.view.TextureVideoView;
import com.privetix.usercenter.R;
import com.privetix.videodetail.view.activity.DynamicPlayerActivity;
import com.privetix.videodetail.view.fragment.DynamicPlayFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import unnamed.ActionRouter;
import unnamed.DynamicListAdapter;
import unnamed.SkeletonDI;

/**
 * Job 20: a video dynamic of the square's feed opens the video player, which gets the video's play
 * address from the stand-in and plays it (the player's stand-in reads the stand-in's file); closed,
 * it keeps the video in the play history and reports the watch to the stand-in. The history page
 * (action 2) lists it, a tap plays it again, and the trash action clears the history.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryActivityTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The first view of the type in the tree. */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void historyListsPlayedVideoReplaysAndClears() {
        // 20001 of the stand-in's users signs in; the square's video dynamic opens the player
        MainActivity main = SignIn.toMineTab(server, "13800138001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the main screen shows the dialog it queued (a second after it opens) before the plain host is on top
        ((ViewGroup) main.findViewById(com.midezo.renvilin.js.R.id.ll_main_tabs)).getChildAt(2).performClick(); // 游记
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView feed = main.findViewById(com.privetix.lieyoudynamic.R.id.rcy_dynamic_list);
        Idle.until("the feed", () -> feed.getAdapter().getItemCount() > 0);
        int video = 0;
        List<?> items = ((DynamicListAdapter) feed.getAdapter()).getItems();
        while (!(items.get(video) instanceof DynamicEntity) || !"d105".equals(((DynamicEntity) items.get(video)).getBlog().getDid())) {
            video++;
        }
        int position = video;
        feed.scrollToPosition(position);
        Idle.until("the video dynamic shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return feed.findViewHolderForAdapterPosition(position) != null;
        });
        feed.findViewHolderForAdapterPosition(position).itemView.findViewById(com.privetix.lieyoudynamic.R.id.view_video_body).performClick();
        Intent watch = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicPlayerActivity.class.getName(), watch.getComponent().getClassName());
        ActivityController<DynamicPlayerActivity> player = Robolectric.buildActivity(DynamicPlayerActivity.class, watch).setup();
        DynamicPlayFragment playing = (DynamicPlayFragment) player.get().getSupportFragmentManager()
                .findFragmentById(com.privetix.videodetail.R.id.fl_dy_player);
        // the screen's renderer hands the video view its surface, as a phone's does
        TextureVideoView screen = find(player.get().getWindow().getDecorView(), TextureVideoView.class);
        screen.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        Idle.until("the video playing", () -> playing.canPlay() && playing.getPlayer().isPlaying());
        assertEquals("http://res.upload.example/file?key=v105.mp4",
                player.get().getStore().getVideoUrl().getEncryptPlayUrl().get(0).getUrl());
        player.pause().stop().destroy();
        Idle.until("the watch reported", () -> server.store.list("watchRecords").size() == 1);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionInfo<String> action = new ActionInfo<>();
        action.setAction(2);
        action.setData("{}");
        ActionRouter.getInstance().execute(host, action, false);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayHistoryActivity.class.getName(), open.getComponent().getClassName());

        PlayHistoryActivity history = Robolectric.buildActivity(PlayHistoryActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = history.findViewById(R.id.rv_history);
        assertEquals(1, list.getChildCount());
        assertEquals(View.GONE, history.findViewById(R.id.tv_no_history).getVisibility());
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals("五杀集锦", ((TextView) row.getChildAt(1)).getText().toString());
        row.performClick();
        Intent play = shadowOf(history).getNextStartedActivity();
        assertEquals(DynamicPlayerActivity.class.getName(), play.getComponent().getClassName());
        Robolectric.buildActivity(DynamicPlayerActivity.class, play).setup();
        shadowOf(Looper.getMainLooper()).idle();

        history.findViewById(com.midezo.renvilin.js.R.id.iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SkeletonDI.getInstance().getDynamicCache().getDynamics(1).isEmpty());
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_no_history).getVisibility());
    }
}
