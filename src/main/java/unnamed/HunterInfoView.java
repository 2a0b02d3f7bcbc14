package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;

/**
 * View contract for a hunter screen: its details, hint, follow state and loading state. The tree
 * held it twice under this name (MineLoginedFragment's members and HunterInfoDialog2's); each
 * screen overrides the members its presenter calls.
 */
public interface HunterInfoView extends BaseView {
    default void showHunter(BaseHunterInfoEntity hunterInfoEntity) {
    }

    default void showHint(String s) {
    }

    default void setFollowState(boolean follow) {
    }

    void setRefreshing(boolean state);

    default void hideHint() {
    }

    default void showLoading() {
    }

    default void hideLoading() {
    }

    /**
     * Takes a non-null entity, and the empty state is set separately through showEmpty.
     */
    default void showHunterInfo(BaseHunterInfoEntity info) {
    }

    default void showMessage(String message) {
    }

    default void showEmpty(boolean isVisible) {
    }
}
