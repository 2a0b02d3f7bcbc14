/*
 * Parses an incoming message's JSON payload into a content string and a user object. The user is
 * converted by the injected JSON parser from the text of the "user" field.
 */
package com.privetix.imlibrary.im.message;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SkeletonDI;

/** 老板加入房间 消息实体 */
public class AcceptVoiceReadyMessage extends CocoMessage{

    private String content;
    private BaseUserInfo user;

    public AcceptVoiceReadyMessage(){
        super();
    }

    @Override
    public void setMessageData(String message) {
        super.setMessageData(message);
        // A null payload skips parsing, but an empty string reaches the JSONObject constructor and
        // ends in a caught JSONException.
        if (message == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            this.content = jsonObject.optString("content");
            String userJson = jsonObject.optString("user");
            user = SkeletonDI.getInstance().getJsonParser().fromJson(userJson, BaseUserInfo.class);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
