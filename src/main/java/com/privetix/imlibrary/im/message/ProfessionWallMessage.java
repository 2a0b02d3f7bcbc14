package com.privetix.imlibrary.im.message;

import android.os.Parcel;
import android.text.TextUtils;

import com.privetix.skeleton.modules.homepage.entity.ProfessInfoEntity;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SkeletonDI;

/**
 * A confession-wall message (5001 sent, 5002 received): the confession with its text and the
 * chat backgrounds of both sides.
 */
public class ProfessionWallMessage extends CocoMessage {

    public ProfessInfoEntity professInfoEntity;

    public ProfessionWallMessage() {
        super();
    }

    protected ProfessionWallMessage(Parcel in) {
        super(in);
        parseConfession(getMessageData());
    }

    @Override
    public void setMessageData(String message) {
        super.setMessageData(message);
        parseConfession(message);
    }

    /** A payload without a valid confession leaves professInfoEntity as it was. */
    private void parseConfession(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            if (json.has("professInfoEntity")) {
                professInfoEntity = SkeletonDI.getInstance().getJsonParser()
                        .fromJson(json.optString("professInfoEntity"), ProfessInfoEntity.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
