/*
 * Keeps the voice room's visible online members and turns them into a grouped, sorted list for the
 * view. Each of refreshList, updateMember, hideMember and showMember rewrites dataList and then
 * passes it through buildDisplayList. That method splits members into a VIP or nobility group and
 * a regular group, sorts each group, and moves the top three contribution ranks to the front. The
 * result goes to view.showMemberSort. Member and rank data are read from
 * VoiceRoomManager.roomInfoManager, and dataList is the only state this presenter keeps between
 * calls.
 */
package unnamed

import me.drakeet.multitype.Items
import android.text.TextUtils
import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity
import java.util.ArrayList
import java.util.Collections

/**
 * 语音房-在线成员
 */
class VoiceRoomMemberPresenter2 : BasePresenter2<VoiceRoomMemberView>() {

    /**
     * Holds the currently visible members, the only source for buildDisplayList and countVips.
     */
    private val dataList: MutableList<VoiceRoomMemberEntity> by lazy {
        Collections.synchronizedList(ArrayList<VoiceRoomMemberEntity>())
    }

    val httpRequest:VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }

    /**
     * 刷新
     */
    fun refreshList() {
        dataList.clear()
        // Keeps only members whose nobilityInfo is present with allowInvisibleInVoiceRoom equal to
        // 0, so a member with null nobilityInfo is left out here, while updateMember treats null
        // as visible.
        val list =
                VoiceRoomManager.roomInfoManager
                        .getMemberList()
                        .filter { entity -> entity.nobilityInfo?.allowInvisibleInVoiceRoom == 0 }
        dataList.addAll(list)
        view.showMemberSort(buildDisplayList(dataList))
    }

    /**
     * 更新成员
     */
    fun updateMember(
            roomMemberEntity: VoiceRoomMemberEntity,
            isNeedDeletUser: Boolean
    ) {
        // Null nobilityInfo makes this false, so such a member counts as visible.
        val hideUser =
            roomMemberEntity.nobilityInfo?.allowInvisibleInVoiceRoom == 1

        // A hidden member is handled only when the call is a deletion; otherwise nothing changes
        // and the view is not refreshed.
        if (!hideUser || isNeedDeletUser) {
            if (!isNeedDeletUser) {
                // Any entry with the same bid is removed first, so the new object replaces it at
                // the end of the list; sorting later decides where it shows.
                val idx = dataList.indexOfFirst { TextUtils.equals(it.bid, roomMemberEntity.bid) }
                if (idx >= 0) {
                    dataList.removeAt(idx)
                }
                dataList.add(roomMemberEntity)
            } else {
                // Deletion removes only the first entry with that bid, whether or not the member
                // is hidden.
                val index = dataList.indexOfFirst { it.bid == roomMemberEntity.bid }
                if (index != -1) {
                    dataList.removeAt(index)
                }

            }
            view.showMemberSort(buildDisplayList(dataList))
        }
    }

    /**
     * 将成员设为隐身并刷新
     */
    fun hideMember(bid: String) {
        val allList = VoiceRoomManager
                .roomInfoManager
                .getMemberList()
        // Sets the flag on the matching member in the list from getMemberList; with no match or no
        // nobilityInfo nothing is marked, but the rebuild below still runs.
        allList.firstOrNull { TextUtils.equals(it.bid, bid) }?.nobilityInfo?.allowInvisibleInVoiceRoom = 1
        dataList.clear()
        dataList.addAll(allList.filter { it.nobilityInfo?.allowInvisibleInVoiceRoom == 0 })
        view.showMemberSort(buildDisplayList(dataList))
    }

    /**
     * 取消成员隐身并刷新
     */
    fun showMember(bid: String) {
        val allList = VoiceRoomManager
                .roomInfoManager
                .getMemberList()
        // Mirrors hideMember, clearing the flag so the member passes the filter below.
        allList.firstOrNull { TextUtils.equals(it.bid, bid) }?.nobilityInfo?.allowInvisibleInVoiceRoom = 0
        dataList.clear()
        dataList.addAll(allList.filter { it.nobilityInfo?.allowInvisibleInVoiceRoom == 0 })
        view.showMemberSort(buildDisplayList(dataList))
    }

    /**
     * 获取vip用户数量
     */
    fun countVips() = dataList.count { it.isVip == 1 }


    /**
     * 获取第N名充值bid
     */
    private fun rankBid(rank: Int): String? {
        val source = VoiceRoomManager.roomInfoManager.getRoomBaseInfoEntity()
        val contributeRankInfo = source?.contributeRankInfo


        // A missing list or an index past its end gives an empty string, which moveBidsToFront
        // treats as no rank; a null entry gives null.
        return if (contributeRankInfo == null || contributeRankInfo.size <= rank) {
            ""
        } else {
            contributeRankInfo[rank]?.bid
        }
    }


    /**
     * 生成显示列表
     */
    private fun buildDisplayList(dataList: MutableList<VoiceRoomMemberEntity>): Items {
        // Any exception raised inside, for example when toInt cannot parse a level string while
        // sorting, returns the plain dataList with no titles, and appendMemberList is then not
        // called.
        try {
            //提取前三名充值bid
            val rank1 = rankBid(0)
            val rank2 = rankBid(1)
            val rank3 = rankBid(2)

            //总VIP
            val vipList =
                dataList
                    .filter {
                        (it.bid.isNotEmpty() && it.isVip == 1) || (it.nobilityInfo?.nobilityLevel?:0) > 0
                    }
                    .toMutableList()
                    .sortedWith(Comparator { left, right -> compareNobilityThenLevel(left, right) })
                    .toMutableList()

            //非VIP列表
            val assetsList =
                dataList
                    .filter {
                        (it.bid.isNotEmpty() && it.isVip == 0) && (it.nobilityInfo?.nobilityLevel?:0) <= 0
                    }
                    .toMutableList()


            //营运人员dataList
            val opList = assetsList.filter { it.roleType != 0 }.toMutableList()

            //普通用户dataList
            val normalList = assetsList.filter { it.roleType == 0 }.toMutableList()

            //营运人员
            val staffList = opList.sortedWith(Comparator { left, right -> compareRoleThenLevel(left, right) })
                    .toMutableList()

            //普通 用户
            val commonList = normalList.sortedWith(Comparator { left, right -> compareRoleThenLevel(left, right) })
                    .toMutableList()


            //语音房默认展示头像
            val avatarList = dataList
                    .filter {
                        (it.bid.isNotEmpty() && it.isVip == 1)
                    }
            // Avatars take VIP members in dataList order, without the nobility rule or sorting
            // used for vipList.
            view.appendMemberList(avatarList)


            val totalItems = Items()
            // A member with nobilityLevel above 0 joins the VIP group even when isVip is 0; a
            // member with an empty bid and no nobility is in neither group.
            if (vipList.isNotEmpty()) {
                totalItems.add(OnlineMemberTitle("房间贵宾"))
                totalItems.addAll(
                        moveBidsToFront(vipList, rank1, rank2, rank3)
                )
            }

            // One title heads both staff and common users, with staff added first.
            if (staffList.isNotEmpty() || commonList.isNotEmpty()) {
                totalItems.add(OnlineMemberTitle("普通用户"))
            }
            //营运人员
            totalItems.addAll(
                    moveBidsToFront(staffList, rank1, rank2, rank3)
            )
            //普通人员
            totalItems.addAll(
                    moveBidsToFront(commonList, rank1, rank2, rank3)
            )
            return totalItems
        } catch (e: Exception) {
            var items = Items()
            items.addAll(dataList)
            return items
        }
    }

    /**
     * 移动充值Bids
     */
    private fun moveBidsToFront(bidsList: MutableList<VoiceRoomMemberEntity>, rank1: String?, rank2: String?, rank3: String?): MutableList<VoiceRoomMemberEntity> {
        // Each step moves a match to index 0, working from rank3 to rank1, so rank1 ends first.
        // Example: [A,B,C,D] with rank1=C, rank2=A, rank3=D gives [D,A,B,C], then [A,D,B,C], then
        // [C,A,D,B]. The passed list is changed in place.
        var idx = bidsList.indexOfLast { !rank3.isNullOrEmpty() && rank3 == it.bid }
        if (idx != -1) {
            var member = bidsList[idx]
            bidsList.removeAt(idx)
            bidsList.add(0, member)
        }

        idx = bidsList.indexOfLast { !rank2.isNullOrEmpty() && rank2 == it.bid }
        if (idx != -1) {
            var member = bidsList[idx]
            bidsList.removeAt(idx)
            bidsList.add(0, member)
        }

        idx = bidsList.indexOfLast { !rank1.isNullOrEmpty() && rank1 == it.bid }
        if (idx != -1) {
            var member = bidsList[idx]
            bidsList.removeAt(idx)
            bidsList.add(0, member)
        }
        return bidsList
    }


    /**
     * 比较方式
     */
    private fun compareRoleThenLevel(left: VoiceRoomMemberEntity?, right: VoiceRoomMemberEntity?): Int {
        // Null entries sort after non-null ones.
        if (left == null) return if (right != null) 1 else 0
        if (right == null) return -1
        if (left == right) return 0

        // A higher weight sorts earlier; with equal weights, a higher level comes first. In
        // commonList every roleType is 0, so only level decides.
        val lLeft = roleRank(left.roleType)
        val lRight = roleRank(right.roleType)
        return when {
            lLeft == lRight -> {
                (right!!.level?:"0").toInt() - (left!!.level?:"0").toInt()
            }
            lLeft < lRight -> {
                1
            }
            else -> -1
        }

    }

    /**
     * 贵族Level 比较
     */
    private fun compareNobilityThenLevel(left: VoiceRoomMemberEntity?, right: VoiceRoomMemberEntity?): Int {
        if (left == null) return if (right != null) 1 else 0
        if (right == null) return -1
        if (left == right) return 0

        // Negative nobility levels count as 0.
        val levelLeft = if ((left.nobilityInfo?.nobilityLevel?:0) < 0) 0 else left.nobilityInfo?.nobilityLevel?:0
        val levelRight = if ((right.nobilityInfo?.nobilityLevel?:0) < 0) 0 else right.nobilityInfo?.nobilityLevel?:0
        return when {
            levelLeft < levelRight -> {
                1
            }
            levelLeft > levelRight -> -1
            else -> {
                // With equal nobility, a higher level wins, and then a higher enterRoomSort.
                val lLeft = (left.level?:"0").toInt()
                val lRight = (right.level?:"0").toInt()
                if (lLeft == lRight) {
                    (right.enterRoomSort ?: 0) - (left.enterRoomSort ?: 0)
                } else {
                    lRight - lLeft
                }
            }
        }


    }

    /**
     * 角色类型对应的排序权重
     */
    private fun roleRank(roleType: Int): Int {
        // Order from first to last is role 6, then 1, then 3 and 5, then -1, then all others with
        // weight 1.
        return when (roleType) {
            -1 -> 2
            1 -> 5
            3, 5 -> 4
            6 -> 6
            else -> 1
        }
    }


}
