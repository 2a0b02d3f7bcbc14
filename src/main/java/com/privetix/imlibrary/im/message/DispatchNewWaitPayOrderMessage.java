/*
 * Turns the payload into four objects: user, hunter, order and coupon. Each is converted by the
 * injected JSON parser from the text of its own key.
 */
package com.privetix.imlibrary.im.message;

import android.text.TextUtils;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;
import com.privetix.skeleton.modules.order.entity.CouponEntity;
import com.privetix.skeleton.modules.order.entity.OrderEntity;
import com.valnetec.base.utils.JsonUtils;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONObject;

import unnamed.Logger2;
import unnamed.SkeletonDI;

public class DispatchNewWaitPayOrderMessage extends CocoMessage {

    public BaseUserInfo user;
    public HunterEntity hunter;
    public OrderEntity order;
    public CouponEntity coupon;

    @Override
    public void setMessageData(String message) {
        super.setMessageData(message);
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonObject = JsonUtils.load(message);
                // getString throws when a key is missing, so a missing key stops every later step.
                // Without "order", for example, user and hunter are set while order and coupon
                // keep their earlier values.
                user = SkeletonDI.getInstance().getJsonParser().fromJson(jsonObject.getString("user"), BaseUserInfo.class);
                hunter = SkeletonDI.getInstance().getJsonParser().fromJson(jsonObject.getString("hunter"), HunterEntity.class);
                order = SkeletonDI.getInstance().getJsonParser().fromJson(jsonObject.getString("order"), OrderEntity.class);
                coupon = SkeletonDI.getInstance().getJsonParser().fromJson(jsonObject.getString("coupon"), CouponEntity.class);

            } catch (Exception e) {
                Logger2.info("DispatchNewPayOrderMessage", "DispatchNewPayOrderMessage消息解析出错！");
                e.printStackTrace();
            }
        }
    }
}
