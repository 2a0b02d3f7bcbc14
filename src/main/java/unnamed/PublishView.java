/*
 * Callbacks that PublishPresenter2 uses to give the publish screen its activity list or empty and
 * error states, the menu list and the live prompt entity.
 */
package unnamed;

import com.privetix.medialibrary.entity.MenuEntity;
import com.privetix.medialibrary.entity.PublishActivityEntity;
import com.privetix.medialibrary.entity.PublishLiveEntity;

import java.util.List;

public interface PublishView extends BaseView {
    void showActivities(List<PublishActivityEntity> list);
    void showActivityEmpty();
    void showActivityError();
    void showMenus(List<MenuEntity> list);
    void showLiveEntity(PublishLiveEntity entity);
}
