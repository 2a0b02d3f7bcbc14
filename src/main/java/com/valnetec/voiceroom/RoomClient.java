/*
 * Keeps the process-wide room client state in static fields: init stores the context and the
 * chosen room info class and starts NetworkClient, and getCore lazily builds a single RoomCore
 * from that class on first use. A core can instead be injected once through setRoomCore, which
 * throws if one already exists. unInit clears the class and the core so the next getCore builds a
 * new one, but it keeps the context and the default class. The remaining static methods pass
 * straight through to NetworkClient or ComponentFactory.
 */
package com.valnetec.voiceroom;

import android.content.Context;

import com.valnetec.base.db.IDatabaseExecutor;
import com.valnetec.base.log.SLog;
import com.valnetec.voiceroom.core.IRoomCore;
import com.valnetec.voiceroom.core.RoomCore;
import com.valnetec.voiceroom.info.BaseRoomInfo;
import com.valnetec.voiceroom.net.auth.OnAccountListener;
import com.valnetec.voiceroom.net.client.NetworkClient;
import com.valnetec.voiceroom.net.server.ILdController;

import unnamed.ComponentFactory;
import unnamed.MessageService;
import unnamed.MessageResolver;
import unnamed.TalkProcessor2;

public class RoomClient {
  private static final String TAG = "RoomClient";
  private static Context sContext;
  private static Class<? extends BaseRoomInfo> sRoomInfoClass;
  private static Class<? extends BaseRoomInfo> sDefRoomInfoClass;
  /**
   * Volatile so that the unlocked first check in getCore only sees a core once it has been fully
   * assigned.
   */
  private static volatile IRoomCore sRoomCore;

  public static Context getContext() {
    return sContext;
  }

  public static void init(RoomInitParams params) {
    SLog.i("RoomClient", "init  params.roomInfoClass = " + params.roomInfoClass);
    sContext = params.context;
    sRoomInfoClass = params.roomInfoClass;
    NetworkClient.init(params);
  }

  public static void unInit() {
    SLog.i("RoomClient", "unInit()");
    NetworkClient.unInit();
    sRoomInfoClass = null;
    sRoomCore = null;
  }

  /**
   * Uses the same RoomClient.class lock as getCore, so injection and lazy creation cannot both
   * install a core; a second call without unInit in between throws.
   */
  public static synchronized void setRoomCore(IRoomCore roomCore) {
    SLog.i("RoomClient", "setRoomCore");
    if(sRoomCore != null) {
      throw new IllegalStateException("RoomClient the RoomCore already set ,RoomCore : " + sRoomCore);
    } else {
      sRoomCore = roomCore;
    }
  }

  /**
   * Read only when getCore first builds a core and init supplied no class; changing it after that
   * has no effect on the existing core.
   */
  public static void setDefRoomInfoClass(Class<? extends BaseRoomInfo> infoCls) {
    sDefRoomInfoClass = infoCls;
  }

  public static IRoomCore getCore() {
    if(sRoomCore == null) {
      synchronized(RoomClient.class) {
        if(sRoomCore == null) {
          // Prefer the class given at init, then the default one, then BaseRoomInfo
          Object roomInfoClass = sRoomInfoClass;
          if(roomInfoClass == null) {
            if(sDefRoomInfoClass != null) {
              roomInfoClass = sDefRoomInfoClass;
            } else {
              roomInfoClass = BaseRoomInfo.class;
            }
          }

          // The core is initialized before it is stored in the field, so no caller of getCore
          // receives a core whose init has not run.
          IRoomCore core = new RoomCore((Class)roomInfoClass);
          core.init();
          sRoomCore = core;
        }
      }
    }

    return sRoomCore;
  }

  public static ILdController getLdController() {
    return NetworkClient.getLdController();
  }

  public static boolean addOnAccountListener(OnAccountListener listener) {
    return NetworkClient.addOnAccountListener(listener);
  }

  public static boolean removeAccountListener(OnAccountListener listener) {
    return NetworkClient.removeAccountListener(listener);
  }

  public static MessageService getMessenger() {
    return ComponentFactory.getMessenger();
  }

  public static TalkProcessor2 getTalkProcessor() {
    return ComponentFactory.getTalkProcessor();
  }

  public static MessageResolver getMessageResolver() {
    return ComponentFactory.getMessageResolver();
  }

  static IDatabaseExecutor openIMDatabase(String userId) {
    return ComponentFactory.openDatabase(userId);
  }
}
