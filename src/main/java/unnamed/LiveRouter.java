package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;

/**
 * The live rooms, the replay player and the video window that action codes 43 and 50, open
 * values 2 and 10 and a web page's shared video open. This version has none of them: each shows
 * the prompt ActionRouter shows for what it cannot play (codes 42 and 54).
 */
public class LiveRouter {
    private static final LiveRouter INSTANCE = new LiveRouter();

    public static LiveRouter getInstance() {
        return INSTANCE;
    }

    public void createVideoLiveRoom(Context context) {
        showPrompt();
    }

    public void createGameLiveRoom(Context context) {
        showPrompt();
    }

    /** The prompt; the caller then starts the main screen (getHomeIntent) in the live room's place. */
    public Intent buildLiveRoomIntent(Context context, String roomId) {
        showPrompt();
        return SkeletonDI.getInstance().getHunterService().getHomeIntent(context, false);
    }

    /** The replay of a host's room: its start shows the prompt. */
    public Launch openReplay(Context context, String id, String nickname, String portrait) {
        return this::showPrompt;
    }

    /** The window that plays a shared video: the prompt; callback hears no share. */
    public void openVideoWindow(Activity activity, int height, String windowType, VideoDetailInfo video, ShareCallback callback) {
        showPrompt();
    }

    private void showPrompt() {
        SkeletonDI.getInstance().getToastManager().show("当前不支持观看，请下载猎游APP");
    }

    public interface Launch {
        void start();
    }
}
