/*
 * Base class for players that keeps the context, surface view, listener, host, user agent and
 * looping flag, and sends both prepare entry points to one abstract prepareInternal. prepare
 * passes isLocal false and prepareLocal passes true; the subclass does the actual loading.
 */
package unnamed;

import android.content.Context;
import android.view.SurfaceView;

public abstract class BasePlayer implements PlayerApi {
    protected String dataSourceUrl;
    protected Context context;
    protected SurfaceView surfaceView;
    protected PlayerListener listener;
    protected String host;
    protected String userAgent = "";
    protected boolean looping = false;

    public BasePlayer(Context context, SurfaceView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
        // The empty initial value is replaced here, so a new player uses the value of
        // TopSpeedPaths.getDefaultPath() until setUserAgent is called.
        userAgent = TopSpeedPaths.getDefaultPath();
    }

    protected abstract void prepareInternal(String dataSourceUrl, boolean isLocal, boolean looping, PlayerListener playerListener);

    @Override
    public void prepare(String dataSourceUrl, boolean looping, PlayerListener listener) {
        // The listener and looping flag go straight to prepareInternal; this does not store them
        // in the listener or looping fields.
        prepareInternal(dataSourceUrl, false, looping, listener);
    }

    @Override
    public void prepareLocal(String dataSourceUrl, boolean looping, PlayerListener listener) {
        prepareInternal(dataSourceUrl, true, looping, listener);
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public String getDataSourceUrl() {
        return null;
    }

    @Override
    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }
}
