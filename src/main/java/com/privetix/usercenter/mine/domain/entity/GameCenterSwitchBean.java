package com.privetix.usercenter.mine.domain.entity;

/**
 * The game-centre switch of a channel, as the server answers it: data.status is the switch value.
 */
public class GameCenterSwitchBean {

    public int code;

    public String msg;

    public Data data;

    public static class Data {
        public int status;
    }
}
