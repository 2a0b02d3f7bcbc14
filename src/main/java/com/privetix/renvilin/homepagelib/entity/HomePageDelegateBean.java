/*
 * Tags a payload of any type with one of eight integer view types so rows of different kinds can
 * share one home page list.
 */
package com.privetix.renvilin.homepagelib.entity;

public class HomePageDelegateBean<T> {

    public static final int DELEGATE_TYPE_FOUCS_VIEW = 1;

    public static final int DELEGATE_TYPE_CATEGORY = 2;

    public static final int DELEGATE_TYPE_TEXT_SPREAD = 3;

    public static final int DELEGATE_TYPE_PICK_HUNTER = 4;

    public static final int DELEGATE_TYPE_HUNTER_INFO = 5;

    public static final int DELEGATE_TYPE_GAP = 6;

    public static final int DELEGATE_TYPE_HUNTER_LIST_TITLE = 7;

    public static final int DELEGATE_TYPE_THEME_SERVICE = 8;


    /**
     * Defaults to 0, outside the 1 to 8 range of the constants above.
     */
    public int viewType = 0;

    public T data;

    public HomePageDelegateBean() {
    }

    public HomePageDelegateBean(int viewType, T data) {
        this.viewType = viewType;
        this.data = data;
    }
}
