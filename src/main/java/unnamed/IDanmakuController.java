package unnamed;

import com.privetix.skeleton.modules.danmaku.Danmaku;

import java.util.List;

/**
 * Plays a list of danmaku over a video in step with its position, as DanmakuController2 does.
 */
public interface IDanmakuController {

    boolean isShown();

    long getCurrentPosition();

    boolean isStarted();

    void setDanmakus(List<Danmaku> danmakus);

    void addDanmaku(Danmaku danmaku);

    void addDanmakus(List<Danmaku> danmakuList);

    void updateDanmaku(DanmakuItem item, boolean isCache);

    void setMaxLinesCount(int count);

    void setTextScale(float scale);

    void startOrResume();

    void pause();

    void seekTo(long position);

    void show();

    void hide();

    void onResume();

    void onPause();

    void stop();

    void release();
}
