/*
 * Tags a payload of any type with an integer view type so rows of different kinds can share one
 * list.
 */
package com.privetix.renvilin.homepagelib.entity;

public class CategoryDelegateBean<T> {

    public static final int DELEGATE_TYPE_PICK_HUNTER = 1;

    public static final int DELEGATE_TYPE_HUNTER_INFO = 2;

    public static final int DELEGATE_TYPE_SLIDE_VIEW = 3;

    public static final int DELEGATE_TYPE_FILTER_BAR = 4;


    /**
     * Defaults to 0, which matches none of the constants above.
     */
    public int viewType = 0;

    public T data;

    public CategoryDelegateBean() {
    }

    public CategoryDelegateBean(int viewType, T data) {
        this.viewType = viewType;
        this.data = data;
    }
}
