package com.privetix.imlibrary.im.message.entity;

/**
 * A tag on a hunter's card (id and text), as the server sends it with a matched hunter.
 */
public class HunterTag {
    public int tagId;
    public String tag;

    public HunterTag() {
    }

    public HunterTag(int tagId, String tag) {
        this.tagId = tagId;
        this.tag = tag;
    }
}
