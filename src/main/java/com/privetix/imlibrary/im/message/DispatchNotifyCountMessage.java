/*
 * Reads a demand log id, a bid count and a toast text from the payload into public fields.
 */
package com.privetix.imlibrary.im.message;

import android.text.TextUtils;

import com.valnetec.base.utils.JsonUtils;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONObject;

import unnamed.Logger2;

public class DispatchNotifyCountMessage extends CocoMessage {

    public int demandsLogId;
    public int bidCount;
    public String toastMsg;

    @Override
    public void setMessageData(String message) {
        super.setMessageData(message);
        // The raw payload is logged before the empty check.
        Logger2.info("burning", message);
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonObject = JsonUtils.load(message);
                this.demandsLogId = JsonUtils.getInt(jsonObject, "demandsLogId", 0);
                this.bidCount = JsonUtils.getInt(jsonObject, "bidCount", 0);
                // The fallbacks passed are 0 for the id and the count and an empty string for the
                // toast text.
                this.toastMsg = JsonUtils.getString(jsonObject, "toastMsg", "");
            } catch (Exception e) {
                Logger2.info("DispatchNotifyCountMessage", "DispatchNotifyCountMessage消息解析出错！");
                e.printStackTrace();
            }
        }
    }
}
