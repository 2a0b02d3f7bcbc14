/*
 * Extends the list load-state callbacks with delivery of loaded hunters and whether more exist.
 */
package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;

import java.util.List;

public interface HunterListListener extends StateListener {

    /**
     * hunter数据拉取成功
     */
    void onHunterListLoaded(List<BaseHunterInfoEntity> hunterList, boolean hasMore);

}
