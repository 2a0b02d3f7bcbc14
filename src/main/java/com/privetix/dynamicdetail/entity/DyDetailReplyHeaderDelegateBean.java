package com.privetix.dynamicdetail.entity;

/**
 * The head of a dynamic's comments in its detail: how many there are, how the list shows (its show
 * type) and the tip of a failed load.
 */
public class DyDetailReplyHeaderDelegateBean {
    private int replyCount;
    private int showType;
    private String errTips;

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getErrTips() {
        return errTips;
    }

    public void setErrTips(String errTips) {
        this.errTips = errTips;
    }
}
