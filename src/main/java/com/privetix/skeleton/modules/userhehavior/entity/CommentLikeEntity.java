package com.privetix.skeleton.modules.userhehavior.entity;

/**
 * Answer of a comment like request: the like record's id ("0" when there is none) and the liking user's bid.
 */
public class CommentLikeEntity {

    private String id;
    private String bid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }
}
