package com.privetix.imlibrary.im.message;

import android.text.TextUtils;

import com.privetix.imlibrary.im.message.parse.MessageParse;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONException;
import org.json.JSONObject;

/** Order notice (type 1003): title, HTML content, guidance line and the action a tap starts. */
public class OrderMessage extends CocoMessage {

    private String title;
    private String content;
    private String guidance;
    private ActionInfo<String> actionInfo;

    public OrderMessage() {
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getGuidance() {
        return guidance;
    }

    public ActionInfo<String> getActionInfo() {
        return actionInfo;
    }

    /** Reads the fields and the action from the payload; a malformed one leaves the rest as they were. */
    @Override
    public void setMessageData(String message) {
        super.setMessageData(message);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            this.title = json.optString("title");
            this.content = json.optString("content");
            this.guidance = json.optString("guidance");
            this.actionInfo = MessageParse.parseAction(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
