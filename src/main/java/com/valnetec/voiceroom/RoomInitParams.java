/*
 * Extends the network start-up parameters with the room info class that RoomClient.init records; a
 * null class lets getCore fall back to the default class or to BaseRoomInfo.
 */
package com.valnetec.voiceroom;

import android.content.Context;

import com.valnetec.voiceroom.info.BaseRoomInfo;
import com.valnetec.voiceroom.net.NetworkInitParams;
import com.valnetec.voiceroom.net.server.IAccountLogic;

public class RoomInitParams extends NetworkInitParams {
  public final Class<? extends BaseRoomInfo> roomInfoClass;

  public RoomInitParams(Context context, boolean autoLogin, IAccountLogic ldlc, Class<? extends BaseRoomInfo> roomInfoClass) {
    super(context, autoLogin, ldlc);
    this.roomInfoClass = roomInfoClass;
  }

  public RoomInitParams(RoomInitParams params) {
    super(params);
    this.roomInfoClass = params.roomInfoClass;
  }
}
