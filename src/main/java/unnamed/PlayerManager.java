/*
 * Audio player facade that plays local files directly and downloads remote ones first. play
 * decides the route with isLocalSource: remote paths go to DownloadAudioManager, whose success
 * callback prepares and starts AudioPlayerManager2 on the downloaded file. Both players report
 * through inner callbacks that forward to one optional AudioPlayerListener, and each forward is
 * skipped while none is set. Duration, position and playing state always come from the local
 * player, so they describe the downloaded file once a download finishes.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

public class PlayerManager implements MediaPlayer2{
    /**
     * Eagerly created singleton. Field initializers run before the constructor body, so both
     * callback objects already exist when the constructor registers them.
     */
    private static PlayerManager INSTANCE = new PlayerManager();
    private AudioPlayerListener listener;
    private DownloadAudioManager netPlayer;
    private AudioPlayerManager2 localPlayer;

    public static PlayerManager getInstance(){
        return INSTANCE;
    }

    private PlayerManager(){
        netPlayer = new DownloadAudioManager();
        netPlayer.setCallback(netPlayerListener);
        localPlayer = new AudioPlayerManager2();
        localPlayer.setListener(localPlayerListener);
    }

    /**
     * Download callback: onStart is ignored, and a failure reaches the listener as onFailed(null).
     */
    private DownloadAudioManager.DownloadCallback netPlayerListener = new DownloadAudioManager.DownloadCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFailure() {
            if(!hasNoListener()){
                listener.onFailed(null);
            }
        }

        @Override
        public void onSuccess(String filePath) {
            // The listener learns the file path first; playback then starts on the downloaded file
            // even when no listener is set.
            if(!hasNoListener()){
                listener.onDownloadSuccess(filePath);
            }
            localPlayer.prepare(filePath);
            localPlayer.start();
        }
    };

    /**
     * Forwards prepare, error, completion and progress events from the local player. Buffering and
     * play-state changes are ignored.
     */
    private AudioPlayerListener2 localPlayerListener = new AudioPlayerListener2() {
        @Override
        public void onPrepared() {
            if(!hasNoListener()){
                listener.onStarted();
            }
        }

        @Override
        public void onError() {
            if(!hasNoListener()){
                listener.onFailed(null);
            }
        }

        @Override
        public void onCompletion() {
            if(!hasNoListener()){
                listener.onCompleted();
            }
        }

        @Override
        public void onProgress(long position) {
            if(!hasNoListener()){
                listener.onProgress(position);
            }

        }

        @Override
        public void onBufferingUpdate(int percent) {

        }

        @Override
        public void onPlayStateChanged(int state) {

        }
    };

    @Override
    public void setListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public AudioPlayerListener getListener() {
        return listener;
    }

    @Override
    public void play(String filePath) {
        // Remote sources return immediately after the download is queued; playback begins only in
        // the download success callback.
        if(!isLocalSource(filePath)) {
            netPlayer.download(filePath);
        }else{
            localPlayer.prepare(filePath);
            localPlayer.start();
        }

    }

    @Override
    public void stop() {
        // Both routes are stopped because the caller cannot tell whether a download or a local
        // playback is active. onStopped fires after both.
        netPlayer.cancel();
        localPlayer.stop();
        if (!hasNoListener()) {
            listener.onStopped();
        }
    }

    /**
     * Cancels any download, releases the local player, then notifies onReleased.
     */
    @Override
    public void release() {
        if(netPlayer != null) {
            netPlayer.cancel();
        }

        if(localPlayer != null) {
            localPlayer.release();
        }

        if (!hasNoListener()) {
            listener.onReleased();
        }
    }

    @Override
    public boolean isLocalSource(String builder) {
        // Returns false for null or empty input. A path with no scheme such as "/data/a.mp3", or a
        // "file" URI, counts as local; any other scheme, such as http, counts as remote.
        boolean result = false;
        if(!TextUtils.isEmpty(builder)){
            Uri uri = Uri.parse(builder);
            String scheme = uri.getScheme();
            if(TextUtils.isEmpty(scheme) || "file".equals(scheme)){
                result = true;
            }
        }
        return result;
    }

    @Override
    public long getDuration() {
        return localPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return localPlayer.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return localPlayer.isPlaying();
    }

    /**
     * Every listener callback in this class is guarded by this check.
     */
    private boolean hasNoListener(){
        return listener == null;
    }
}
