package com.privetix.imlibrary.im.message;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.privetix.imlibrary.im.message.entity.UrlEntity;

import java.util.ArrayList;
import java.util.List;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SkeletonDI;

/** A list of links in a chat, such as the customer service FAQ. */
public class UrlMessage extends CocoMessage {

    private List<UrlEntity> urlList = new ArrayList<>();

    public UrlMessage() {
        super();
    }

    public UrlMessage(List<UrlEntity> urlList) {
        super();
        this.urlList = urlList;
    }

    public List<UrlEntity> getUrlList() {
        return urlList;
    }

    /** A payload without a valid list leaves urlList as it was. */
    @Override
    public void setMessageData(String message) {
        super.setMessageData(message);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            if (json.has("urlList")) {
                List<UrlEntity> list = SkeletonDI.getInstance().getJsonParser().fromJson(
                        json.optString("urlList"), new TypeToken<List<UrlEntity>>() { }.getType());
                if (list != null) {
                    urlList = list;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
