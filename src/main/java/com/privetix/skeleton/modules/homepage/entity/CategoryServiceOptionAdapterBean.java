package com.privetix.skeleton.modules.homepage.entity;

/**
 * One option of the game/service filter lists: its shown name, its id and its selection state.
 */
public class CategoryServiceOptionAdapterBean {

    public String name;

    public String id;

    public boolean isSelected;

    public boolean isRadioItem;

}
