/*
 * Reads title, content and rateId from its JSON payload and exposes them through getters. The
 * rateId sits under actionInfo.data.
 */
package com.privetix.imlibrary.im.message;

import android.text.TextUtils;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeProportionMessage extends CocoMessage {

    private String title;
    private String content;
    private String rateId;

    @Override
    public void setMessageData(String message) {
        super.setMessageData(message);
        if (!TextUtils.isEmpty(message)) {
            JSONObject json = null;
            try {
                json = new JSONObject(message);
                this.title = json.optString("title");
                this.content = json.optString("content");
                // getJSONObject throws when actionInfo or data is absent. In that case title and
                // content are already set, but rateId keeps its earlier value.
                this.rateId = json.getJSONObject("actionInfo").getJSONObject("data").optString("rateId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getRateId() {
        return rateId;
    }
}
