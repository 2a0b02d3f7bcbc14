package com.privetix.skeleton.modules.userhehavior.entity;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.usercenter.mine.entity.Label;

/**
 * A comment on a dynamic as the server sends it: the comment itself (commentBlog) and its
 * author (userList), and the operation label of the hunter who wrote it, if any.
 */
public class CommentEntity {

    private CommentBlog commentBlog;
    private BaseUserInfo userList;
    private Label hunterOwnOperationLabel;

    public CommentBlog getCommentBlog() {
        return commentBlog;
    }

    public void setCommentBlog(CommentBlog commentBlog) {
        this.commentBlog = commentBlog;
    }

    public BaseUserInfo getUserList() {
        return userList;
    }

    public void setUserList(BaseUserInfo userList) {
        this.userList = userList;
    }

    public Label getHunterOwnOperationLabel() {
        return hunterOwnOperationLabel;
    }

    public void setHunterOwnOperationLabel(Label hunterOwnOperationLabel) {
        this.hunterOwnOperationLabel = hunterOwnOperationLabel;
    }

    /**
     * The comment's text and counters. isLiked is 1 when the viewer likes it; commentType and
     * status are the server's codes as strings.
     */
    public static class CommentBlog {

        private String id;
        private String did;
        private String comment;
        private int likeNum;
        private int isLiked;
        private int replyNum;
        private int floor;
        private String commentType;
        private String status;
        private String createTime;

        public String getId() {
            return id;
        }

        public String getDid() {
            return did;
        }

        public String getComment() {
            return comment;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getIsLiked() {
            return isLiked;
        }

        public void setIsLiked(int isLiked) {
            this.isLiked = isLiked;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public int getFloor() {
            return floor;
        }

        public String getCommentType() {
            return commentType;
        }

        public void setCommentType(String commentType) {
            this.commentType = commentType;
        }

        public String getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
