package com.privetix.adlibrary.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.privetix.adlibrary.play.BaseMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import unnamed.MediaPlayerListener;

/**
 * Job 32: the video-ad player prepares an ad's URL and plays it; while a seek runs it reports not
 * playing and records start/pause, then goes back to the state last asked for. Nothing in the
 * build plays ads yet (the ad controller is still pending), so the player is driven directly.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMediaPlayerTest {

    @Test
    public void adVideoPlaysAndSeeksBackToAskedState() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(15000, 0));
        final List<String> events = new ArrayList<>();
        BaseMediaPlayer player = new BaseMediaPlayer();
        player.setListener(new MediaPlayerListener() {
            public void onPrepared(MediaPlayer mp) { events.add("prepared"); }
            public void onBufferingUpdate(MediaPlayer mp, int percent) { }
            public boolean onError(MediaPlayer mp, int what, int extra) { return true; }
            public boolean onInfo(MediaPlayer mp, int what, int extra) { return false; }
            public void onSeekComplete(MediaPlayer mp) { events.add("seeked"); }
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) { }
            public void onCompletion(MediaPlayer mp) { }
        });

        player.prepareVideoAsync("http://video.example/ad/1.mp4");
        assertEquals(State.PREPAREING, player.getCurrentState());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.PREPAREED, player.getCurrentState());
        player.start();
        assertTrue(player.isPlaying());

        // a seek while playing: not playing meanwhile, playing again when it completes
        player.seekTo(5000);
        assertFalse(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.PLAYING, player.getCurrentState());

        // a pause asked for during a seek is only recorded, and applied when the seek completes
        player.seekTo(8000);
        player.pause();
        assertEquals(State.SEEK_TO, player.getCurrentState());
        assertEquals(State.PAUSE, player.getBackUpState());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.PAUSE, player.getCurrentState());
        assertEquals("[prepared, seeked, seeked]", events.toString());
    }
}
