/*
 * Tags one row with a view type fixed at construction and carries one field per row kind, both
 * null until set.
 */
package com.privetix.renvilin.homepagelib.entity;

public class CategoryDelegateEntity {

    /**
     * Differs from the CategoryDelegateBean constant of the same name, which is 4.
     */
    public static final int DELEGATE_TYPE_FILTER_BAR = 1;

    public static final int DELEGATE_TYPE_HUNTER_INFO = 2;

    public int viewType;

    public CategoryHunterInfoDelegateBean categoryHunterInfoDelegateBean;

    public CategoryFilterBarBean categoryFilterBarBean;

    public CategoryDelegateEntity(int viewType) {
        this.viewType = viewType;
    }

}
