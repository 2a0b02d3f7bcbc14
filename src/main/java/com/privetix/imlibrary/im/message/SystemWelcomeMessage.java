package com.privetix.imlibrary.im.message;

import android.os.Parcel;
import android.text.TextUtils;

import com.privetix.imlibrary.im.message.entity.ActionData;
import com.privetix.imlibrary.im.message.parse.MessageParse;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ParcelableMessageCreator;

/**
 * The welcome a new user gets from the system: a text, a cover image and up to two actions, read
 * from the message data's content, cover and actions (each with a title and an actionInfo).
 */
public class SystemWelcomeMessage extends CocoMessage {

    private String content;
    private String cover;
    private List<ActionData> actionData;

    public SystemWelcomeMessage() {
        super();
    }

    protected SystemWelcomeMessage(Parcel in) {
        super(in);
        parse(getMessageData());
    }

    @Override
    public void setMessageData(String message) {
        super.setMessageData(message);
        parse(message);
    }

    private void parse(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            content = json.optString("content");
            cover = json.optString("cover");
            JSONArray actions = json.optJSONArray("actions");
            List<ActionData> list = new ArrayList<>();
            if (actions != null) {
                for (int i = 0; i < actions.length(); i++) {
                    JSONObject item = actions.optJSONObject(i);
                    if (item != null) {
                        ActionData data = new ActionData();
                        data.actionTitle = item.optString("title");
                        data.actionInfo = MessageParse.parseAction(item);
                        list.add(data);
                    }
                }
            }
            actionData = list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public List<ActionData> getActionData() {
        return actionData;
    }

    public static final Creator<SystemWelcomeMessage> CREATOR = new ParcelableMessageCreator<>(SystemWelcomeMessage.class);
}
