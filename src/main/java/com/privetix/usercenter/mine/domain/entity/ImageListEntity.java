package com.privetix.usercenter.mine.domain.entity;

/**
 * One cell of the hunter's photo grid: the picture's url (a local path or an album url) and what
 * the cell is (the screen's TYPE_ADD, TYPE_LOCAL, TYPE_ALBUM or TYPE_DELETE).
 */
public class ImageListEntity {
    public String imageUrl;
    public int imageType;
}
