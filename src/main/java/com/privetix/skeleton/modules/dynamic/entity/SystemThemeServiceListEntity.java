package com.privetix.skeleton.modules.dynamic.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer for the open-theme-service form: the games one can open a service for and
 * the general config fields.
 */
public class SystemThemeServiceListEntity {
    public List<ThemeServerHunterCategoryEntity> hunterCategoryList = new ArrayList<>();
    public List<SystemThemeServiceConfigEntity> normal = new ArrayList<>();
}
