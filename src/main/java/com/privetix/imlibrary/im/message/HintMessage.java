/*
 * Hint message whose payload gives content text, a tipType, a list of Guidance entries and an
 * embedded gift message. setMessageData builds each Guidance from one element of the "guidance"
 * array, taking its color, length, local and an action parsed by MessageParse.parseAction. The
 * Parcel form carries content, tipType and the guidance list.
 */
package com.privetix.imlibrary.im.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.privetix.imlibrary.im.message.entity.Guidance;
import com.privetix.imlibrary.im.message.parse.MessageParse;
import com.privetix.skeleton.modules.gift.entity.SendGiftMessage;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;

import im.coco.sdk.message.CocoMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SkeletonDI;

public class HintMessage extends CocoMessage implements Parcelable {

    private String content;
    private int tipType;
    /**
     * Null until a payload or a setter fills it. Each payload that gets past the JSONObject
     * constructor replaces it with a fresh list.
     */
    private List<Guidance> guidances;
    private SendGiftMessage mSendGiftMessage;

    public HintMessage() {
    }

    @Override
    public void setMessageData(String message) {
        super.setMessageData(message);
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                this.content = jsonObject.optString("content");
                // optInt yields 0 when tipType is absent.
                this.tipType = jsonObject.optInt("tipType");
                JSONArray jsonArray = jsonObject.optJSONArray("guidance");
                // A new list is made before the array check, so a payload with no "guidance" array
                // leaves an empty list rather than null.
                guidances = new ArrayList<>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws for a non-object element. The caught exception
                        // leaves the earlier entries in the list and skips the gift parse.
                        JSONObject guidanceJson = jsonArray.getJSONObject(i);
                        String color = guidanceJson.optString("color");
                        int length = guidanceJson.optInt("length");
                        int local = guidanceJson.optInt("local");
                        ActionInfo<String> actionInfo = MessageParse.parseAction(guidanceJson);
                        Guidance guidance = new Guidance();
                        guidance.setColor(color);
                        guidance.setLength(length);
                        guidance.setLocal(local);
                        guidance.setActionInfo(actionInfo);
                        // Example: {"color":"#f00","length":2,"local":5} becomes one Guidance with
                        // color "#f00", length 2 and local 5. Absent numbers become 0.
                        guidances.add(guidance);
                    }
                }
                String giftMsg = jsonObject.optString("giftMsg");
                // giftMsg is "" when the key is absent, and it is still passed to the parser.
                mSendGiftMessage = SkeletonDI.getInstance().getJsonParser().fromJson(giftMsg, SendGiftMessage.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getTipType() {
        return tipType;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public List<Guidance> getGuidance() {
        return guidances;
    }

    public String getContent() {
        return content;
    }

    public void setGuidance(List<Guidance> guidance) {

        this.guidances = guidance;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public SendGiftMessage getSendGiftMessage() {
        return mSendGiftMessage;
    }

    @Override
    public int describeContents() {
        // A value of 0 states that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Reads content, tipType and the typed guidance list in the order writeToParcel writes them,
     * so both sides must change together.
     */
    protected HintMessage(Parcel in) {
        this.content = in.readString();
        this.tipType = in.readInt();
        // Guidance entries are rebuilt through Guidance.CREATOR.
        this.guidances = in.createTypedArrayList(Guidance.CREATOR);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeInt(this.tipType);
        dest.writeTypedList(guidances);
    }

    /**
     * CREATOR builds instances from a Parcel through the protected constructor and makes typed
     * arrays.
     */
    public static final Parcelable.Creator<HintMessage> CREATOR = new Parcelable.Creator<HintMessage>() {
        @Override
        public HintMessage createFromParcel(Parcel source) {
            return new HintMessage(source);
        }

        @Override
        public HintMessage[] newArray(int size) {
            return new HintMessage[size];
        }
    };

}
