/*
 * Gives room plugins no-op versions of the room callbacks below, so a subclass overrides only the
 * events it needs; each boolean hook here returns false and each void hook does nothing.
 */
package com.valnetec.room.plugin;

import com.valnetec.net.manager.plugin.AbstractPlugin;
import com.valnetec.room.info.BaseRoomInfo;

import java.util.Map;

/**
 * 房间模块插件
 */
public abstract class BaseRoomPlugin extends AbstractPlugin implements IBaseRoomPlugin {

  @Override
  public boolean onUserEnterRoom(BaseRoomInfo roomInfo, Map member) {
    return false;
  }

  @Override
  public boolean onUserExitRoom(BaseRoomInfo roomInfo, Map member) {
    return false;
  }

  @Override
  public void onEnterRoom(BaseRoomInfo roomInfo, Map data) {

  }

  @Override
  public void onExitRoom(BaseRoomInfo roomInfo, Map data) {

  }

  @Override
  public boolean onKickRoom(BaseRoomInfo roomInfo, int type, String message) {
    return false;
  }

  @Override
  public void onRoomInfoUpdate(BaseRoomInfo roomInfo) {

  }

  /**
   * The type, the memberIds value, which arrives as one long, and the data map are all ignored by
   * this default.
   */
  @Override
  public void onAttributeUpdate(BaseRoomInfo info, int type, long memberIds, Map data) {

  }

  @Override
  public void onRoomInfoSync(BaseRoomInfo info, int type, long memberIds, Map data) {

  }

  @Override
  public boolean onRoomTips(BaseRoomInfo info, Map data) {
    return false;
  }
}
