package com.privetix.skeleton.modules.dynamic.entity;

import java.util.List;

/**
 * One row of the open-theme-service form, of type itemType (TYPE_OPEN_THEME_*): the game picker
 * (hunterCategoryList), one config field (normalItem) or the folded "more" fields (moreItem).
 */
public class ThemeServiceListItemEntity {
    public List<ThemeServerHunterCategoryEntity> hunterCategoryList;
    public SystemThemeServiceConfigEntity normalItem;
    public List<SystemThemeServiceConfigEntity> moreItem;
    public int itemType;

    public ThemeServiceListItemEntity(List<ThemeServerHunterCategoryEntity> hunterCategoryList,
                                      SystemThemeServiceConfigEntity normalItem,
                                      List<SystemThemeServiceConfigEntity> moreItem,
                                      int itemType) {
        this.hunterCategoryList = hunterCategoryList;
        this.normalItem = normalItem;
        this.moreItem = moreItem;
        this.itemType = itemType;
    }
}
