/*
 * Callbacks HobbyPresenter uses: a text message, the category list to show, and a loading flag.
 */
package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity;

import java.util.ArrayList;

public interface HobbyView extends BaseView {

    void showMessage(String msg);

    void showCategories(ArrayList<HunterSystemCategoryEntity> categoryEntities);


    void setLoading(boolean loading);
}
