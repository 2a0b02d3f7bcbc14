/*
 * Gives every IBaseRoomPlugin room callback an empty default on top of AbstractPlugin, so a
 * concrete plugin overrides only the events it handles. The void hooks do nothing and the boolean
 * hooks return false.
 */
package com.valnetec.voiceroom.plugin;

import com.valnetec.voiceroom.info.BaseRoomInfo;
import com.valnetec.voiceroom.net.manager.plugin.AbstractPlugin;

import java.util.Map;

public abstract class BaseRoomPlugin extends AbstractPlugin implements IBaseRoomPlugin {
    @Override
    public void onEnterRoom(BaseRoomInfo roomInfo, Map map) {

    }

    @Override
    public void onExitRoom(BaseRoomInfo roomInfo, Map map) {

    }

    /**
     * A subclass that acts on a kick, user entry, user exit or tips event overrides the matching
     * hook and chooses its own return value.
     */
    @Override
    public boolean onKickRoom(BaseRoomInfo roomInfo, int version, String reason) {
        return false;
    }

    @Override
    public boolean onUserEnterRoom(BaseRoomInfo roomInfo, Map map) {
        return false;
    }

    @Override
    public boolean onUserExitRoom(BaseRoomInfo roomInfo, Map map) {
        return false;
    }

    @Override
    public void onRoomInfoUpdate(BaseRoomInfo roomInfo) {

    }

    @Override
    public void onAttributeUpdate(BaseRoomInfo roomInfo, int flag, long version, Map context) {

    }

    @Override
    public void onRoomInfoSync(BaseRoomInfo roomInfo, int flag, long version, Map context) {

    }

    @Override
    public boolean onRoomTips(BaseRoomInfo roomInfo, Map map) {
        return false;
    }
}
