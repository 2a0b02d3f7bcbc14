package com.privetix.skeleton.modules.dynamic.entity;

/**
 * A category (tab) of the dynamic square: its id and name.
 */
public class BlogCategoryEntity {

    public int categoryId;
    public String categoryName;

    public BlogCategoryEntity() {
    }

    public BlogCategoryEntity(int categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }
}
