/*
 * Loads a room's ordered song list and applies or cancels an ordered song for an entity found by
 * bid, reporting to VoiceRoomSongListView3. When offline, each public method only calls
 * setSongMore(true). The list comes from VoiceRoomService. setSongOrdered resolves the entity from
 * the room info manager's cache or fetches it through the adapter's operate manager.
 * applyOrderedSong then either cancels through a VoiceRoomSeatOperateManager or runs operation 23.
 * Both success paths end in clearOrderedSongs.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import io.reactivex.rxkotlin.subscribeBy

/**
 * description: 已点歌曲列表
 */

class VoiceRoomSongPresenter : BasePresenter2<VoiceRoomSongListView3>() {

    val mBusiness : VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }


    /**
     * Works like a member list load: the loading flag is set on subscribe and cleared on both
     * error and success, and an empty list goes to setSongEmpty.
     */
    fun loadOrderedSongs(roomId: String) {

        if (!NetworkManager.getInstance().isConnected) {
            mView.setSongMore(true)
            return
        }

        val disposable = VoiceRoomService.getInstance()
                .getOrderedSongs(roomId)
                .doOnSubscribe { mView.setSongLoading(true) }
                .subscribeBy(
                        onError = { e ->
                            mView.setSongLoading(false)
                            mView.updateSongCount(true,ResponseParser.getErrorCode(e))
                            if (ResponseParser.isTimeout(e)) {
                                // A timeout adds this toast after updateSongCount has received the
                                // parsed error code.
                                mView.showToast("网络异常，连接超时，请重试")
                            }
                        },
                        onNext = { r ->
                            mView.setSongLoading(false)
                            if (r.isEmpty()) {
                                mView.setSongEmpty(true)
                            } else {
                                mView.showOrderedSongs(r)
                            }
                        }
                )
        addDisposable(DisposableWrapper(disposable))
    }


    /**
     * isCancel picks the branch in applyOrderedSong. The fetch callback captures it, so a delayed
     * fetch still uses the value given here.
     */
    fun setSongOrdered(bid : String, isCancel : Boolean) {

        if (!NetworkManager.getInstance().isConnected) {
            mView.setSongMore(true)
            return
        }

        var entity = VoiceRoomManager
                .getRoomInfoManager()
                .getOperateEntity(bid)
        // On a cache miss, a fetch status of 0 with a non-null entity continues. Any other result
        // shows the network toast. A null adapter or manager skips the call entirely.
        if (entity == null) {
            mView.getSongAdapter()?.getOperateManager()?.fetchMemberEntity(bid) { status, outEntity ->
                if (status == 0 && outEntity != null) {
                    applyOrderedSong(isCancel, outEntity)
                } else {
                    mView.showToast("网络异常，请检查网络设置")
                }
            }
        } else {
            applyOrderedSong(isCancel, entity)
        }
    }

    /**
     * Both callers pass a non-null entity, and the run block skips everything on null. Inside run,
     * this is the entity, so the presenter's view is reached through this@VoiceRoomSongPresenter.
     */
    private fun applyOrderedSong(isCancel: Boolean, entity: VoiceRoomOperateEntity?) {
        entity?.run {
            // Cancelling needs the operate manager to be a VoiceRoomSeatOperateManager. The as?
            // cast gives null for any other type, and then no request is made. A non-zero status
            // shows the returned outText.
            if (isCancel) {
                (this@VoiceRoomSongPresenter.mView.getSongAdapter()?.getOperateManager() as? VoiceRoomSeatOperateManager)?.cancelSchedule(this.roomId, this.roomMemberEntity.bid) { status, outText ->
                    if (status == 0) {
                        this@VoiceRoomSongPresenter.mView.clearOrderedSongs()
                    } else {
                        this@VoiceRoomSongPresenter.mView.showToast(outText)
                    }
                }
            } else {
                // Otherwise runs operation 23 with no intent position. Result 0 clears the list,
                // and other results get no handling here.
                this@VoiceRoomSongPresenter.mView.getSongAdapter()?.getOperateManager()?.operationExecute(
                        23,
                        entity, null, null){ t, s ->
                    if (t == 0) {
                        this@VoiceRoomSongPresenter.mView.clearOrderedSongs()
                    }
                }
            }
        }
    }


}
