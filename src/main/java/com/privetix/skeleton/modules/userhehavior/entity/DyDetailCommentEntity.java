package com.privetix.skeleton.modules.userhehavior.entity;

/**
 * A comment as shown in a dynamic's comment list, with the row's view state: isShowAll when its
 * text is expanded, shouldHideFloor when its floor number is not shown.
 */
public class DyDetailCommentEntity extends CommentEntity {

    public boolean isShowAll;
    public boolean shouldHideFloor;

    public DyDetailCommentEntity() {
    }

    /**
     * Wraps a comment from the server; a null comment gives an empty one.
     */
    public DyDetailCommentEntity(CommentEntity comment) {
        if (comment != null) {
            setCommentBlog(comment.getCommentBlog());
            setUserList(comment.getUserList());
            setHunterOwnOperationLabel(comment.getHunterOwnOperationLabel());
        }
    }
}
