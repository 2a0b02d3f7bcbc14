/*
 * View contract for the service section: binds service data with a self flag and refreshes the
 * views.
 */
package unnamed;

import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonServiceEntity;

public interface ZonePersonServiceView2 extends BaseView {
    void setServiceInfo(ZonePersonServiceEntity zonePersonServiceEntity, boolean isSelf);

    void refreshViews();
}
