package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;

/**
 * View contract for a hunter screen: its details, hint, follow state and loading state.
 */
public interface HunterInfoView extends BaseView {
    void showHunter(BaseHunterInfoEntity hunterInfoEntity);

    void showHint(String s);

    void setFollowState(boolean follow);

    void setRefreshing(boolean state);

    void hideHint();

    void showLoading();

    void hideLoading();
}
