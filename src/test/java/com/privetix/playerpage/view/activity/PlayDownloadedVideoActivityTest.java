package com.privetix.playerpage.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privetix.playerpage.R;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 20 (downloads): a downloaded video opens in the full-screen player with its title and
 * description.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayDownloadedVideoActivityTest {

    @Test
    public void downloadedVideoOpensInThePlayer() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        VideoDetailInfo video = new Gson().fromJson(
                "{\"assetInfo\":{\"id\":\"v7\",\"title\":\"Best plays\",\"adwords\":\"round two\",\"quality\":2}}", VideoDetailInfo.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SkeletonDI.getInstance().getAppModule().openVideoPlayer(host, video, "/sdcard/renvilin/v7.mp4");
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayDownloadedVideoActivity.class.getName(), open.getComponent().getClassName());

        PlayDownloadedVideoActivity player = Robolectric.buildActivity(PlayDownloadedVideoActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Best plays", ((TextView) player.findViewById(R.id.tv_title_full_screen)).getText().toString());
        assertEquals("round two", ((TextView) player.findViewById(R.id.tv_video_info_full_screen)).getText().toString());
    }
}
