/*
 * Base class for PlayerView implementations that holds the shared settings: listener, url, cache
 * path, user agent, mute flag and context. Both open and openLive go into the single abstract
 * openInternal, which a live flag tells apart.
 */
package unnamed;

import android.content.Context;

public abstract class BasePlayer2 implements PlayerView {
    //播放监听
    protected PlaybackCallback listener;
    //视频源地址 byurl
    protected String url;
    protected String cachePath;
    protected String userAgent = "";
    //音量是否静音
    protected boolean muted = false;
    protected Context context;

    public BasePlayer2(Context context) {
        this.context = context;
        // The constructor overwrites the empty default, so every instance starts with this agent
        // until setUserAgent is called.
        userAgent = "haha";
    }

    @Override
    public void open(String videoUrl, boolean needBuffering, PlaybackCallback listener) {
        openInternal(videoUrl,false,needBuffering,listener);
    }

    @Override
    public void openLive(String videoUrl, boolean needBuffering, PlaybackCallback listener) {
        openInternal(videoUrl,true,needBuffering,listener);
    }

    @Override
    public  void setListener(PlaybackCallback listener){
        this.listener = listener;
    }

    @Override
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public String getSourceUrl() {
        return null;
    }

    @Override
    public void  setCachePath(String path){cachePath = path;}

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Subclasses do the actual opening. live is false when called from open and true from
     * openLive, while needBuffering and listener pass through unchanged.
     */
    protected abstract void openInternal(String videoUrl, boolean live, boolean needBuffering, PlaybackCallback listener);
}
