package com.privetix.skeleton.modules.usercenter.mine.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * One entry of the user's flower history. No field of it is read yet.
 */
public class ZoneFlowerHisBean {

    /**
     * The value parsed from its JSON, or null when the JSON is empty or cannot be read.
     */
    public static ZoneFlowerHisBean getBeanByJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ZoneFlowerHisBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
