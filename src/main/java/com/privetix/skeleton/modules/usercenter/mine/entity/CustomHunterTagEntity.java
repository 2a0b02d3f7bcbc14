package com.privetix.skeleton.modules.usercenter.mine.entity;

/**
 * The server's answer to a hunter making a tag: the tag made and whether it must be reviewed
 * before use (isApply 1).
 */
public class CustomHunterTagEntity {

    private int isApply;
    private CustomTagEntity hunterTag;

    public int getIsApply() {
        return isApply;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public CustomTagEntity getHunterTag() {
        return hunterTag;
    }

    public void setHunterTag(CustomTagEntity hunterTag) {
        this.hunterTag = hunterTag;
    }

    /**
     * The tag made: its id, text, maker (bid) and isCustom 1.
     */
    public static class CustomTagEntity {

        private int id;
        private String tag;
        private String bid;
        private int isCustom;

        public int getId() {
            return id;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public void setIsCustom(int isCustom) {
            this.isCustom = isCustom;
        }
    }
}
