package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicAdEntity;

/**
 * The video player page as DynamicVideoPresenter feeds it: the dynamic as soon as it is known, the
 * same dynamic again once its video url is there, an ad, and the load states.
 */
public interface DynamicListView4 extends BaseView {

    void showDynamic(BaseDynamicEntity entity);

    /** The dynamic with its playable video url filled in. */
    void showDynamicDetail(BaseDynamicEntity entity);

    void showAd(DynamicAdEntity entity);

    void showLoading();

    void hideLoading();

    void showError();

    void showEmpty();
}
