package com.privetix.skeleton.modules.userhehavior.entity;

/**
 * The current counts of a dynamic, sent to other screens so they show the same numbers.
 */
public class SynchronizeEntity {

    private String did;
    private int commentCount;
    private int forwardCount;
    private int likeCount;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
