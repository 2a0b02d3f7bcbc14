package com.privetix.medialibrary.entity;

import java.util.List;

/**
 * The answer of api/publish/getMenu: the entries of the publish menu.
 */
public class MenuListEntity {

    private List<MenuEntity> menuList;

    public List<MenuEntity> getMenuList() {
        return menuList;
    }
}
