package com.privetix.imlibrary.im.message;

import android.text.TextUtils;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An invitation to join a guild (type 1015): title, HTML content, the guild (groupId) and the
 * member type offered; the sub type records the user's answer.
 */
public class JoinUnionMessage extends CocoMessage {

    private String title;
    private String content;
    private String groupId;
    private int memberType;

    public JoinUnionMessage() {
        super();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getMemberType() {
        return memberType;
    }

    /** Reads the fields from the payload; a malformed one leaves the rest as they were. */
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
            this.groupId = json.optString("groupId");
            this.memberType = json.optInt("memberType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
