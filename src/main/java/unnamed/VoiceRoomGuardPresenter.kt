/*
 * Loads, filters and changes the guard list of a voice room and reports each outcome to the
 * attached guest-list view. Every public entry point first checks the network and calls
 * setGuestEmpty(true) when it is offline. Listing goes through mBusiness. Guard submission looks
 * up the room's operate entity and runs through the view adapter's operate manager. Direct guard
 * actions go through sendGuardOperation. Each Rx subscription is added with addDisposable so the
 * presenter can release it.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import io.reactivex.rxkotlin.subscribeBy

class VoiceRoomGuardPresenter : BasePresenter2<VoiceRoomGuestListView>() {
    val mBusiness by lazy { VoiceHallBusiness.getInstance() }

    fun loadGuardList(roomId: String, roomType: Int, role: Int) {
        when {
            !NetworkManager.getInstance().isNetworkAvailable() -> mView.setGuestEmpty(true)
            else -> {
                // Roles 5 and 3 always query list type 2, whatever the room type; for example,
                // role 3 in a room of type 1 still requests type 2, and any other role passes
                // roomType through unchanged.
                val type = if (role == 5 || role == 3) 2 else roomType

                mBusiness
                        .getVoiceRoomList(roomId, type)
                        .map { list ->
                            val result = ArrayList<BaseHunterInfoEntity>()
                            for (entity in list) {
                                // skip hunters already on a seat
                                if (VoiceRoomManager.getRoomInfoManager().isBidOnSeat(entity.user.bid)) {
                                    continue
                                }
                                result.add(entity)
                            }
                            result
                        }
                        .doOnSubscribe { mView.setGuestLoading(true) }
                        .subscribeBy(onError = {
                            mView.setGuestLoading(false)
                            mView.updateGuestCount(true, ResponseParser.getErrorCode(it))
                        }, onNext = {
                            mView.setGuestLoading(false)
                            when {
                                // An empty list after filtering switches the view to its
                                // refreshing state instead of showing an empty list.
                                it.isEmpty() -> mView.setGuestRefreshing(true)
                                else -> mView.showGuestList(it)
                            }
                        }).let { addDisposable(DisposableWrapper(it)) }
            }
        }
    }

    fun handleGuardAction(bid: String, action: Int) {
        when {
            !NetworkManager.getInstance().isNetworkAvailable() -> mView.setGuestEmpty(true)
            else -> {
                // Without an operate entity for this bid nothing is sent; only a toast is shown.
                val entity = VoiceRoomManager.getRoomInfoManager().getOperateEntity(bid)
                when {
                    entity == null -> mView.showToast("网络异常，请检查网络设置")
                    else -> sendGuardOperation(bid, entity, action)
                }
            }
        }
    }

    fun submitGuards(bid: String, tab: Int, role: Int, guardWill: String, guards: List<String>, intentPos: Int? = -100) {
        when {
            !NetworkManager.getInstance().isNetworkAvailable() -> mView.setGuestEmpty(true)
            else -> {
                val entity = VoiceRoomManager.getRoomInfoManager().getOperateEntity(bid)
                when {
                    entity == null -> mView.showToast("网络异常，请检查网络设置")
                    // Role 5 needs at least one chosen guard; with none, a failure toast is shown,
                    // the tab is re-selected and no operation runs.
                    guards.isEmpty() && role == 5 -> {
                        mView.showToast(R.string.vh_guard_failure)
                        mView.setGuestTab(tab)
                    }
                    else -> {
                        val map = HashMap<String, Any>()
                        // Maps role and tab to an operation code: role 3 gives 22, role 5 gives 30
                        // and also puts guardWill and the JSON-encoded guards into map, and any
                        // other role gives 12 on tab 2 and 14 on every other tab.
                        val operationCode = when {
                            role == 3 -> 22
                            role == 5 -> {
                                map.put("guardWill", guardWill)
                                map.put("guards", SkeletonDI.appCmp().jsonHelper.toJson(guards))
                                30
                            }
                            else -> when (tab) {
                                2 -> 12
                                else -> 14
                            }
                        }
                        // If the view has no adapter or operate manager, the safe calls skip the
                        // operation silently.
                        mView.getGuestAdapter()?.getOperateManager()?.operationExecute(operationCode, entity, map, intentPos) { code, msg ->
                            when (code) {
                                // Passes true unless intentPos is exactly the default -100, so a
                                // call that gives no position reports false.
                                0 -> mView.setGuestMore(intentPos == null || intentPos != -100)
                                else -> mView.showToast(msg)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun sendGuardOperation(bid: String, entity: VoiceRoomOperateEntity, operate: Int) {
        // Operate value 3 is sent as type 2, and every other value is sent unchanged. Identity is
        // 1 when the bid is the logged-in account's own bid and 2 otherwise.
        val type = if (operate == 3) 2 else operate
        val identity = if (bid == SkeletonDI.appCmp().accountManager.accountBid) 1 else 2

        // The request uses the room id and the member bid stored in the operate entity. On success
        // the view's "more" state is cleared, and on error the throwable's message, or an empty
        // string, is toasted.
        mBusiness.operateGuard(entity.roomId, entity.roomMemberEntity.bid, type, identity).subscribeBy(onError = {
            mView.showToast(it.message ?: "")
        }, onNext = {
            mView.setGuestMore(false)
        }).let { addDisposable(DisposableWrapper(it)) }
    }
}
