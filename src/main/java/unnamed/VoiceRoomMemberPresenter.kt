/*
 * Loads the operator and online-member lists of a voice room and removes operators, and reports to
 * a VoiceRoomPageView. Each public method first checks network availability; when offline it calls
 * only setSwipeEnabled(true) and returns. loadOperateList reads the operator map cached by
 * VoiceRoomManager and makes no service request. loadMemberList requests the online list from
 * VoiceRoomService. removeOperator uses the cached operator entity when one exists, otherwise
 * fetches it through the room view's operate manager, and then reports the member and sets the
 * placeholder from the callback.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy

class VoiceRoomMemberPresenter : BasePresenter2<VoiceRoomPageView>() {
    /**
     * Created lazily from MemberBusinessFactory; only loadMemberList uses it.
     */
    val mBusiness: VoiceRoomService by lazy(MemberBusinessFactory)

    fun loadOperateList(roomId: String) {
        // 检测网络连接
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            view.setSwipeEnabled(true)
            return
        }
        // The cached map values are copied into a list when this method runs, not when the
        // Flowable is subscribed.
        Flowable.just(VoiceRoomManager.getRoomInfoManager().getOperateEntityMap().values.toList())
                .doOnSubscribe {
                    // Refreshing is switched on at subscription; both the onError and onNext paths
                    // switch it off again.
                    view.setRefreshing(true)
                }.subscribeBy(onError = {
                    view.setRefreshing(false)
                    view.setTabVisible(true, ResponseParser.getErrorCode(it))
                    if (ResponseParser.isTimeout(it)) {
                        // The timeout message is added only for timeouts; other errors show just
                        // the tab with the parsed error code.
                        view.setPlaceholder("网络异常，连接超时，请重试")
                    }
                }, onNext = {
                    view.setRefreshing(false)
                    val filteredList = it.filter { entity ->
                        entity.roomMemberEntity.roleType != -1 &&
                            entity.roomMemberEntity.roleType != 3 &&
                            entity.roomMemberEntity.seatPos != 2
                    }
                    if (filteredList.isEmpty()) {
                        // Reached when the cache is empty or when the filter drops every entry;
                        // the filter removes roleType -1 or 3 and seatPos 2.
                        view.setEnabled(true)
                    } else {
                        view.setOperateList(filteredList)
                    }
                }).run { addDisposable(DisposableWrapper(this)) }
    }

    fun loadMemberList(roomId: String) {
        // 检测网络连接
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            view.setSwipeEnabled(true)
            return
        }
        mBusiness.getVoiceRoomOnlineList(roomId, 1)
                .doOnSubscribe { view.setRefreshing(true) }
                .subscribeBy(onError = {
                    view.setRefreshing(false)
                    view.setTabVisible(true, ResponseParser.getErrorCode(it))
                }, onNext = {
                    view.setRefreshing(false)
                    if (it.isEmpty()) {
                        // An empty response enables the empty state instead of setting an empty
                        // list.
                        view.setEnabled(true)
                    } else {
                        view.setHunterList(it)
                    }
                }).run { addDisposable(DisposableWrapper(this)) }
    }

    /**
     * 删除房管
     */
    fun removeOperator(bid: String) {
        // 检测网络连接
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            view.setSwipeEnabled(true)
            return
        }

        // A null result means the operator is not in the local cache and has to be fetched first.
        var entity = VoiceRoomManager.getRoomInfoManager().getOperateEntity(bid)
        if (entity == null) {
            // If roomView or its operate manager is null, nothing happens and no view call is
            // made; a manager that is not a VoiceRoomSeatOperateManager skips reportMember, and
            // missing ids are sent as empty strings.
            view.roomView?.getOperateManager()?.fetchMemberEntity(bid) { code, operateEntity ->
                if (code == 0) {
                    (view.roomView?.getOperateManager() as? VoiceRoomSeatOperateManager)?.reportMember(
                            operateEntity?.roomId ?: "", operateEntity?.roomMemberEntity?.bid ?: "") { code, msg ->
                        if (code == 0) {
                            // Codes 0 and -10 both clear the data and show the message, differing
                            // only in call order; any other code shows only the message.
                            view.clearData()
                            view.setPlaceholder(msg)
                        } else if (code == -10) {
                            view.setPlaceholder(msg)
                            view.clearData()
                        } else {
                            view.setPlaceholder(msg)
                        }
                    }
                } else {
                    // The fetch failed, so no report is sent and only a network message is shown.
                    view.setPlaceholder("网络异常，请检查网络设置")
                }
            }
        } else {
            (view.roomView?.getOperateManager() as? VoiceRoomSeatOperateManager)
                    ?.reportMember(entity.roomId, entity.roomMemberEntity.bid) { code, msg ->
                        if (code == 0) {
                            // Same outcome per code as in the fetched branch, but using the cached
                            // entity's room id and bid directly.
                            view.clearData()
                            view.setPlaceholder(msg)
                        } else if (code == -10) {
                            view.setPlaceholder(msg)
                            view.clearData()
                        } else {
                            view.setPlaceholder(msg)
                        }
                    }
        }
    }
}
