package com.privetix.skeleton.modules.dynamic.entity;

import java.util.List;

/**
 * The square's categories: those the user keeps (myList) and the others recommended.
 */
public class BlogCategoryListEntity {

    public List<BlogCategoryEntity> myList;
    public List<BlogCategoryEntity> recommendList;
}
