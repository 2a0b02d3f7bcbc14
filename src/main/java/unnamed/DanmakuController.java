package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.privetix.skeleton.modules.danmaku.Danmaku;
import com.privetix.skeleton.modules.danmaku.entity.DanmakuEntity;

/**
 * The barrage of a video page: set up with the video, input and danmaku view groups plus a host;
 * track icons are bound and clicked by an int type.
 */
public interface DanmakuController {

    void init(ViewGroup videoParent, ViewGroup inputRoot, ViewGroup danmakuContainer, DanmakuHost host);

    IDanmakuController getDanmakuController();

    Danmaku toDanmaku(DanmakuEntity entity);

    int getTrackState();

    void pause();

    void clearSentMessages();

    void hideInputDialog();

    void showInputDialog();

    void release();

    void bindTrackIcon(View view, int type);

    void onProgress(int position);

    void setVideoCid(String videoCid);

    void destroy();

    void onTrackClick(View view, int type);
}
