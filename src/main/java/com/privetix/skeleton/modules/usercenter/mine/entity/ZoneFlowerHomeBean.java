package com.privetix.skeleton.modules.usercenter.mine.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The user's flower page: the flowers held and sent. No field of it is read yet.
 */
public class ZoneFlowerHomeBean {

    /**
     * The value parsed from its JSON, or null when the JSON is empty or cannot be read.
     */
    public static ZoneFlowerHomeBean getBeanByJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ZoneFlowerHomeBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
