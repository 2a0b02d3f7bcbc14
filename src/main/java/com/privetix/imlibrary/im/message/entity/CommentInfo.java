package com.privetix.imlibrary.im.message.entity;

/**
 * The comment an interactive message is about: its id and its text.
 */
public class CommentInfo {

    private String commentId;
    private String commentContent;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
