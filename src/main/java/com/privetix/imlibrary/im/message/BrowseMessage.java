/*
 * Carries content, guidance text, a user and an action. These are filled either from the JSON
 * payload in setMessageData or from a Parcel, and written back by writeToParcel. The action is
 * read by MessageParse.parseAction from the same JSON object, and the user by the injected JSON
 * parser.
 */
package com.privetix.imlibrary.im.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.privetix.imlibrary.im.message.parse.MessageParse;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ParcelableMessageCreator;
import unnamed.SkeletonDI;

public class BrowseMessage extends CocoMessage implements Parcelable{

    private String content;
    private String guidance;
    private BaseUserInfo user;
    private ActionInfo<String> actionInfo;

    public BrowseMessage(){

    }

    public String getContent() {
        return content;
    }

    public String getGuidance() {
        return guidance;
    }

    public BaseUserInfo getUser() {
        return user;
    }

    public ActionInfo<String> getActionInfo() {
        return actionInfo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGuidance(String guidance) {
        this.guidance = guidance;
    }

    public void setUser(BaseUserInfo user) {
        this.user = user;
    }

    public void setActionInfo(ActionInfo<String> actionInfo) {
        this.actionInfo = actionInfo;
    }

    @Override
    public void setMessageData(String message) {
        super.setMessageData(message);
        // A null or empty payload leaves every field as it was.
        if (!TextUtils.isEmpty(message)) {
            JSONObject json = null;
            try {
                json = new JSONObject(message);
                // optString gives "" for a missing key, so absent content or guidance becomes an
                // empty string rather than null.
                this.content = json.optString("content");
                this.guidance = json.optString("guidance");
                String userJson = json.optString("user");
                this.user = SkeletonDI.getInstance().getJsonParser().fromJson(userJson, BaseUserInfo.class);
                this.actionInfo = MessageParse.parseAction(json);
            } catch (JSONException e) {
                // Fields set before the failure keep their new values.
                e.printStackTrace();
            }
        }
    }

    protected BrowseMessage(Parcel in) {
        // Reads in the same order writeToParcel writes: base fields, content, guidance, user,
        // action. Any change must be made on both sides.
        super(in);
        this.content = in.readString();
        this.guidance = in.readString();
        this.user = in.readParcelable(BaseUserInfo.class.getClassLoader());
        this.actionInfo = in.readParcelable(ActionInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
        dest.writeString(this.guidance);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.actionInfo, flags);
    }

    /**
     * CREATOR rebuilds instances through ParcelableMessageCreator bound to this class.
     */
    public static final Creator<BrowseMessage> CREATOR = new ParcelableMessageCreator<BrowseMessage>(BrowseMessage.class);
}
