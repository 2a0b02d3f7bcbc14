package com.privetix.skeleton.modules.userhehavior.entity;

import java.util.List;

/**
 * Answer of posting a comment or reply: the comment and the replies under it.
 */
public class CommentReplysEntity {

    private CommentEntity comment;
    private List<CommentEntity> reply;

    public CommentEntity getComment() {
        return comment;
    }

    public void setComment(CommentEntity comment) {
        this.comment = comment;
    }

    public List<CommentEntity> getReply() {
        return reply;
    }
}
