/*
 * Pairs a comment list item with an int viewType, and defines the constants 1 and 2 for that type.
 * The no-argument constructor leaves viewType at 0 and comment null; both fields are public and
 * can be changed directly.
 */
package com.privetix.videodetail.entity;

import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentListItem;

public class VideoCommentDelegateBean {
    public static final int DELEGATE_TYPE_VIDEO_COMMENT = 1;
    public static final int DELEGATE_TYPE_VIDEO_COMMENT_ALL = 2;

    public int viewType;

    public DyDetailCommentListItem comment;

    public VideoCommentDelegateBean() {
    }


    public VideoCommentDelegateBean(int type, DyDetailCommentListItem item) {
        viewType = type;
        comment = item;
    }

}
