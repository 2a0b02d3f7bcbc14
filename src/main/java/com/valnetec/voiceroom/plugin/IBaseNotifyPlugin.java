package com.valnetec.voiceroom.plugin;

import com.valnetec.voiceroom.net.manager.plugin.IManagerPlugin;

/** Passes the room's events on to the app: its notifier gets each one after the room plugins. */
public interface IBaseNotifyPlugin extends IManagerPlugin {

    IBaseRoomPlugin getNotifier();
}
