/*
 * Reads the cancelled demand's log id and status from the payload, logging the raw text first.
 */
package com.privetix.imlibrary.im.message;

import android.text.TextUtils;
import android.util.Log;

import com.valnetec.base.utils.JsonUtils;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONObject;

import unnamed.Logger2;

public class DispatchOrderCancelMessage extends CocoMessage {
    public int demandsLogId;
    public int demandsStatus;

    @Override
    public void setMessageData(String message) {
        super.setMessageData(message);
        Log.d("mytag", "收到的派单中心取消:" + message);
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonObject = JsonUtils.load(message);
                this.demandsLogId = JsonUtils.getInt(jsonObject, "demandsLogId", 0);
                // Status falls back to -1 rather than 0, so an absent status reads differently
                // from a status of 0. The id falls back to 0.
                this.demandsStatus = JsonUtils.getInt(jsonObject, "demandsStatus", -1);
            } catch (Exception e) {
                Logger2.info("DispatchOrderCancelMessage", "DispatchOrderCancelMessage消息解析出错！！");
                e.printStackTrace();
            }
        }
    }
}
