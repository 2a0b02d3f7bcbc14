/*
 * Loads a room's member list and runs operations on a member identified by bid, reporting each
 * outcome to the attached VoiceRoomHunterView. Every public method first checks connectivity; when
 * offline it only calls setHunterMore(true) and returns. A member operation first resolves a
 * VoiceRoomOperateEntity from the room info manager's cache. If the cache has none, it asks the
 * adapter's operate manager to fetch one, then hands the entity to a private step that either runs
 * an operation through that manager or calls the business layer. Each Rx subscription is wrapped
 * in DisposableWrapper and passed to addDisposable.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import io.reactivex.rxkotlin.subscribeBy

/**
 * description: 房间成员列表
 */

class VoiceRoomMemberPresenter3 : BasePresenter2<VoiceRoomHunterView>() {

    /**
     * Lazily takes the VoiceHallBusiness singleton on first access; loadMembers and kickMember
     * both go through it.
     */
    val mBusiness : VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }


    /**
     * Requests page 1 of the list for roomId. The loading flag is set on subscribe and cleared on
     * both error and success, so every outcome ends the loading state.
     */
    fun loadMembers(roomId: String) {

        if (!NetworkManager.getInstance().isConnected) {
            mView.setHunterMore(true)
            return
        }

        val disposable = mBusiness
                .getVoiceRoomList(roomId, 1)
                .doOnSubscribe { mView.setHunterLoadingState(true) }
                .subscribeBy(
                        onError = { e ->
                            mView.setHunterLoadingState(false)
                            mView.updateHunterCount(true,ResponseParser.getErrorCode(e))
                            if (ResponseParser.isTimeout(e)) {
                                // A timeout adds this toast on top of the parsed error code
                                // already passed to updateHunterCount.
                                mView.showToast("网络异常，连接超时，请重试")
                            }
                        },
                        onNext = { r ->
                            mView.setHunterLoadingState(false)
                            if (r.isEmpty()) {
                                // An empty result goes to the empty state instead of
                                // showHunterItems.
                                mView.setHunterEmpty(true)
                            } else {
                                mView.showHunterItems(r)
                            }
                        }
                )
        addDisposable(DisposableWrapper(disposable))
    }


    /**
     * intentPos defaults to -100 and passes unchanged to submitOperate, where it decides the
     * selection state.
     */
    fun loadRoomByBid(bid : String, intentPos : Int? = -100) {
        if (!NetworkManager.getInstance().isConnected) {
            mView.setHunterMore(true)
            return
        }

        var entity = VoiceRoomManager
                .getRoomInfoManager()
                .getOperateEntity(bid)
        // The fetch on a cache miss is asynchronous. If hunterAdapter or its operate manager is
        // null, the ?. chain does nothing and no toast appears. Status 0 with a non-null entity
        // counts as success.
        if (entity == null) {
            mView.hunterAdapter?.getOperateManager()?.fetchMemberEntity(bid) { status, outEntity ->
                if (status == 0 && outEntity != null) {
                    submitOperate(outEntity,intentPos)
                } else {
                    mView.showToast("网络异常，请检查网络设置")
                }
            }
        } else {
            submitOperate(entity,intentPos)
        }
    }

    /**
     * Runs operation code 25 through the adapter's operate manager with the entity and intentPos.
     */
    private fun submitOperate(entity: VoiceRoomOperateEntity,intentPos: Int? = -100) {
        mView.hunterAdapter?.getOperateManager()?.operationExecute(
                25,
                entity,
                null,intentPos){ t, s ->
            if (t == 0) {
                // On result 0, selection is false only for exactly -100. For example, intentPos 3
                // or null both give setHunterSelected(true).
                mView.setHunterSelected(!(intentPos != null && intentPos == -100))
            }
        }
    }

    /**
     * Uses the same offline guard and entity resolution as loadRoomByBid, but ends in kickMember.
     */
    fun kickByBid(bid: String) {
        if (!NetworkManager.getInstance().isConnected) {
            mView.setHunterMore(true)
            return
        }
        var entity = VoiceRoomManager
                .getRoomInfoManager()
                .getOperateEntity(bid)
        if (entity == null) {
            mView.hunterAdapter?.getOperateManager()?.fetchMemberEntity(bid) { status: Int, outEntity: VoiceRoomOperateEntity? ->
                if (status == 0 && outEntity != null) {
                    kickMember(outEntity)
                } else {
                    mView.showToast("网络异常，请检查网络设置")
                }
            }
        } else {
            kickMember(entity)
        }
    }

    /**
     * Calls operateGuard with the entity's roomId, the member's bid and the fixed arguments 1 and
     * 2. Success clears the selection. Failure toasts the error message, or an empty string when
     * the message is null.
     */
    private fun kickMember(entity: VoiceRoomOperateEntity) {
        val disposable = mBusiness
                .operateGuard(entity.roomId, entity.roomMemberEntity.bid,1,2)
                .subscribeBy(
                        onError = {
                            mView.showToast(it.message?:"")
                        },
                        onNext = {
                            mView.setHunterSelected(false)
                        })
        addDisposable(DisposableWrapper(disposable))
    }


}
