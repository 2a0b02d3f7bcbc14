/*
 * View contract letting a caller edit a displayed list of dynamic entities item by item or
 * wholesale, refresh it, or show it as empty.
 */
package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;

import java.util.List;

public interface DynamicListView5 extends BaseView {

    void showEmpty();

    void addItem(BaseDynamicEntity entity);

    void insertItem(BaseDynamicEntity entity, int position);

    void setItems(List<BaseDynamicEntity> entities);

    void notifyDataChanged();

    void removeItem(BaseDynamicEntity entity);
}
