package com.valnetec.room.plugin;

import com.valnetec.net.manager.plugin.IManagerPlugin;

/** Passes the room's events on to the app: its notifier gets each one after the room plugins. */
public interface IBaseNotifyPlugin extends IManagerPlugin {

    IBaseRoomPlugin getNotifier();
}
