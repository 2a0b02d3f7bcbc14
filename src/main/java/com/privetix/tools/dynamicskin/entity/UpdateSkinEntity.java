package com.privetix.tools.dynamicskin.entity;

/**
 * The skin patch on offer (the skinPatch answer): where to download it and its md5; both empty
 * when no skin is on offer.
 */
public class UpdateSkinEntity {

    private String url;
    private String md5;

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
