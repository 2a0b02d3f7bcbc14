package com.hh.core.entity.info;

/**
 * One mic seat of a voice room: who sits on it (uid, -1 when empty; the sdk open id, name,
 * portrait and gender), its state (see SeatPlugin: 0 free, 1 occupied, 2 locked, 3 closed),
 * whether its mic is silenced and the role key of the seat's holder.
 */
public class SeatInfo {
    public int uid = -1;
    public int seatStatus;
    public String sdkOpenid = "";
    public String nickname = "";
    public String img = "";
    public int gender = -1;
    public boolean isSilenced;
    public String roleKey;
}
