/*
 * View contract for a paged dynamics list: reports whether more pages exist, shows items and shows
 * page state.
 */
package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;

import java.util.List;

public interface DynamicListView3 extends PlayerControls {
    boolean hasMore();

    void showDynamics(List<DynamicEntity> dynamics, boolean hasMore);

    void showPageState(boolean show, int state);
}
