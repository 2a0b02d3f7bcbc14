/*
 * Fills public fields describing a dispatched order from the message payload. These cover
 * category, service type and mode, unit and total price, quantity, remark, the demand log and room
 * ids, and a push timestamp. Parsing goes through JsonUtils, with 0 given as the fallback for the
 * numeric fields.
 */
package com.privetix.imlibrary.im.message;

import android.text.TextUtils;
import android.util.Log;

import com.valnetec.base.utils.JsonUtils;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONObject;

import unnamed.Logger2;

public class DispatchNewOrderMessage extends CocoMessage {

    public String categoryName;
    public String categoryIcon;
    public String serviceTypeName;
    public String serviceModeDesc;
    public int unitPrice;
    public int purchaseNum;
    public int totalPrice;
    public String remark;
    public int demandsLogId;
    public int roomId;
    public String cocosRoomId;
    public Long demandsPushTs;


    @Override
    public void setMessageData(String message) {
        super.setMessageData(message);
        // The raw payload is logged before the empty check, so empty messages still produce a log
        // line.
        Log.d("mytag", "派单弹窗消息:" + message);
        if (!TextUtils.isEmpty(message)) {
            try {
                // Any exception, from loading or from a field read, is caught below. Fields read
                // before it keep their new values, and later ones stay as they were.
                JSONObject jsonObject = JsonUtils.load(message);

                this.categoryName = JsonUtils.getString(jsonObject, "categoryName");
                this.categoryIcon = JsonUtils.getString(jsonObject, "categoryIcon");
                this.serviceTypeName = JsonUtils.getString(jsonObject, "serviceTypeName");
                this.serviceModeDesc = JsonUtils.getString(jsonObject, "serviceModeDesc");
                this.unitPrice = JsonUtils.getInt(jsonObject, "unitPrice", 0);
                this.purchaseNum = JsonUtils.getInt(jsonObject, "purchaseNum", 0);
                this.totalPrice = JsonUtils.getInt(jsonObject, "totalPrice", 0);
                this.remark = JsonUtils.getString(jsonObject, "remark");
                this.demandsLogId = JsonUtils.getInt(jsonObject, "demandsLogId", 0);
                this.roomId = JsonUtils.getInt(jsonObject, "roomId", 0);
                this.cocosRoomId = JsonUtils.getString(jsonObject, "cocosRoomId");
                // demandsPushTs is the only boxed field here; its fallback is 0L.
                this.demandsPushTs = JsonUtils.getLong(jsonObject, "demandsPushTs", 0L);
            } catch (Exception e) {
                Logger2.info("DispatchNewOrderMessage", "DispatchNewOrderMessage消息解析出错！");
                e.printStackTrace();
            }
        }
    }
}
