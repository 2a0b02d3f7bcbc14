/*
 * View contract for danmaku display: it shows one gift danmaku entity or a typed list of danmaku
 * entities.
 */
package unnamed;

import com.privetix.skeleton.modules.danmaku.entity.DanmakuEntity;
import com.privetix.videodetail.entity.GiftDanmakuEntity;

import java.util.List;

public interface DanmakuView2 extends BaseView {
    void showGiftDanmaku(GiftDanmakuEntity giftDanmakuEntity);

    void showDanmakuList(String type, List<DanmakuEntity> list);
}
