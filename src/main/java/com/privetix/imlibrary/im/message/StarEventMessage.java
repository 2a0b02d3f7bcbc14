package com.privetix.imlibrary.im.message;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.privetix.imlibrary.im.message.entity.StarEventInfo;

import java.util.ArrayList;
import java.util.List;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SkeletonDI;

/** Planet event (type 4003): the activities to show, the first of which the chat card presents. */
public class StarEventMessage extends CocoMessage {

    public List<StarEventInfo> starActivityShow = new ArrayList<>();

    public StarEventMessage() {
        super();
    }

    /** A payload without a valid list leaves starActivityShow as it was. */
    @Override
    public void setMessageData(String message) {
        super.setMessageData(message);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            if (json.has("starActivityShow")) {
                List<StarEventInfo> list = SkeletonDI.getInstance().getJsonParser().fromJson(
                        json.optString("starActivityShow"), new TypeToken<List<StarEventInfo>>() { }.getType());
                if (list != null) {
                    starActivityShow = list;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
