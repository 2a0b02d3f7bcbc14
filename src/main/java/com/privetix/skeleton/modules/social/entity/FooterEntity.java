package com.privetix.skeleton.modules.social.entity;

/**
 * The last row of a list, showing a text such as "已经到底了~".
 */
public class FooterEntity {

    private final String text;

    public FooterEntity(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
