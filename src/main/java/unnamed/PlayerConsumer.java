package unnamed;

import android.view.Surface;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A view that shows a player's video: it reports its surface through a SurfaceCallback and
 * hands that surface to a player (see PlayerView.deliverPlayer).
 */
public interface PlayerConsumer {

    void setSurfaceCallback(SurfaceCallback callback);

    void bindSurface(IMediaPlayer player);

    Surface getSurface();

    void setViewRotation(float rotation);

    boolean isSurfaceReady();
}
