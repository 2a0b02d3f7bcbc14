/*
 * Network init parameters plus the room-info class that RoomClient.init stores and getCore uses to
 * build the room core; the copy constructor carries that class over along with the base fields.
 */
package com.valnetec.room;

import android.content.Context;

import com.valnetec.net.NetworkInitParams;
import com.valnetec.net.server.IAccountLogic;
import com.valnetec.room.info.BaseRoomInfo;

public class RoomInitParams extends NetworkInitParams {
    public final Class<? extends BaseRoomInfo> roomInfoClass;

    public RoomInitParams(Context context, boolean bInteral, IAccountLogic accountLogic, Class<? extends BaseRoomInfo> roomInfoClass) {
        super(context, bInteral, accountLogic);
        this.roomInfoClass = roomInfoClass;
    }

    public RoomInitParams(RoomInitParams params) {
        super(params);
        this.roomInfoClass = params.roomInfoClass;
    }
}
