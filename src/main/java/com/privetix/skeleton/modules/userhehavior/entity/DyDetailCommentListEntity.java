package com.privetix.skeleton.modules.userhehavior.entity;

import java.util.List;

/**
 * One page of a dynamic's comments: the total count, the popular comments (first page only) and
 * the page's comments.
 */
public class DyDetailCommentListEntity {

    public int total;
    public List<DyDetailCommentListItem> pop;
    public List<DyDetailCommentListItem> list;

}
