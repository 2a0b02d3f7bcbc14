package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.privetix.skeleton.modules.danmaku.Danmaku;
import com.privetix.skeleton.modules.danmaku.entity.DanmakuEntity;

/**
 * Set up with container, overlay and parent view groups plus a bridge; views are added and updated
 * by an int type.
 */
public interface DanmakuController {

    void initialize(ViewGroup container, ViewGroup overlay, ViewGroup parent, DanmakuBridge bridge);

    DanmakuDrawer getDrawer();

    Danmaku createDanmaku(DanmakuEntity entity);

    int getDanmakuCount();

    void pause();

    void resume();

    void hide();

    void show();

    void release();

    void updateView(View view, int type);

    void setMode(int type);

    void setText(String text);

    void destroy();

    void addView(View view, int type);
}
