/*
 * Converts the whole payload into a SendGiftMessage, which is exposed through getSendGiftMessage.
 */
package com.privetix.imlibrary.im.message;

import android.text.TextUtils;
import android.util.Log;

import com.privetix.skeleton.modules.gift.entity.SendGiftMessage;
import com.valnetec.base.utils.JsonUtils;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONObject;

import unnamed.Logger2;
import unnamed.SkeletonDI;

public class GiftMessage extends CocoMessage {

    private SendGiftMessage mSendGiftMessage;

    @Override
    public void setMessageData(String messageData) {
        super.setMessageData(messageData);
        Log.i("礼物消息解析", messageData);
        if (!TextUtils.isEmpty(messageData)) {
            try {
                JSONObject jsonObject = JsonUtils.load(messageData);
                // The payload is loaded by JsonUtils and re-serialised before conversion, so the
                // parser sees the JSONObject's own text.
                mSendGiftMessage = SkeletonDI.getInstance().getJsonParser().fromJson(jsonObject.toString(), SendGiftMessage.class);
            } catch (Exception e) {
                // Only the exception message is logged. mSendGiftMessage keeps its earlier value,
                // which is null if it was never set.
                Logger2.info("礼物消息解析出错", e.getMessage());
            }
        }
    }

    public SendGiftMessage getSendGiftMessage() {
        return mSendGiftMessage;
    }
}
