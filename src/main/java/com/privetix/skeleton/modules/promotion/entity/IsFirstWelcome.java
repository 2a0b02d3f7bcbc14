package com.privetix.skeleton.modules.promotion.entity;

/**
 * 是否是第一次欢迎该用户，isFirst 为 1 表示第一次
 */
public class IsFirstWelcome {

    private int isFirst;

    public int isFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }
}
