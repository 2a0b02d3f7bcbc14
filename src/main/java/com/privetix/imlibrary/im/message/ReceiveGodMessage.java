package com.privetix.imlibrary.im.message;

import com.google.gson.reflect.TypeToken;
import com.privetix.imlibrary.im.message.entity.HunterTag;
import com.privetix.skeleton.modules.dynamic.entity.HunterCategoryServiceConfigEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;
import com.privetix.skeleton.modules.dynamic.entity.LabelEntity;
import com.privetix.skeleton.modules.im.entity.TalkUserInfo;

import java.util.ArrayList;
import java.util.List;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppJsonParser;
import unnamed.SkeletonDI;

/** Command: a guide hunter (god) answered the user's quick order; shown as a card in the waiting list. */
public class ReceiveGodMessage extends CocoMessage {

    public TalkUserInfo user;
    public HunterEntity hunter;
    public List<HunterTag> tags = new ArrayList<>();
    public List<HunterCategoryServiceConfigEntity> hunterCategoryList = new ArrayList<>();
    public List<LabelEntity> label = new ArrayList<>();

    public ReceiveGodMessage() {
        super();
    }

    /** The same hunter taken from the order cache instead of a message. */
    public ReceiveGodMessage(TalkUserInfo user, HunterEntity hunter, List<HunterTag> tags,
            List<HunterCategoryServiceConfigEntity> hunterCategoryList,
            List<LabelEntity> label) {
        super();
        this.user = user;
        this.hunter = hunter;
        this.tags = tags;
        this.hunterCategoryList = hunterCategoryList;
        this.label = label;
    }

    /** Reads user, hunter and the lists from the payload; malformed JSON leaves them as they were. */
    @Override
    public void setMessageData(String message) {
        super.setMessageData(message);
        if (message == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            AppJsonParser parser = SkeletonDI.getInstance().getJsonParser();
            user = parser.fromJson(json.optString("user"), TalkUserInfo.class);
            hunter = parser.fromJson(json.optString("hunter"), HunterEntity.class);
            if (json.has("tags")) {
                tags = parser.fromJson(json.optString("tags"), new TypeToken<List<HunterTag>>() { }.getType());
            }
            if (json.has("hunterCategoryList")) {
                hunterCategoryList = parser.fromJson(json.optString("hunterCategoryList"),
                        new TypeToken<List<HunterCategoryServiceConfigEntity>>() { }.getType());
            }
            if (json.has("label")) {
                label = parser.fromJson(json.optString("label"), new TypeToken<List<LabelEntity>>() { }.getType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
