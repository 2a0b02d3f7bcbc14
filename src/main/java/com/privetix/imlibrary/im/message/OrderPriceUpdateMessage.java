package com.privetix.imlibrary.im.message;

import android.text.TextUtils;

import com.privetix.imlibrary.im.message.parse.MessageParse;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import com.privetix.skeleton.modules.order.entity.OrderEntity;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SkeletonDI;

/**
 * Price change of an order (type 1011): title and content for the chat card, the order, and the
 * pay action; sub type 0 means still to pay, 1 paid.
 */
public class OrderPriceUpdateMessage extends CocoMessage {

    private String title;
    private String content;
    private OrderEntity order = new OrderEntity();
    private ActionInfo<String> actionInfo;

    public OrderPriceUpdateMessage() {
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public OrderEntity getOrder() {
        return order;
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
            this.title = json.optString("title");
            this.content = json.optString("content");
            if (json.has("order")) {
                OrderEntity parsed = SkeletonDI.getInstance().getJsonParser().fromJson(json.optString("order"), OrderEntity.class);
                if (parsed != null) {
                    this.order = parsed;
                }
            }
            this.actionInfo = MessageParse.parseAction(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
