package com.privetix.skeleton.modules.dynamic.entity;

/**
 * A category (tab) of the dynamic square: its id and name, its status and type, and whether the
 * categories' setting sheet shows it as the current one.
 */
public class BlogCategoryEntity {

    public int categoryId;
    public String categoryName;
    public int status;
    public int categoryType;
    public boolean isSelect;

    public BlogCategoryEntity() {
    }

    public BlogCategoryEntity(int categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public BlogCategoryEntity(int categoryId, String categoryName, int status, int categoryType) {
        this(categoryId, categoryName);
        this.status = status;
        this.categoryType = categoryType;
    }
}
