package com.privetix.usercenter.mine.domain.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A hunter's photo album as the server answers it: the picture urls, in album order.
 */
public class ExamineImageEntity {

    private List<String> picAlbumList;

    public List<String> getPicAlbumList() {
        if (picAlbumList == null) {
            picAlbumList = new ArrayList<>();
        }
        return picAlbumList;
    }

    public void setPicAlbumList(List<String> picAlbumList) {
        this.picAlbumList = picAlbumList;
    }
}
