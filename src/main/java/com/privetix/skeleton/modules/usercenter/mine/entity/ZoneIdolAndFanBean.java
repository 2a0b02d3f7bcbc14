package com.privetix.skeleton.modules.usercenter.mine.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * One user in a followed or fans list; needBigAvatar marks the row shown with a big avatar (the
 * first row of the first page).
 */
public class ZoneIdolAndFanBean {

    private boolean needBigAvatar;
    /** The user's id. */
    private String bid;
    /** Set once the follow relation of this row has been re-read from the server. */
    private transient boolean resetFanState;
    private transient boolean idol;

    public boolean isNeedBigAvatar() {
        return needBigAvatar;
    }

    public String getBid() {
        return bid;
    }

    /** Whether the signed-in user follows this user (set from the follow relation, not parsed). */
    public boolean isIdol() {
        return idol;
    }

    public void setIdol(boolean idol) {
        this.idol = idol;
    }

    public boolean isResetFanState() {
        return resetFanState;
    }

    public void setResetFanState(boolean resetFanState) {
        this.resetFanState = resetFanState;
    }

    /**
     * The row parsed from one element of the list JSON, or null when it cannot be read.
     */
    public static ZoneIdolAndFanBean getBeanByJson(String json, boolean needBigAvatar) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            ZoneIdolAndFanBean bean = new Gson().fromJson(json, ZoneIdolAndFanBean.class);
            if (bean != null) {
                bean.needBigAvatar = needBigAvatar;
            }
            return bean;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
