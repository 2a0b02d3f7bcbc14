/*
 * Declares the in-room service that CoreProxy registers under this interface, backed by the
 * RoomManagerPlugin it attaches to the room core. Entering and leaving, member paging, notices,
 * messages, seat requests and locks, settings, admin rights and invites run asynchronously and
 * report through IOperateCallback. Room state is read back through plain getters such as isInRoom,
 * getRoomId, getMembers, getMemberMap and isOwner. setSeatMute and clearRoomCache take no
 * callback.
 */
package unnamed;

import com.valnetec.base.http.model.ResultParams;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.voiceroom.plugin.IBaseRoomPlugin;
import com.hh.core.entity.info.ActiveBarInfo;
import com.hh.core.entity.info.RoomMember;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public interface RoomPlugin extends IBaseRoomPlugin {

    int DEFAULT_ROOM_TYPE = 12;
    String ANNOUNCEMENT_PREFIX = "房间公告：";

    void leaveRoom(IOperateCallback callback);

    /**
     * Returns an int as well as reporting through the callback, like sendMessage2 and loadMessages
     * in MessagePlugin.
     */
    int enterRoom3(String roomId, String password,String rtype, Integer charmLimit,
                   String gender,
                   IOperateCallback callback);

    ResultParams<List<ActiveBarInfo>> getActiveBars(
            IOperateCallback<List<ActiveBarInfo>> callback);

    boolean isInRoom();

    int getRoomId();

    /**
     * Members come back a page at a time, chosen by a string cursor and a limit.
     */
    void fetchRoomMembers(
            String cursor, int limit,
            Map extra,
            IOperateCallback<List<RoomMember>> callback);

    void sendRoomNotice(String noticeText, int noticeId,
                        String extData,
                        int mode,
                        IOperateCallback callback);

    void sendRoomMessage(String uuid, int type,
                         IOperateCallback callback);

    void applyForSeat(String uuid, int seatIdx, IOperateCallback callback);

    void lockSeat(int seatIdx, IOperateCallback callback);

    void changeRoomSettings(String password, int seat_num, int mic_close,
                            int charm,
                            IOperateCallback callback);

    void updateRoomInfo(int rtype, int charm, String rnotice, String name,
                        IOperateCallback callback);

    void inviteUsers(HashSet<Integer> uids, IOperateCallback callback);


    void setSeatMute(boolean mute, int seat);


    ResultParams<String> fetchRoomNotice(String trace,
                                         IOperateCallback<String> callback);

    void setAdmin(String uid, int value, IOperateCallback callback);

    RoomMember getMember(int uid);

    List<RoomMember> getMembers();

    HashSet<Integer> getBlockedUserIds();

    boolean isSeatOccupied(int seatIdx);

    boolean isMemberMuted(int uid);

    /**
     * Declared as a boxed Boolean, so unboxing a null return would throw NullPointerException.
     */
    Boolean isRecording();

    Map<Integer, RoomMember> getMemberMap();

    boolean isOwner();

    boolean isConnected();

    void clearRoomCache();
}
