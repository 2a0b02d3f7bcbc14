/*
 * Copies the service lists, the theme-service lists and the category configs from a
 * ZonePersonServiceEntity into three public lists, then asks the view to redraw.
 */
package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.HunterServiceEntity;
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonHunterCategoryConfig;
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonServiceEntity;

import java.util.ArrayList;
import java.util.List;

public class HunterServicePresenter extends BasePresenter2<ZonePersonServiceView2> {

    public List<HunterServiceEntity> hunterServices = new ArrayList<>();
    public List<ZonePersonHunterCategoryConfig> categoryConfigs = new ArrayList<>();
    public List<HunterServiceEntity> themeServices = new ArrayList<>();

    /**
     * Each list is cleared before it is filled. A null entity, or null or empty source lists,
     * therefore leave the matching lists empty rather than stale. refreshViews is called in every
     * case.
     */
    public void bindServiceData(ZonePersonServiceEntity zonePersonServiceEntity, boolean isSelf) {
        hunterServices.clear();
        if (zonePersonServiceEntity != null && zonePersonServiceEntity.hunterServiceList != null && !zonePersonServiceEntity.hunterServiceList.isEmpty()) {
            hunterServices.addAll(zonePersonServiceEntity.hunterServiceList);
        }

        themeServices.clear();
        if (zonePersonServiceEntity != null && zonePersonServiceEntity.hunterThemeServiceList != null && !zonePersonServiceEntity.hunterThemeServiceList.isEmpty()) {
            themeServices.addAll(zonePersonServiceEntity.hunterThemeServiceList);
        }

        categoryConfigs.clear();
        if (zonePersonServiceEntity != null && zonePersonServiceEntity.hunterSystemCategoryConfigList != null && !zonePersonServiceEntity.hunterSystemCategoryConfigList.isEmpty()) {
            categoryConfigs.addAll(zonePersonServiceEntity.hunterSystemCategoryConfigList);
        }

        view.refreshViews();
    }
}
