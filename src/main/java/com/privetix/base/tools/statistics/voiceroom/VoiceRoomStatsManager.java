/*
 * Sends voice room analytics events through StatsReporter from a lazily created singleton.
 * Exposure and click events share one event id and differ in the click code (4 for exposure, 1 for
 * click). A click also saves the ad id and position in VoiceRoomReportState, and
 * reportVoiceRoomState reads them back, so a state report reflects the most recent click.
 * Online-duration reports take their event id and name from the type through buildVoiceRoomEvent,
 * while consume events use a separate fixed id; both kinds send empty string ids as "0".
 */
package com.privetix.base.tools.statistics.voiceroom;

import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import unnamed.VoiceRoomExposureReporter;
import unnamed.SkeletonDI;
import unnamed.VoiceRoomReportState;
import unnamed.DebugLogger;
import unnamed.StatsReporter;

public class VoiceRoomStatsManager implements VoiceRoomExposureReporter {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportPosition {
    }

    public static final int ITEM_BANNER = 1;
    public static final int ITEM_CARD = 2;
    public static final int ITEM_LIST = 3;
    public static final int ITEM_FLOAT = 4;
    public static final int ITEM_TOP = 5;
    public static final int ITEM_SIDE = 6;
    public static final int ITEM_AD = 7;
    public static final int ITEM_RECOMMEND = 8;

    @Retention(RetentionPolicy.SOURCE)
    public @interface VoiceRoomRole {
    }

    //主持人在线时长、用户语音房间停留时长、嘉宾语音房间在线时长、老板位语音房间在线时长
    public static final int ONLINE_USER_ROOM = 5;
    /**
     * Chained from ONLINE_USER_ROOM = 5, giving boss 6, guest 7 and host duration 8.
     * buildVoiceRoomEvent switches on these values, so changing the base shifts every type code.
     */
    public static final int ONLINE_BOSS_ROOM = ONLINE_USER_ROOM + 1;
    public static final int ONLINE_GUEST_ROOM = ONLINE_BOSS_ROOM + 1;
    public static final int ONLINE_HOST_DURATION = ONLINE_GUEST_ROOM + 1;


    /**
     * Declared volatile so that a thread taking the unlocked path in getInstance sees a fully
     * constructed object.
     */
    public static volatile VoiceRoomStatsManager instance = null;
    /**
     * Derived from the online type codes: ROLE_HOST = 8 - 4 = 4, ROLE_GUEST = 7 - 2 = 5, ROLE_BOSS
     * is the literal 6 and ROLE_VIP = 5 + 2 = 7. Some role values therefore equal online type
     * codes; for example, ROLE_GUEST equals ONLINE_USER_ROOM.
     */
    public static final int ROLE_HOST = ONLINE_HOST_DURATION - 4;
    public static final int ROLE_GUEST = ONLINE_GUEST_ROOM - 2;
    public static final int ROLE_BOSS = 6;
    public static final int ROLE_VIP = ONLINE_USER_ROOM + 2;
    /**
     * When true, reportVoiceRoomDetail also writes the built map to the Android error log.
     */
    public static boolean logEnabled = false;

    private VoiceRoomStatsManager() {
    }

    /**
     * Double-checked locking: the first check skips the class lock once the instance exists. The
     * second check, inside the lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static VoiceRoomStatsManager getInstance() {
        if (instance == null) {
            synchronized (VoiceRoomStatsManager.class) {
                if (instance == null) {
                    instance = new VoiceRoomStatsManager();
                }
            }
        }
        return instance;
    }


    /**
     * Exposure event with click code 4 and the bid sent as hostid; unlike a click, it leaves
     * VoiceRoomReportState unchanged.
     */
    @Override
    public void reportExposure(int adId,final String houseId, final String bid,
                               int position, int actLocation) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("eid", "130730000026");
        paramsMap.put("ename", "语音房间");
        paramsMap.put("adid", adId);
        paramsMap.put("click", 4);
        paramsMap.put("hostid", bid);
        paramsMap.put("houseid", houseId);
        paramsMap.put("position", position);
        paramsMap.put("userid", SkeletonDI.getInstance().getUserModule().getUserId());
        paramsMap.put("auction", actLocation);
        StatsReporter.reportEvent("", paramsMap);
    }

    /**
     * Stores the position and adId in VoiceRoomReportState before reporting, so later
     * reportVoiceRoomState calls reuse them. Sends the same event id as exposure, with click code
     * 1.
     */
    public void reportVoiceRoomClick(int adId, String houseId, String hostId, int position, int actLocation) {
        DebugLogger.info("bingo Log", "hostId：" + hostId);
        DebugLogger.info("devtrace","VoiceRoomStatsManager.reportVoiceRoomClickEvent called report voice room position " +position);
        VoiceRoomReportState.getInstance().setReportPosition(position);
        VoiceRoomReportState.getInstance().setReportAdId(adId);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("eid", "130730000026");
        paramsMap.put("ename", "语音房间");
        paramsMap.put("adid", adId);
        paramsMap.put("click", 1);
        paramsMap.put("hostid", hostId);
        paramsMap.put("houseid", houseId);
        paramsMap.put("position", position);
        paramsMap.put("auction", actLocation);
        paramsMap.put("userid", SkeletonDI.getInstance().getUserModule().getUserId());
        StatsReporter.reportEvent("", paramsMap);

    }

    /**
     * The caller's state becomes the click code, while adid and position are read from
     * VoiceRoomReportState, i.e. the values saved by the last reportVoiceRoomClick.
     */
    public void reportVoiceRoomState(int state, String hostId, String houseId, int auction) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("eid", "130730000026");
        paramsMap.put("ename", "语音房间");
        paramsMap.put("adid", VoiceRoomReportState.getInstance().getReportAdId());
        paramsMap.put("click", state);
        paramsMap.put("hostid", hostId);
        paramsMap.put("houseid", houseId);
        paramsMap.put("position", VoiceRoomReportState.getInstance().getReportPosition());
        paramsMap.put("userid", SkeletonDI.getInstance().getUserModule().getUserId());
        paramsMap.put("auction", auction);
        StatsReporter.reportEvent("", paramsMap);

    }


    /**
     * 主持人、老板位和嘉宾位在线时长的统计
     *
     * @param type    主持人在线时长、用户语音房间停留时长、嘉宾语音房间在线时长、老板位语音房间在线时长
     * @param bossBid 老板位的bid
     * @param hostBid 主持人的bid
     * @param houseId 房间的id
     */
    public void reportVoiceRoomDetail(int type, String bossBid, String hostBid, String houseId, String time,
                                      int micCount, int position, String vipNum, String actMainId, int indexNum,
                                      int actReportLocation) {
        // bossBid, hostBid and houseId must be non-null, since isEmpty is called on them; empty
        // values are sent as "0". The time argument is sent under onlineNum.
        Map<String, Object> map = buildVoiceRoomEvent(type);
        map.put("openMicrophone", micCount);//上麦的人数 open microphone
        map.put("position", position);
        map.put("recoreid", actMainId);
        map.put("bossBid", bossBid.isEmpty() ? "0" : bossBid);//老板位的bid
        map.put("vipNum", vipNum);
        map.put("indexNum", indexNum);
        map.put("hostid", hostBid.isEmpty() ? "0" : hostBid);//主持人的bid
        map.put("houseid", houseId.isEmpty() ? "0" : houseId);//房间的id
        map.put("onlineNum", time);
        map.put("actLocation", actReportLocation);//上报位置
        // Unlike the other methods here, this passes the eid itself as the event name.
        StatsReporter.reportEvent(map.get("eid").toString(), map);
        // userBid is in the map only for ONLINE_USER_ROOM and ONLINE_GUEST_ROOM, so for boss or
        // host types the log shows userBid=null.
        if (logEnabled) {
            Log.e("vivid", "eid=" + map.get("eid") + "ename=" + map.get("ename") + ";bossBid=" + map.get("bossBid") + ";recoreid=" + map.get("recoreid") +
                    ";hostID=" + map.get("hostid") + "houseId=" + map.get("houseid") + ";onlineNum=" + map.get("onlineNum") +
                    ";openMicrophone=" + map.get("openMicrophone") + ";position=" + map.get("position") + ";vipNum" + map.get("vipNum") +
                    ";userBid=" + map.get("userBid") + ";indexNum=" + map.get("indexNum") + ";actLocation=" + map.get("actLocation"));
        }
    }

    /**
     * Maps the duration type to an eid and ename. Any type other than boss, guest or host
     * duration, including ONLINE_USER_ROOM, keeps the default user-online pair; the last case
     * needs no break because it ends the switch.
     */
    private Map<String, Object> buildVoiceRoomEvent(int type) {
        Map<String, Object> eventMap = new HashMap<>();
        String eid = "130730000036";
        String ename = "用户语音房间在线";
        switch (type) {
            case ONLINE_BOSS_ROOM:
                eid = "130730000039";
                ename = "老板位语音房间在线";
                break;
            case ONLINE_GUEST_ROOM:
                eid = "130730000038";
                ename = "嘉宾语音房间在线";
                break;
            case ONLINE_HOST_DURATION:
                eid = "130730000027";
                ename = "主持人在线时长";
        }
        eventMap.put("eid", eid);
        eventMap.put("ename", ename);
        // 用户和嘉宾的在线统计附带当前用户的bid
        if (type == ONLINE_GUEST_ROOM || type == ONLINE_USER_ROOM) {
            eventMap.put("userBid", SkeletonDI.getInstance().getUserModule().getUserId());
        }
        return eventMap;
    }

    /**
     * 上报消费行为事件
     * @param bossPlace 老板位的bid
     * @param consumeId 消费品id
     * @param consumeType 消费品类型
     * @param hostbid 主持人bid
     * @param houseid 房间id
     * @param position 位置
     * @param toBid 赠送打赏的bid
     * @param userPosition 用户位置
     */
    public void reportConsumeEvent(String bossPlace, String consumeId, int consumeType, String hostbid, String houseid, int position, String toBid, int userPosition) {
        // All four string ids must be non-null, and empty ones are sent as "0". consumeType,
        // position and userPosition are sent unchanged, the current user id is added as userBid,
        // and the eid is again passed as the event name.
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("eid", "130730000040");
        eventMap.put("ename", "语音房间消费行为事件");
        eventMap.put("bossBid", bossPlace.isEmpty() ? "0" : bossPlace);
        eventMap.put("consumeId", consumeId.isEmpty() ? "0" : consumeId);
        eventMap.put("consumeType", consumeType);
        eventMap.put("hostid", hostbid.isEmpty() ? "0" : hostbid);
        eventMap.put("houseid", houseid.isEmpty() ? "0" : houseid);
        eventMap.put("position", position);
        eventMap.put("toBid", toBid.isEmpty() ? "0" : toBid);
        eventMap.put("userPosition", userPosition);
        eventMap.put("userBid", SkeletonDI.getInstance().getUserModule().getUserId());
        StatsReporter.reportEvent(eventMap.get("eid").toString(), eventMap);
    }


}
