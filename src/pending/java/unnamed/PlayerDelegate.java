/*
 * Adapts a PlayerView to the PlaybackApi interface by passing calls straight to the wrapped player
 * and returning its results. It keeps no state of its own.
 */
package unnamed;

public class PlayerDelegate implements PlaybackApi {
    private PlayerView player;

    /**
     * The player is not checked here; a null one makes the first forwarded call throw
     * NullPointerException.
     */
    public PlayerDelegate(PlayerView player) {
        this.player =  player;
    }

    @Override
    public void open(String videoUrl, boolean autoplay, PlaybackCallback callback) {
        // Arguments, including the callback, go to the player unchanged, and any exception from
        // the player reaches the caller.
        player.open(videoUrl, autoplay, callback);
    }

    @Override
    public void openLive(String videoUrl, boolean autoplay, PlaybackCallback callback) {
        player.openLive(videoUrl, autoplay, callback);
    }


    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public boolean isActive() {
        return player.isActive();
    }

    @Override
    public int getWidth() {
        return player.getWidth();
    }

    @Override
    public void seekTo(long videoTime) {
        player.seekTo(videoTime);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public boolean isReady() {
        return player.isReady();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void setDataSource(String videoUrl) {
        player.setUserAgent(videoUrl);
    }

    @Override
    public String getSourceUrl() {
        return player.getSourceUrl();
    }

    @Override
    public void destroy() {
        player.destroy();
    }

    @Override
    public void setCachePath(String path) {
        player.setCachePath(path);
    }

}
