package com.privetix.skeleton.modules.tools.jumpmethods.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The user's own info as cached (JSON) by the zone pages; callers read the bound phone from it.
 */
public class ZoneMineInfo {

    private String phone;

    public String getPhone() {
        return phone;
    }

    /**
     * The info parsed from the cached JSON, or null when nothing (or nothing readable) is cached.
     */
    public static ZoneMineInfo getInfoFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ZoneMineInfo.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
