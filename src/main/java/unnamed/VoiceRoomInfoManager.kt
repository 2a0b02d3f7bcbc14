/*
 * Keeps the client-side state of one voice room: the latest room snapshot, a bid-keyed map of
 * member entries, the caller's own entry, and side collections for the mic queue, song orders,
 * singers, blacklist, admins, mute deadlines and role history. updateRoomData seeds the member map
 * from the snapshot, and addMember and removeMember keep it current. updateSeatInfos then overlays
 * seat positions from the seat list, which later seat queries, role checks and counts read. Member
 * uids come from matching each bid against an SDK sdkOpenid, and seat lookups go through uid. Map
 * writes are grouped under synchronized(operateEntityMap).
 */
package unnamed

import android.text.TextUtils

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.constant.GuardLevel
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomGiftBoxEntity
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomUpdateUIEvent
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceRoomActivity
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.nobility.entity.NobilityEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.PluginType
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketInfoListEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomPluginEntity
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin
import com.hh.core.entity.info.RoomMember
import com.hh.core.entity.info.SeatInfo

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet

/**
 * Base manager holding voice room information.
 */
abstract class VoiceRoomInfoManager : VoiceRoomStatus {
    /**
     * Latest snapshot passed to updateRoomData; null before the first update and after
     * clearRoomInfo, in which case getRoomId returns "0" and the plugin, nobility and background
     * queries fall back to their defaults.
     */
    private var roomBaseInfoEntity: VoiceRoomBaseInfoEntity? = null
    /**
     * The caller's own entry, found by comparing bids with the account bid. updateOnlineMembers
     * and addMember set it to the very object stored in operateEntityMap, while updateSeatInfos
     * sets it to entity.clone(), so the two references are not always the same object.
     */
    private var selfOperateEntity: VoiceRoomOperateEntity? = null
    /**
     * Song-order queue keyed by bid; like the other lazy collections below it is created empty by
     * its factory object on first access.
     */
    private val orderUserMap: ConcurrentHashMap<String, BaseHunterInfoEntity> by lazy {
        OrderUserMapFactory.create()
    }
    private val singerUserMap: ConcurrentHashMap<String, BaseHunterInfoEntity> by lazy {
        SingerUserMapFactory.create()
    }
    /**
     * Mic queue keyed by bid; getMicLineUpList only returns entries whose bid also has a member
     * entry.
     */
    private val micLineUpMap: ConcurrentHashMap<String, BaseHunterInfoEntity> by lazy {
        MicLineUpMapFactory.create()
    }
    /**
     * Member entries keyed by bid. The map object is also the monitor that updateRoomData,
     * addMember, removeMember, removeMemberByUid, updateMemberUid, updateSeatInfos,
     * getOperateEntityByUid and getVipCountText lock on.
     */
    private val operateEntityMap: ConcurrentHashMap<String, VoiceRoomOperateEntity> = ConcurrentHashMap()
    /**
     * Bids of blacklisted members, held in sorted order by the skip-list set; replaced by
     * setBlackList, added to by addBlack and updateOnlineMembers.
     */
    private val blackList: ConcurrentSkipListSet<String> by lazy { BlackListFactory.create() }
    /**
     * Bid to mute deadline as a string, written by setNoSendMessage and merged from the snapshot
     * by updateRoomData; isNoSendMessage parses it as epoch seconds.
     */
    private val noSendMessageMap: ConcurrentHashMap<String, String> by lazy {
        NoSendMessageMapFactory.create()
    }
    private val adminList: ConcurrentSkipListSet<String> by lazy { AdminListFactory.create() }
    private val favorMemberMap: ConcurrentHashMap<String, FavorInfoEntity> by lazy {
        FavorMemberMapFactory.create()
    }
    /**
     * Role each bid had before its first setMemberRole call; later calls never overwrite it, and
     * clearRoomInfo empties it.
     */
    private val roleTypeMap: ConcurrentHashMap<String, Int> by lazy { RoleTypeMapFactory.create() }
    /**
     * 禁言时长 秒
     */
    private val muteDurationSec = 15 * 60
    /**
     * Set through setMuted; clearRoomInfo leaves it alone, only resetRoom turns it off.
     */
    private var muted = false
    /**
     * True when the own roleType in the snapshot is 3; read by isHost and getSelfRoomStatus.
     */
    private var realHost = false
    private var locked = false
    private var roomMode = 0
    private var roleType = 0
    // The room type VoiceRoomManager last set; it decides the seat layout (4 is the singer room).
    private var micLimit = 0
    /**
     * Backing value of getSeatCount and setSeatCount; starts at -1 and is not reset by
     * clearRoomInfo.
     */
    private var status = -1
    /**
     * Backing value of getAudienceCount and setAudienceCount.
     */
    private var subStatus = 0
    /**
     * Counter changed only through incrementUpdateCount and resetUpdateCount; clearRoomInfo does
     * not touch it.
     */
    private var updateCount = 0
    private var initialized = false
    private val tag = this.javaClass.simpleName
    private var lastGift: GiftEntity? = null
    private var rocketInfoList: RocketInfoListEntity? = null
    /** The own entrance animation was queued in this room (RefreshRoomStateTask queues it once). */
    private var selfEnterShown = false
    private var giftBoxEntity: VoiceRoomGiftBoxEntity? = null


    /**
     * clearRoomInfo resets this flag to false.
     */
    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    /**
     * Checks if the room is initialized.
     */
    fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * Gets the room ID.
     */
    fun getRoomId(): String = roomBaseInfoEntity?.voiceRoom?.roomId ?: "0"

    /**
     * Gets the count of online users.
     */
    fun getOnlineCount(): Int {
        // An empty member map means nothing has been merged yet, so the count falls back to the
        // snapshot's online list size, or 0 when there is no snapshot or list.
        return if (operateEntityMap.size <= 0) {
            roomBaseInfoEntity?.onlineMemberList?.size ?: 0
        } else {
            operateEntityMap.size
        }
    }

    /**
     * Compares the room type against the strings "3" and "4". A null snapshot or type yields the
     * Int 1, which matches neither branch and gives the default background; type "4" also gives
     * that same drawable.
     */
    fun getRoomBackground() = with(roomBaseInfoEntity) {
        when (this?.voiceRoom?.roomType ?: 1) {
            3.toString() -> {
                R.drawable.voice_bg_make_friend_voice_room
            }

            4.toString() -> {
                R.drawable.voicehall_voice_room_default_bg
            }

            else -> {
                R.drawable.voicehall_voice_room_default_bg
            }
        }
    }

    /**
     * 获取声波房基础信息
     */
    fun getRoomBaseInfoEntity(): VoiceRoomBaseInfoEntity? {
        return roomBaseInfoEntity
    }

    /**
     * 获取自己的Operate数据
     */
    fun getSelfOperateEntity(): VoiceRoomOperateEntity? {
        return selfOperateEntity
    }

    fun getRocketInfoList(): RocketInfoListEntity? {
        return rocketInfoList
    }

    fun setRocketInfoList(rocketInfoList: RocketInfoListEntity?) {
        this.rocketInfoList = rocketInfoList
    }

    fun getOperateEntityMap(): ConcurrentHashMap<String, VoiceRoomOperateEntity> {
        return operateEntityMap
    }

    fun getFavorMembers(): ConcurrentHashMap<String, FavorInfoEntity> {
        return favorMemberMap
    }

    /**
     * Walks the seats in order and scans every member for a matching uid. Results go into an
     * insertion-ordered map keyed by uid, so the list follows seat order and a uid found on two
     * seats appears once, at its first seat. A null seat service or seat list yields an empty
     * list.
     */
    fun getSeatOperateList(): MutableList<VoiceRoomOperateEntity> {
        val seat = CoreProxy.getService(SeatPlugin::class.java)
        val mSequence = seat?.getSeats()
        val mSet = mutableMapOf<Int, VoiceRoomOperateEntity>()
        mSequence?.forEach { seatInfo ->
            operateEntityMap.forEach { (s: String, voiceRoomOperateEntity: VoiceRoomOperateEntity) ->
                if (seatInfo.uid == voiceRoomOperateEntity.roomMemberEntity.uid) {
                    mSet[seatInfo.uid] = voiceRoomOperateEntity
                }
            }
        }
        return mSet.values.toMutableList()
    }


    /**
     * Queued users without a member entry are left out of the result but stay in the queue. Both
     * maps are ConcurrentHashMaps, so the order is their iteration order, not queue order.
     */
    fun getMicLineUpList(): List<BaseHunterInfoEntity> {
        val arr = mutableListOf<BaseHunterInfoEntity>()
        getMicLineUpMap().forEach(action = { lineUpEntity ->
            operateEntityMap.forEach { (_, operateEntity) ->
                if (lineUpEntity.key == operateEntity.roomMemberEntity.bid) {
                    arr.add(lineUpEntity.value)
                }
            }
        })
        return arr
    }

    fun getGiftBoxEntity(): VoiceRoomGiftBoxEntity? {
        return giftBoxEntity
    }

    fun setGiftBoxEntity(giftBoxEntity: VoiceRoomGiftBoxEntity) {
        this.giftBoxEntity = giftBoxEntity
    }

    /**
     * 获取房间成员列表
     */
    fun getMemberList(): MutableList<VoiceRoomMemberEntity> {
        // Same fallback as getOnlineCount: the snapshot's online list while the member map is
        // empty. The returned list is new on each call, but the member objects in it are the ones
        // held by the map.
        val list = mutableListOf<VoiceRoomMemberEntity>()
        if (operateEntityMap.size <= 0) {
            list.addAll(roomBaseInfoEntity?.onlineMemberList ?: emptyList())
        } else {
            operateEntityMap.forEach { (_, memberEntity) ->
                list.add(memberEntity.roomMemberEntity)
            }
        }
        return list
    }

    /**
     * 更新房间数据
     */
    fun updateRoomData(voiceRoomBaseInfoEntity: VoiceRoomBaseInfoEntity) {
        // Registers this manager with VoiceRoomPluginManager under its runtime class; resetRoom
        // removes the same key.
        VoiceRoomPluginManager.putPlugin(this.javaClass, this)
        Logger2.info(
            tag,
            "updateRoomData roomId = ${voiceRoomBaseInfoEntity.voiceRoom?.cocosRoomId}"
        )
        // Under the member-map lock: swap the snapshot, merge its online members into the map (the
        // map is not cleared, so entries of members missing from the snapshot stay), then copy the
        // own role; only roleType 3 sets realHost.
        synchronized(operateEntityMap) {
            roomBaseInfoEntity = voiceRoomBaseInfoEntity
            updateOnlineMembers(voiceRoomBaseInfoEntity)
            setRoleType(voiceRoomBaseInfoEntity.voiceRoomMember?.roleType ?: 0)
            setRealHost((voiceRoomBaseInfoEntity.voiceRoomMember?.roleType ?: 0) == 3)
            // Runs after updateOnlineMembers, so when extra is present its list replaces the
            // blacklist, including bids just added from members flagged isBlack.
            voiceRoomBaseInfoEntity.extra?.let {
                setBlackList(it.blackList)
            }
            val noSendMessage = voiceRoomBaseInfoEntity.extra?.noSendMessage
            // Mute deadlines are merged, not replaced: bids absent from the snapshot keep their
            // earlier value.
            if (noSendMessage != null) {
                getNoSendMessageMap().putAll(noSendMessage)
            }
        }
    }

    /**
     * Builds a fresh entry for each online member in the snapshot and puts it under the bid,
     * replacing any existing entry with one that holds only the member, room id and room name. The
     * uid is copied from the SDK member whose sdkOpenid equals the bid; without a match the member
     * keeps the uid the snapshot gave it.
     */
    private fun updateOnlineMembers(voiceRoomBaseInfoEntity: VoiceRoomBaseInfoEntity) {
        val room = CoreProxy.getService(RoomPlugin::class.java)
        val roomSequence = room.getMembers()
        voiceRoomBaseInfoEntity.onlineMemberList?.forEach { roomMemberEntity ->
            roomSequence.forEach {
                if (roomMemberEntity.bid == it.sdkOpenid) {
                    roomMemberEntity.uid = it.uid
                }
            }
            VoiceRoomOperateEntity().let { voiceRoomOperateEntity ->
                voiceRoomOperateEntity.roomMemberEntity = roomMemberEntity
                voiceRoomOperateEntity.roomId = voiceRoomBaseInfoEntity.voiceRoom?.roomId ?: ""
                voiceRoomOperateEntity.roomName = voiceRoomBaseInfoEntity.voiceRoom?.roomName ?: ""
                // The own entry and the map entry are the same object here, so writes through
                // either reference are shared until updateSeatInfos replaces the own entry.
                if (voiceRoomOperateEntity.roomMemberEntity.bid ==
                    SkeletonDI.appCmp().accountManager.accountBid
                ) {
                    selfOperateEntity = voiceRoomOperateEntity
                }
                // Members flagged isBlack are added to the blacklist, but the extra list in
                // updateRoomData can replace the set right after.
                if (voiceRoomOperateEntity.roomMemberEntity.isBlack) {
                    getBlackList().add(voiceRoomOperateEntity.roomMemberEntity.bid)
                }
                operateEntityMap[voiceRoomOperateEntity.roomMemberEntity.bid] =
                    voiceRoomOperateEntity
            }

        }
    }

    /**
     * Copies the previous snapshot's favor info onto the new one, overwriting whatever the new one
     * carries, before updateRoomData replaces the snapshot. The callback runs synchronously on the
     * calling thread once the update is done.
     */
    fun updateRoomDataWithCallback(
        voiceRoomBaseInfoEntity: VoiceRoomBaseInfoEntity,
        callback: () -> Unit
    ) {
        roomBaseInfoEntity?.let {
            voiceRoomBaseInfoEntity.favorRoomInfoEntity = it.favorRoomInfoEntity
        }
        updateRoomData(voiceRoomBaseInfoEntity)
        callback()
    }

    /**
     * 是否在麦序列表内
     */
    fun isInMicLineUp(bid: String): Boolean {
        return getMicLineUpMap().containsKey(bid)
    }

    /**
     * 是否在点歌列表内
     */
    fun isInOrderList(bid: String): Boolean {
        return getOrderUserMap().containsKey(bid)
    }

    /**
     * 是否在唱歌列表内
     */
    fun isSinger(bid: String): Boolean {
        return getSingerUserMap().containsKey(bid)
    }

    fun isBlack(bid: String): Boolean {
        return getBlackList().contains(bid)
    }

    /**
     * Muted only while the stored epoch second, times 1000, lies ahead of the current time in ms.
     * Example: a stored "1000900" stays muted until the clock passes 1,000,900,000 ms; "0" is
     * never ahead. A non-numeric value makes toLong throw NumberFormatException.
     */
    fun isNoSendMessage(bid: String): Boolean {
        val s = getNoSendMessageMap().get(bid)
        if (s != null) {
            if (s.toLong() * 1000 > System.currentTimeMillis()) {
                return true
            }
        }
        return false
    }

    fun addBlack(bid: String) {
        if (!getBlackList().contains(bid)) {
            getBlackList().add(bid)
        }
    }

    /**
     * Replaces rather than merges; an empty list empties the blacklist.
     */
    fun setBlackList(blackList: List<String>) {
        getBlackList().clear()
        getBlackList().addAll(blackList)
    }

    fun removeBlack(bid: String) {
        getBlackList().remove(bid)
    }

    /**
     * The admin set is filled only through addAdmin and emptied by clearRoomInfo; it is
     * independent of roleType.
     */
    fun isAdmin(bid: String): Boolean {
        return getAdminList().contains(bid)
    }

    fun addAdmin(bid: String) {
        if (!getAdminList().contains(bid)) {
            getAdminList().add(bid)
        }
    }

    fun removeAdmin(bid: String) {
        getAdminList().remove(bid)
    }

    override fun isOwner(): Boolean {
        return MusicManager.getInstance().isPlaying
    }

    /**
     * 管理员身份
     */
    fun isManagerRole(operateEntity: VoiceRoomOperateEntity?): Boolean {
        // A null entry yields false; roleTypes 1, 2, 3, 5 and 6 count as manager, any other value
        // does not.
        return operateEntity?.run {
            roomMemberEntity.roleType == 1
                    || roomMemberEntity.roleType == 2
                    || roomMemberEntity.roleType == 3
                    || roomMemberEntity.roleType == 5
                    || roomMemberEntity.roleType == 6
        } ?: false
    }

    /**
     * Same role set as isManagerRole, applied to the own entry; false while there is no own entry.
     */
    fun isPrivileged() = when {
        getSelfOperateEntity()?.roomMemberEntity?.roleType == 1 -> true
        getSelfOperateEntity()?.roomMemberEntity?.roleType == 2 -> true
        getSelfOperateEntity()?.roomMemberEntity?.roleType == 3 -> true
        getSelfOperateEntity()?.roomMemberEntity?.roleType == 5 -> true
        getSelfOperateEntity()?.roomMemberEntity?.roleType == 6 -> true
        else -> false
    }

    /**
     * Only roleTypes 1, 5 and 6; roles 2 and 3 are privileged but not super managers.
     */
    fun isSuperManager() = when {
        getSelfOperateEntity()?.roomMemberEntity?.roleType == 1 -> true
        getSelfOperateEntity()?.roomMemberEntity?.roleType == 5 -> true
        getSelfOperateEntity()?.roomMemberEntity?.roleType == 6 -> true
        else -> false
    }

    /**
     * RoleTypes 1, 2, 5 and 6; unlike isPrivileged, role 3 is excluded.
     */
    fun isSeniorManager() = when {
        getSelfOperateEntity()?.roomMemberEntity?.roleType == 1 -> true
        getSelfOperateEntity()?.roomMemberEntity?.roleType == 2 -> true
        getSelfOperateEntity()?.roomMemberEntity?.roleType == 5 -> true
        getSelfOperateEntity()?.roomMemberEntity?.roleType == 6 -> true
        else -> false
    }

    /**
     * 新增用户
     */
    fun addMember(voiceRoomOperateEntity: VoiceRoomOperateEntity) {
        Logger2.error("dev", "addMember nackName==" + voiceRoomOperateEntity.roomMemberEntity.nickname)
        // Under the member-map lock: resolve the uid from the SDK member list, then carry seat
        // status, seat position and silence flag over from the previous own entry (when the bid is
        // ours) and from the previous map entry (when the bid is known). The map check runs
        // second, so for our own bid the map values win, and a member added again keeps its seat
        // state until the next updateSeatInfos.
        synchronized(operateEntityMap) {
            val room = CoreProxy.getService(RoomPlugin::class.java)
            val roomSequence = room.getMembers()
            roomSequence.forEach {
                if (voiceRoomOperateEntity.roomMemberEntity.bid == it.sdkOpenid) {
                    voiceRoomOperateEntity.roomMemberEntity.uid = it.uid
                }
            }
            if (getSelfOperateEntity()?.roomMemberEntity?.bid == voiceRoomOperateEntity.roomMemberEntity.bid) {
                voiceRoomOperateEntity.seatStatus = getSelfOperateEntity()?.seatStatus ?: -1
                voiceRoomOperateEntity.roomMemberEntity.seatPos = getSelfOperateEntity()?.roomMemberEntity?.seatPos ?: -1
                voiceRoomOperateEntity.isSilenced = getSelfOperateEntity()?.isSilenced ?: false
                // The new object becomes the own entry and is then stored in the map, so both
                // references point to it.
                selfOperateEntity = voiceRoomOperateEntity
            }
            if (operateEntityMap.containsKey(voiceRoomOperateEntity.roomMemberEntity.bid)) {
                voiceRoomOperateEntity.seatStatus = operateEntityMap[voiceRoomOperateEntity.roomMemberEntity.bid]?.seatStatus ?: -1
                voiceRoomOperateEntity.roomMemberEntity.seatPos =
                    operateEntityMap[voiceRoomOperateEntity.roomMemberEntity.bid]?.roomMemberEntity?.seatPos ?: -1
                voiceRoomOperateEntity.isSilenced = operateEntityMap[voiceRoomOperateEntity.roomMemberEntity.bid]?.isSilenced ?: false
            }
            operateEntityMap[voiceRoomOperateEntity.roomMemberEntity.bid] = voiceRoomOperateEntity
            // The chat manager is notified on the main thread, after the map already holds the
            // entry.
            ThreadUtils.runOnMain {
                ChatActionManager.getInstance().onMemberAdded(voiceRoomOperateEntity.roomMemberEntity)
            }
            // needUpdateSeats is set when SeatPlugin.isSeatLocked reports true for the member's
            // uid, so the posted event also asks for the seats to be redrawn.
            VoiceRoomUpdateUIEvent().let { voiceRoomUpdateUIEvent ->
                if (CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(voiceRoomOperateEntity.roomMemberEntity.uid)) {
                    voiceRoomUpdateUIEvent.needUpdateSeats = true
                }
                EventBusHelper.post(voiceRoomUpdateUIEvent)
            }
        }
    }

    /**
     * 移除用户
     */
    fun removeMember(bid: String) {
        // Drops the member entry and passes the removed entry to the chat manager with true, then
        // removes the bid from the mic queue and the order list; each of those posts its own UI
        // event, and one more is posted only while the speaker is not started. Blacklist, admin,
        // singer and mute data for the bid stay.
        synchronized(operateEntityMap) {
            operateEntityMap.remove(bid)?.let {
                ChatActionManager.getInstance().updateEntity(it, true)
            }
            removeMicLineUp(bid)
            removeOrderUser(bid)
            if (!ChatActionManager.getInstance().isSpeakerStarted) {
                EventBusHelper.post(VoiceRoomUpdateUIEvent())
            }
        }


    }

    /**
     * 按uid移除用户
     */
    fun removeMemberByUid(uid: Int) {
        // removeMember takes the same lock again; JVM monitors are reentrant, so the nesting does
        // not block. A negative or unknown uid does nothing and posts no MemberRemovedEvent.
        synchronized(operateEntityMap) {
            getOperateEntityByUid(uid)?.let {
                val bid = it.roomMemberEntity.bid
                removeMember(bid)
                EventBusHelper.post(MemberRemovedEvent(bid))
            }
        }
    }

    /**
     * Entries are keyed by bid and the SDK's sdkOpenid is compared with it directly; unknown
     * members are ignored rather than added.
     */
    fun updateMemberUid(roomMember: RoomMember) {
        synchronized(operateEntityMap) {
            if (operateEntityMap.containsKey(roomMember.sdkOpenid)) {
                operateEntityMap[roomMember.sdkOpenid]?.roomMemberEntity?.uid =
                    roomMember.uid
            }
        }
    }

    /**
     * Queues a placeholder entity carrying only the bid; queuing the same bid again replaces the
     * earlier entity.
     */
    fun addMicLineUp(bid: String) {
        val entity = BaseHunterInfoEntity().also {
            it.user = BaseUserInfo().also { baseUserInfo ->
                baseUserInfo.bid = bid
            }
        }
        putMicLineUp(entity)
    }

    /**
     * 排麦
     */
    fun putMicLineUp(hunterInfoEntity: BaseHunterInfoEntity) {
        getMicLineUpMap()[hunterInfoEntity.user.bid] = hunterInfoEntity
        EventBusHelper.post(VoiceRoomUpdateUIEvent())
    }

    /**
     * Merges into the queue without clearing it and, unlike putMicLineUp, posts no UI event.
     */
    fun putMicLineUpAll(micLineUpList: List<BaseHunterInfoEntity>) {
        micLineUpList.forEach {
            getMicLineUpMap()[it.user.bid] = it
        }
    }

    /**
     * 下排麦
     */
    fun removeMicLineUp(bid: String) {
        // The UI event is posted even when the bid was not queued.
        getMicLineUpMap().remove(bid)
        EventBusHelper.post(VoiceRoomUpdateUIEvent())
    }

    /**
     * Posts no UI event, unlike removeMicLineUp.
     */
    fun clearMicLineUp() {
        getMicLineUpMap().clear()
    }

    fun getMicLineUpCount(): Int {
        return getMicLineUpMap().size
    }

    /**
     * 点歌
     */
    fun addOrderUser(bid: String) {
        // Same placeholder entity as addMicLineUp, carrying only the bid, put into the order list.
        val entity = BaseHunterInfoEntity().also {
            it.user = BaseUserInfo().also { baseUserInfo ->
                baseUserInfo.bid = bid
            }
        }
        putOrderUser(entity)
    }

    /**
     * 点歌
     */
    fun putOrderUser(baseHunterInfoEntity: BaseHunterInfoEntity) {
        getOrderUserMap()[baseHunterInfoEntity.user.bid] = baseHunterInfoEntity
        EventBusHelper.post(VoiceRoomUpdateUIEvent())
    }

    fun putSingerUser(baseHunterInfoEntity: BaseHunterInfoEntity) {
        getSingerUserMap()[baseHunterInfoEntity.user.bid] = baseHunterInfoEntity
        EventBusHelper.post(VoiceRoomUpdateUIEvent())
    }

    /**
     * Merges without clearing and posts no UI event; putSingerUserAll below behaves the same for
     * singers.
     */
    fun putOrderUserAll(orderUserList: List<BaseHunterInfoEntity>) {
        orderUserList.forEach {
            getOrderUserMap()[it.user.bid] = it
        }
    }

    fun putSingerUserAll(singerUserList: List<BaseHunterInfoEntity>) {
        singerUserList.forEach {
            getSingerUserMap()[it.user.bid] = it
        }
    }

    /**
     * 点歌
     */
    fun removeOrderUser(bid: String) {
        getOrderUserMap().remove(bid)
        EventBusHelper.post(VoiceRoomUpdateUIEvent())
    }

    fun removeOrderUserSilently(bid: String) {
        getOrderUserMap().remove(bid)
    }

    fun removeSingerUser(bid: String) {
        getSingerUserMap().remove(bid)
        EventBusHelper.post(VoiceRoomUpdateUIEvent())
    }

    fun clearOrderUsers() {
        getOrderUserMap().clear()
    }

    fun clearSingerUsers() {
        getSingerUserMap().clear()
    }

    fun getOrderUserCount(): Int {
        return getOrderUserMap().size
    }

    fun getSingerUserCount(): Int {
        return getSingerUserMap().size
    }


    /**
     * Records the role a bid had before its first change, so getOriginalRoleType can still return
     * it: a member with role 0 set to 2 and later to 1 keeps 0 in the map. A bid with no member
     * entry is recorded as 0.
     */
    fun setMemberRole(bid: String, roleType: Int) {
        if (getRoleTypeMap()[bid] == null) {
            getRoleTypeMap()[bid] = operateEntityMap[bid]?.roomMemberEntity?.roleType ?: 0
        }
        // The own entry is written separately because updateSeatInfos may have made it a separate
        // object from the map entry; the chat manager is also told of our own new role.
        if (getSelfOperateEntity()?.roomMemberEntity?.bid == bid) {
            if (getSelfOperateEntity() != null && getSelfOperateEntity()?.roomMemberEntity != null) {
                getSelfOperateEntity()?.roomMemberEntity?.roleType = roleType
            }
            ChatActionManager.getInstance().changeRole(roleType)
        }
        operateEntityMap[bid]?.roomMemberEntity?.roleType = roleType
        getOperateEntity(bid)?.let {
            ChatActionManager.getInstance().updateEntity(it, false)
        }
    }

    /**
     * Returns 0 both for bids never passed to setMemberRole and for those whose earlier role was
     * 0.
     */
    fun getOriginalRoleType(bid: String) = getRoleTypeMap()[bid] ?: 0

    /**
     * muteDurationSec is 15 * 60 = 900, so a mute set at epoch second 1,000,000 stores "1000900";
     * the member entry's isNoSendMessage flag is set first.
     */
    fun setNoSendMessage(bid: String, isBlackUser: Boolean) {
        operateEntityMap[bid]?.roomMemberEntity?.isNoSendMessage = isBlackUser
        // Stores an epoch time in seconds, 15 minutes ahead. "0"
        // marks the member as allowed to speak.
        getNoSendMessageMap()[bid] = if (isBlackUser) (System.currentTimeMillis() / 1000 + muteDurationSec).toString() else "0"
    }

    /**
     * Negative uids return null without taking the lock. Every member is scanned, so with
     * duplicate uids the result depends on the map's iteration order; the returned value comes
     * from the entry's clone().
     */
    fun getOperateEntityByUid(uid: Int): VoiceRoomOperateEntity? {
        var entity: VoiceRoomOperateEntity? = null
        if (uid >= 0) {
            synchronized(operateEntityMap) {
                // the last matching member wins
                operateEntityMap.forEach { (_, value) ->
                    entity = if (value.roomMemberEntity.uid == uid) value.clone() else entity
                }
            }
        }
        return entity
    }

    /**
     * Returns null for an unknown bid, otherwise the entry's clone() rather than the stored
     * object.
     */
    fun getOperateEntity(bid: String): VoiceRoomOperateEntity? {
        return operateEntityMap[bid]?.clone()
    }

    /**
     * An unknown bid queries the seat state for uid 0.
     */
    fun getSeatStatusOf(bid: String): Int {
        val uid = operateEntityMap[bid]?.roomMemberEntity?.uid ?: 0
        return CoreProxy.getService(SeatPlugin::class.java).getSeatState(uid)
    }

    fun setMuted(b: Boolean) {
        muted = b
    }

    fun isMuted() = muted

    /**
     * 仅判断了RoleType值为3的情况
     * 这个方法会有问题，请使用 isRealHost() 进行判断
     */
    @Deprecated("这个方法会有问题，请使用 isRealHost() 进行判断")
    override fun isHost() = realHost

    /**
     * Reads seat index 1, so the seat list must hold at least two entries or the index throws.
     * True only when the member on that seat has our account bid.
     */
    fun isSeatOneSelf(): Boolean {
        val uid = CoreProxy.getService(SeatPlugin::class.java).getSeats()[1].uid
        val entity = getOperateEntityByUid(uid)
        return if (entity != null) {
            entity.roomMemberEntity.bid == SkeletonDI.appCmp().accountManager.accountBid
        } else false

    }

    fun setRealHost(b: Boolean) {
        realHost = b
    }

    fun isLocked(): Boolean {
        return locked
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }


    fun isSeatOccupied(uid: Int): Boolean {
        return CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(uid)
    }

    /**
     * An unknown bid is queried as uid -10000.
     */
    fun isBidOnSeat(bid: String): Boolean {
        val seat = CoreProxy.getService(SeatPlugin::class.java)
        val uid = getOperateEntity(bid)?.roomMemberEntity?.uid ?: -10000
        return seat.isSeatLocked(uid)
    }

    /**
     * Both must hold: isSeatLocked for the member's uid, and the seat state from getSeatStatusOf
     * equal to targetRole.
     */
    fun isBidOnSeatWithRole(bid: String, targetRole: Int): Boolean {
        val uid = getOperateEntity(bid)?.roomMemberEntity?.uid ?: -10000
        val role = getSeatStatusOf(bid)
        return CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(uid) && targetRole == role
    }

    /**
     * A uid of 0 or below marks a seat as empty; an empty seat list counts as not free.
     */
    fun isFirstSeatFree(): Boolean {
        val mSequence: List<SeatInfo> = CoreProxy.getService(SeatPlugin::class.java).getSeats()
        return if (mSequence.isEmpty()) {
            false
        } else mSequence[0].uid <= 0
    }

    /**
     * Indexes out of range, negative or past the end, count as free.
     */
    fun isSeatFree(index: Int): Boolean {
        val mSequence = CoreProxy.getService(SeatPlugin::class.java).getSeats()
        return if (index < 0 || index >= mSequence.size) {
            true
        } else mSequence.isNotEmpty() && mSequence[index].uid <= 0
    }

    // 嘉宾位为 3-8
    fun hasFreeGuestSeat(): Boolean {
        // Checks list indexes in order and returns at the first empty one; a non-empty list needs
        // at least nine seats, and an empty list gives false.
        CoreProxy.getService(SeatPlugin::class.java).getSeats().let { m ->
            if (m.isEmpty()) {
                return false
            }
            for (i in 3..8) {
                if (m[i].uid <= 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Checks list index 2; an empty list counts as free, the opposite of isFirstSeatFree.
     */
    fun isSecondSeatFree(): Boolean {
        return CoreProxy.getService(SeatPlugin::class.java).getSeats().let { m ->
            m.isEmpty() || m[2].uid <= 0
        }
    }

    /**
     * True only when the own entry's isScheduled equals 1; false while there is no own entry.
     */
    fun isSelfScheduled(): Boolean {
        return if (getSelfOperateEntity() != null) getSelfOperateEntity()?.roomMemberEntity?.isScheduled == 1 else false
    }

    /**
     * False when the room service is missing, otherwise its isConnected result.
     */
    fun isVoicePluginOn() = CoreProxy.getService(RoomPlugin::class.java)?.isConnected() ?: false

    /**
     * Same seat index 1 lookup as isSeatOneSelf, with the same need for at least two seats.
     */
    fun getSeatOneOperateEntity(): VoiceRoomOperateEntity? {
        val uid = CoreProxy.getService(SeatPlugin::class.java).getSeats()[1].uid
        return getOperateEntityByUid(uid)
    }

    /**
     * Empty string when no member holds the uid of seat 1; each getSeatOneOperateEntity call runs
     * a fresh uid scan.
     */
    fun getSeatOneBid(): String {
        if (getSeatOneOperateEntity() != null && getSeatOneOperateEntity()?.roomMemberEntity != null) {
            getSeatOneOperateEntity()?.roomMemberEntity?.bid?.let { bid ->
                return bid
            }
            return ""
        }
        return ""
    }

    /**
     * Null when SeatPlugin is unavailable; otherwise the seat list must be non-empty for index 0.
     */
    fun getSeatZeroOperateEntity(): VoiceRoomOperateEntity? {
        if (CoreProxy.getService(SeatPlugin::class.java) == null) {
            return null
        }
        val uid = CoreProxy.getService(SeatPlugin::class.java).getSeats()[0].uid
        return getOperateEntityByUid(uid)
    }

    /**
     * 获取房主Bid
     */
    fun getSeatZeroBid(): String {
        // Empty string when no member entry carries seat 0's uid.
        getSeatZeroOperateEntity()?.roomMemberEntity?.bid?.let { bid ->
            return bid
        }
        return ""
    }

    /**
     * 自己是否是0号麦位的用户
     */
    override fun isHostOnline() = TextUtils.equals(getSeatZeroBid(), SkeletonDI.appCmp().accountManager.accountBid)

    /**
     * Rebuilds every member's seat view from the seat list while holding both this object's
     * monitor and the member-map lock. Each member's seat position, status and silence flag are
     * first reset to -1, -1 and false, so members absent from the list end up off-seat. The chat
     * manager is refreshed before the entries change.
     */
    @Synchronized
    fun updateSeatInfos(seatInfos: List<SeatInfo>) {
        Logger2.info(tag, "updateMemberSeatInfo")
        synchronized(operateEntityMap) {
            ChatActionManager.getInstance().refreshAll()
            for ((bid, entity) in operateEntityMap) {
                entity.roomMemberEntity.seatPos = -1
                entity.seatStatus = -1
                entity.isSilenced = false
                // Per seat, a non-empty sdkOpenid equal to the member's bid adopts a positive seat
                // uid first, so the uid comparison on the same seat then matches. Example: member
                // "a" with uid 0 and seat index 3 with sdkOpenid "a", uid 42 gives uid 42, seatPos
                // 3. A later seat with the same uid overwrites an earlier match.
                seatInfos.forEachIndexed { index, info ->
                    if (!info.sdkOpenid.isNullOrEmpty() && info.sdkOpenid == entity.roomMemberEntity.bid) {
                        if (info.uid > 0) {
                            entity.roomMemberEntity.uid = info.uid
                        }
                    }
                    if (info.uid == entity.roomMemberEntity.uid) {
                        entity.roomMemberEntity.seatPos = index
                        entity.seatStatus = info.seatStatus
                        entity.isSilenced = info.isSilenced
                    }
                }
                entity.roomMemberEntity.seatPos = entity.roomMemberEntity.seatPos
                entity.seatStatus = entity.seatStatus
                entity.isSilenced = entity.isSilenced
                entity.roomMemberEntity.uid = entity.roomMemberEntity.uid
                // The own entry becomes entity.clone() instead of the map object, which is how the
                // two references can differ.
                if (getSelfOperateEntity()?.roomMemberEntity?.bid == entity.roomMemberEntity.bid) {
                    selfOperateEntity = entity.clone()
                }

                // ConcurrentHashMap's weakly consistent iteration allows this write during the
                // loop; the key is unchanged, so the same entry is put back.
                operateEntityMap[bid] = entity
            }
        }
    }

    fun getLastGift(): GiftEntity? {
        return lastGift
    }

    fun setLastGift(v: GiftEntity?) {
        lastGift = v
    }

    /**
     * 清空房间信息
     */
    open fun clearRoomInfo() {
        // Empties every bid-keyed collection and resets the flags, snapshot and own entry. Left
        // unchanged: muted, room mode, role type, mic limit, seat and audience counts,
        // updateCount, rocket info and gift box; resetRoom also clears muted.
        Logger2.info(tag, "clearRoomInfo")
        getOrderUserMap().clear()
        getSingerUserMap().clear()
        getMicLineUpMap().clear()
        operateEntityMap.clear()
        getRoleTypeMap().clear()
        getBlackList().clear()
        getAdminList().clear()
        getNoSendMessageMap().clear()
        getFavorMemberMap().clear()
        realHost = false
        locked = false
        initialized = false
        lastGift = null
        roomBaseInfoEntity = null
        selfOperateEntity = null
        selfEnterShown = false
    }

    fun isSelfEnterShown(): Boolean = selfEnterShown

    fun setSelfEnterShown(shown: Boolean) {
        selfEnterShown = shown
    }

    /**
     * Backed by status, which stays -1 until setSeatCount runs.
     */
    override fun getSeatCount(): Int =
        status

    override fun setSeatCount(seatCount: Int) {
        status = seatCount
    }

    override fun getAudienceCount(): Int =
        subStatus

    override fun setAudienceCount(y: Int) {
        subStatus = y
    }


    fun incrementUpdateCount() {
        updateCount++
    }

    fun resetUpdateCount() {
        updateCount = 0
    }

    fun getUpdateCount() = updateCount


    /**
     * Unlike getOnlineCount it has no fallback to the snapshot list, so it reads "0" until members
     * are merged.
     */
    fun getOnlineCountText(): String {
        return operateEntityMap.size.toString()
    }


    /**
     * Counts members whose isVip equals 1, under the member-map lock.
     */
    fun getVipCountText(): String {
        var cnt = 0
        synchronized(operateEntityMap) {
            operateEntityMap.forEach { (_, entity) ->
                cnt = if (entity.roomMemberEntity.isVip == 1) cnt + 1 else cnt
            }
        }
        return cnt.toString()
    }

    /**
     * 1 when the voice plugin's talk mode is 1, otherwise 0.
     */
    override fun getRoomLevel(): Int
        {
            val manager = CoreProxy.getService(IVoicePlugin::class.java)
            return if (manager.getTalkMode() == 1) 1 else 0
        }

    //  自己在麦位上
    private fun isSelfOnMicSeat(): Boolean {
        // Looks up by the account bid rather than through selfOperateEntity; seatPos -1 is the
        // off-seat value written by updateSeatInfos.
        val selfBid = SkeletonDI.appCmp().accountManager.accountBid
        val selfOperate = getOperateEntity(selfBid)
        return null != selfOperate && selfOperate.roomMemberEntity.seatPos != -1
    }

    /**
     * 语音库状态为 3、4 或 5 时视为可用
     */
    fun isVoiceLibActive(): Boolean {
        return !(CoreProxy.getService(IVoicePlugin::class.java).getCurrVoiceLibStatus() != 5 &&
                CoreProxy.getService(IVoicePlugin::class.java).getCurrVoiceLibStatus() != 3 &&
                CoreProxy.getService(IVoicePlugin::class.java).getCurrVoiceLibStatus() != 4)
    }

    /**
     * 8 - 真主持
     * 6 - 自己在1号麦位
     * 7 - 自己在其他麦位
     * 5 - 其他情况
     */
    fun getSelfRoomStatus(): Int {
        // Checks in priority order: realHost wins even when also seated, then seat index 1, then
        // any seat. Example: a real host sitting on seat 1 gets 8, not 6.
        if (realHost) {
            return 8
        }
        return if (isSeatOneSelf()) {
            6
        } else if (isSelfOnMicSeat()) {
            7
        } else 5
    }

    /**
     * 0 while the app is in the background, 2 in the foreground with another activity on top, 1
     * when VoiceRoomActivity is on top.
     */
    fun getActivityMode(): Int {
        var activityMode = 0
        if (SkeletonDI.appCmp().appStateService.isForeground()) {
            activityMode = 2
            if (SkeletonDI.appCmp().activityStackManager.getTopActivity() is VoiceRoomActivity) {
                activityMode = 1
            }
        }
        return activityMode
    }

    /**
     * Searches list indexes from 2 onward for the first seat with uid 0 or below and seatStatus 1,
     * and adds 3 to its position in that sublist. Example: indexes 2 and 3 taken, index 4 empty
     * and open gives sublist position 2, so 5. Returns -1 when none qualifies; subList needs at
     * least two seats.
     */
    fun getFreeGuestSeatIndex(index: Int): Int {
        val seats = CoreProxy.getService(SeatPlugin::class.java).getSeats()
        val guestSeats = seats.subList(2, seats.size)
        val freeIndex = guestSeats.indexOfFirst { it.uid <= 0 && it.seatStatus == 1 }
        return if (freeIndex != -1) freeIndex + 3 else freeIndex
    }

    /**
     * 获取守护座位位置
     */
    fun getGuardSeatIndex(guardWill: String): Int {
        // Each guard level has its own seats and the result is the list index plus one: gold
        // checks index 2 and returns 3, silver checks index 3 and returns 4, bronze takes the
        // first qualifying seat of indexes 4 and 5 and returns 5 or 6. A seat qualifies with uid 0
        // or below and seatStatus 1; otherwise -1. Needs at least six seats.
        var index = -1
        val seats = CoreProxy.getService(SeatPlugin::class.java).getSeats()
        val sevenSeat = seats[2]
        val eightSeat = seats[3]
        val guardSeats = seats.subList(4, 6)
        if (guardWill == GuardLevel.GOLD.value) {
            index = if (sevenSeat.uid <= 0 && sevenSeat.seatStatus == 1) 3 else -1
        } else if (guardWill == GuardLevel.SILVER.value) {
            index = if (eightSeat.uid <= 0 && eightSeat.seatStatus == 1) 4 else -1
        } else if (guardWill == GuardLevel.BRONZE.value) {
            index = guardSeats.indexOfFirst { it.uid <= 0 && it.seatStatus == 1 }
            if (index != -1) {
                index += 5
            }
        }

        return index
    }

    fun setMicLimit(micLimit: Int) {
        this.micLimit = micLimit
    }

    fun getMicLimit() = micLimit

    fun setRoomMode(roomMode: Int) {
        this.roomMode = roomMode
    }

    fun getRoomMode(): Int {
        return this.roomMode
    }

    fun setRoleType(roleType: Int) {
        this.roleType = roleType
    }

    fun getRoleType(): Int {
        return this.roleType
    }

    /**
     * 某人是否在 RoomMember 中
     */
    fun isMemberInRoom(bid: String): Boolean {
        // Checks the RoomPlugin member list by sdkOpenid, independently of operateEntityMap.
        return CoreProxy.getService(RoomPlugin::class.java).getMembers().any { it.sdkOpenid == bid }
    }

    /**
     * Volatile so that a value written on one thread is visible to isLive read on another; 1 means
     * live.
     */
    @Volatile
    private var liveStatus = 0

    override fun setLiveStatus(liveStatus: Int) {
        this.liveStatus = liveStatus
    }

    override val isLive: Boolean get() = liveStatus == 1

    /**
     * The snapshot's expressAuthConfig, or 1 when there is no snapshot or room.
     */
    override fun getRoomStatusCode(): Int {
        return roomBaseInfoEntity?.voiceRoom?.expressAuthConfig ?: 1
    }

    /**
     * 是否可以上嘉宾位
     */
    fun canTakeGuestSeat(): Boolean {
        val seat = CoreProxy.getService(SeatPlugin::class.java)
        val seats = seat.getSeats()
        // The first matching branch decides: an empty seat list, a free seat 0, ourselves on seat
        // 0, the super manager role or our bid in the order list all give false. Only with an
        // empty order list are indexes 1 to 9 scanned, which needs at least ten seats; any seat
        // there with uid 0 or above returns false at once.
        val canClick = when {
            seats.isEmpty() -> false
            //第一麦位为空
            isFirstSeatFree() -> false
            isHostOnline() -> false
            isSuperManager() -> false
            isInOrderList(SkeletonDI.appCmp().accountManager.accountBid) -> false
            getOrderUserMap().size == 0 -> {
                for (i in 1..9) {
                    if (seats[i].uid >= 0) return false
                }
                true
            }

            else -> false
        }
        return canClick
    }

    /**
     * 所有嘉宾位都空着
     */
    fun allGuestSeatsFree(): Boolean {
        val seat = CoreProxy.getService(SeatPlugin::class.java)
        val seats = seat.getSeats()
        // An empty list counts as all free and an occupied seat 0 gives false; otherwise indexes 2
        // to 9 are scanned, needing at least ten seats, and any uid of 0 or above returns false.
        val free = when {
            seats.isEmpty() -> true
            isFirstSeatFree() -> {
                for (i in 2..9) if (seats[i].uid >= 0) return false
                true
            }

            else -> false
        }
        return free
    }

    /**
     * Order: mute flag, mic queue, room state, then removal from VoiceRoomPluginManager under the
     * same class key updateRoomData registered.
     */
    fun resetRoom() {
        setMuted(false)
        clearMicLineUp()
        clearRoomInfo()
        VoiceRoomPluginManager.removePlugin(this.javaClass)
    }

    /**
     * Edits the snapshot in place; does nothing when there is no snapshot or radio room.
     */
    fun setRadioTopic(topic: String) {
        roomBaseInfoEntity?.voiceRoomRadioRoom?.let {
            it.topic = topic
        }
    }

    /**
     * Same seat walk as getSeatOperateList, but leaves out the entry whose bid equals our account
     * bid.
     */
    fun getSeatOperateListFiltered(): MutableList<VoiceRoomOperateEntity> {
        val seat = CoreProxy.getService(SeatPlugin::class.java)
        val mSequence = seat?.getSeats()
        val mSet = mutableMapOf<Int, VoiceRoomOperateEntity>()
        mSequence?.forEach { seatInfo ->
            operateEntityMap.forEach { (s: String, voiceRoomOperateEntity: VoiceRoomOperateEntity) ->
                if (seatInfo.uid == voiceRoomOperateEntity.roomMemberEntity.uid) {
                    if (voiceRoomOperateEntity.roomMemberEntity.bid != SkeletonDI.appCmp()?.accountManager
                            ?.accountBid
                    ) {
                        mSet[seatInfo.uid] = voiceRoomOperateEntity
                    }
                }
            }
        }
        return mSet.values.toMutableList()
    }

    /**
     * Checks only that nobility data exists; isNobilityActive also needs an orderId above 0.
     */
    fun hasNobility() = getRoomBaseInfoEntity()?.nobility != null

    /**
     * 贵族是否有效
     */
    fun isNobilityActive(): Boolean {
        return (roomBaseInfoEntity?.nobility?.orderId ?: 0) > 0
    }

    fun getNobility(): NobilityEntity? = roomBaseInfoEntity?.nobility

    /**
     * False when there is no snapshot, no plugin list, or an empty one.
     */
    fun hasVoiceRoomPlugin(): Boolean {
        return roomBaseInfoEntity?.voiceRoomPlugin?.isNotEmpty() ?: false
    }

    fun hasPlugin(pluginType: PluginType): Boolean {
        return roomBaseInfoEntity?.voiceRoomPlugin?.any { it.type == pluginType.type } ?: false
    }

    /**
     *
     * @param action 1增加 0撤销
     */
    fun updatePlugin(pluginName: String, pluginType: Int, action: Int) {
        // Builds a new list from the snapshot's plugins, drops every entry of pluginType, and with
        // action 1 appends one new entry before replacing the snapshot's list. Example: types [2,
        // 5, 2] with pluginType 2 and action 1 become [5, 2]; any action other than 1 only
        // removes. Without a snapshot nothing changes.
        if (roomBaseInfoEntity != null) {
            val mPlugins = mutableListOf<VoiceRoomPluginEntity>()
            roomBaseInfoEntity?.voiceRoomPlugin?.forEach { entity ->
                mPlugins.add(entity)
            }
            mPlugins.removeAll(PluginTypeMatcher(pluginType))
            if (action == 1) {
                val voiceRoomPluginEntity = VoiceRoomPluginEntity(pluginType, pluginName)
                mPlugins.add(voiceRoomPluginEntity)
            }
            roomBaseInfoEntity?.voiceRoomPlugin = mPlugins
        }
    }

    @JvmName("readOrderUserMap")
    private fun getOrderUserMap(): ConcurrentHashMap<String, BaseHunterInfoEntity> {
        return orderUserMap
    }


    @JvmName("readSingerUserMap")
    private fun getSingerUserMap(): ConcurrentHashMap<String, BaseHunterInfoEntity> {
        return singerUserMap
    }

    @JvmName("readMicLineUpMap")
    private fun getMicLineUpMap(): ConcurrentHashMap<String, BaseHunterInfoEntity> {
        return micLineUpMap
    }


    @JvmName("readBlackList")
    private fun getBlackList(): ConcurrentSkipListSet<String> {
        return blackList
    }

    @JvmName("readNoSendMessageMap")
    private fun getNoSendMessageMap(): ConcurrentHashMap<String, String> {
        return noSendMessageMap
    }

    @JvmName("readAdminList")
    private fun getAdminList(): ConcurrentSkipListSet<String> {
        return adminList
    }

    @JvmName("readFavorMemberMap")
    private fun getFavorMemberMap(): ConcurrentHashMap<String, FavorInfoEntity> {
        return favorMemberMap
    }

    @JvmName("readRoleTypeMap")
    private fun getRoleTypeMap(): ConcurrentHashMap<String, Int> {
        return roleTypeMap
    }


    /**
     * Each factory object returns a new empty concurrent collection and is called once, by its
     * lazy delegate, on first access.
     */
    private object OrderUserMapFactory {
        fun create(): ConcurrentHashMap<String, BaseHunterInfoEntity> {
            return ConcurrentHashMap()
        }
    }

    private object SingerUserMapFactory {
        fun create(): ConcurrentHashMap<String, BaseHunterInfoEntity> {
            return ConcurrentHashMap()
        }
    }

    private object MicLineUpMapFactory {
        fun create(): ConcurrentHashMap<String, BaseHunterInfoEntity> {
            return ConcurrentHashMap()
        }
    }

    private object BlackListFactory {
        fun create(): ConcurrentSkipListSet<String> {
            return ConcurrentSkipListSet()
        }
    }

    private object NoSendMessageMapFactory {
        fun create(): ConcurrentHashMap<String, String> {
            return ConcurrentHashMap()
        }
    }

    private object AdminListFactory {
        fun create(): ConcurrentSkipListSet<String> {
            return ConcurrentSkipListSet()
        }
    }

    private object FavorMemberMapFactory {
        fun create(): ConcurrentHashMap<String, FavorInfoEntity> {
            return ConcurrentHashMap()
        }
    }

    private object RoleTypeMapFactory {
        fun create(): ConcurrentHashMap<String, Int> {
            return ConcurrentHashMap()
        }
    }

    /**
     * Predicate for updatePlugin's removeAll: true for entries whose type equals the stored
     * pluginType.
     */
    private class PluginTypeMatcher(private val pluginType: Int) :
        (VoiceRoomPluginEntity) -> Boolean {
        override fun invoke(entity: VoiceRoomPluginEntity): Boolean {
            return entity.type == pluginType
        }

    }
}
