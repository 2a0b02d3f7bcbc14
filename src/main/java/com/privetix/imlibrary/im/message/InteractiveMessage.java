package com.privetix.imlibrary.im.message;

import android.text.TextUtils;

import com.privetix.imlibrary.im.message.entity.CommentInfo;
import com.privetix.imlibrary.im.message.parse.MessageParse;
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppJsonParser;
import unnamed.SkeletonDI;

/**
 * An interaction on the user's posts (a like, comment or reply): who did it (user), to whom
 * (toUser), when, the comment and the post; contentType tells which kind.
 */
public class InteractiveMessage extends CocoMessage {

    private BaseUserInfo user;
    private BaseUserInfo toUser;
    private long time;
    private int contentType;
    private CommentInfo comment;
    private BaseDynamicEntity dynamic;
    private ActionInfo<String> actionInfo;

    public InteractiveMessage() {
        super();
    }

    public BaseUserInfo getUser() {
        return user;
    }

    public BaseUserInfo getToUser() {
        return toUser;
    }

    public long getTime() {
        return time;
    }

    public int getContentType() {
        return contentType;
    }

    public CommentInfo getComment() {
        return comment;
    }

    public BaseDynamicEntity getDynamic() {
        return dynamic;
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
            AppJsonParser parser = SkeletonDI.getInstance().getJsonParser();
            this.user = parser.fromJson(json.optString("user"), BaseUserInfo.class);
            this.toUser = parser.fromJson(json.optString("toUser"), BaseUserInfo.class);
            this.time = json.optLong("time");
            this.contentType = json.optInt("contentType");
            this.comment = parser.fromJson(json.optString("comment"), CommentInfo.class);
            this.dynamic = parser.fromJson(json.optString("dynamic"), BaseDynamicEntity.class);
            this.actionInfo = MessageParse.parseAction(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
