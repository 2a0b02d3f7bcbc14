/*
 * Static entry point to the room layer. init stores the context and the room-info class, then
 * passes the same params on to NetworkClient; unInit only tears down NetworkClient. The room core
 * is a lazily built singleton: getCore creates a RoomCore for the stored class on first use, and
 * setRoomCore lets a caller supply its own core as long as none exists yet. The other methods
 * forward to NetworkClient for account listeners and the controller, and to IMClient for messaging
 * objects and a per-uid database.
 */
package com.valnetec.room;

import android.content.Context;

import com.valnetec.base.db.IDatabaseExecutor;
import com.valnetec.net.auth.OnAccountListener;
import com.valnetec.net.client.NetworkClient;
import com.valnetec.net.server.ILdController;
import com.valnetec.room.core.IRoomCore;
import com.valnetec.room.core.RoomCore;
import com.valnetec.room.info.BaseRoomInfo;

import unnamed.IMClient;
import unnamed.MessageManager2;
import unnamed.MessageResolver2;
import unnamed.TalkApi;

public class RoomClient {
    private static final String TAG = "RoomClient";
    private static Context sContext;
    /**
     * Volatile so that the unlocked null check in getCore sees a core that another thread has
     * fully published.
     */
    private static volatile IRoomCore sRoomCore;
    private static Class<? extends BaseRoomInfo> sRoomInfoClass;

    public RoomClient() {
    }

    public static Context getContext() {
        return sContext;
    }

    public static void init(RoomInitParams params) {
        sContext = params.context;
        sRoomInfoClass = params.roomInfoClass;
        NetworkClient.init(params);
    }

    public static void unInit() {
        NetworkClient.unInit();
    }

    /**
     * Throws if a core exists already, including one built by an earlier getCore call, so an
     * injected core must be set before the first getCore.
     */
    public static synchronized void setRoomCore(IRoomCore roomCore) {
        if(sRoomCore != null) {
            throw new IllegalStateException("RoomClient the RoomCore already set ,RoomCore : " + sRoomCore);
        } else {
            sRoomCore = roomCore;
        }
    }

    public static IRoomCore getCore() {
        if(sRoomCore == null) {
            synchronized(RoomClient.class) {
                if(sRoomCore == null) {
                    // Falls back to BaseRoomInfo when init never ran or gave a null class, so init
                    // must run before the first getCore for a custom room-info type to take
                    // effect.
                    IRoomCore core = new RoomCore(sRoomInfoClass == null?BaseRoomInfo.class:sRoomInfoClass);
                    core.init();
                    // Published only after core.init() returns, so no thread gets a core that has
                    // not been initialised.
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

    public static MessageManager2 getMessenger() {
        return IMClient.getMessageManager();
    }

    public static TalkApi getTalkProcessor() {
        return IMClient.getLogicHandler();
    }

    public static MessageResolver2 getMessageResolver() {
        return IMClient.getStatisticsHandler();
    }

    static IDatabaseExecutor openIMDatabase(String uid) {
        return IMClient.getDatabase(uid);
    }
}
