/*
 * View contract that receives a zone person-info entity for display.
 */
package unnamed;

import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonInfoEntity;

public interface ZonePersonInfoView extends PlayerControls {
    void setPersonInfo(ZonePersonInfoEntity entity);
}
