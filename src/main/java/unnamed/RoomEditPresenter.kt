/*
 * Drives the voice room settings screen: it loads room info and singer room data, removes
 * administrators and changes the room icon. All requests go through a lazily created voice room
 * service. loadRoomInfo stores the fetched room; changeRoomIcon later reads that room's id and
 * writes the new icon URL back to it. The icon change runs as one Flowable chain: upload token,
 * Qiniu upload, portrait lookup, then icon update.
 */
package unnamed

import android.content.Context
import com.privetix.skeleton.modules.medialibrary.entity.ImageUploadToken
import com.privetix.skeleton.modules.voicereceptionhall.entity.RoomIconPortraitEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomEntity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy

class RoomEditPresenter : BasePresenter2<VoiceRoomSettingsView>() {
    private val httpRequest by lazy(RoomEditRequestFactory())
    /**
     * Set by loadRoomInfo and null until then; updateRoomIcon falls back to an empty room id while
     * it is null.
     */
    var room: VoiceRoomEntity? = null

    fun loadRoomInfo(roomId: String) {
        httpRequest
                .getVoiceRoomInfo(roomId)
                .subscribeBy(
                        onNext = {
                            mView.setSwitchChecked(false)
                            room = it.voiceRoom
                            val adminNum = it.administratorList?.size ?: 0

                            if (room != null) {
                                mView.showRoomSettings(it)
                                // The admin list is shown only when it has entries; a null list
                                // counts as zero.
                                if (adminNum > 0)
                                    mView.showAdminList(it.administratorList ?: emptyList())
                            } else {
                                // With no room in the response, only the mute control is
                                // re-enabled, the same as on error.
                                mView.setMuteEnabled(true)
                            }
                        },
                        onError = {
                            mView.setMuteEnabled(true)
                        }
                ).also { addDisposable(it) }
    }

    fun loadSongRoomData(roomId: String) {
        httpRequest.getSingerRoomData(roomId)
                .subscribeBy(
                        onNext = {
                            mView.showSongRoomData(it)

                        },
                        onError = {
                            mView.showRoomNotice(it.message ?: "")
                        }
                )
    }

    /**
     * On success it toasts a confirmation and passes position to setSettingMode; errors go to
     * AdminRemoveErrorHandler.
     */
    fun cancelAdmin(mRoomId: String, bid: String, context: Context, position: Int) {
        httpRequest
                .voiceRoomResignAdmin(mRoomId, bid)
                .subscribeBy(
                        onNext = {
                            SkeletonDI.appCmp().toast().show("取消成功")
                            mView.setSettingMode(position)
                        },
                        onError = AdminRemoveErrorHandler
                ).also { addDisposable(it) }
    }

    fun changeRoomIcon(iconLocalPath: String) {
        // Captured so the success branch can store the same URL that was sent in the update.
        var iconUrl = ""
        httpRequest
                .uploadImage()
                .flatMap {
                    // Only the first token in the returned list is used.
                    uploadToQiniu(iconLocalPath, it[0])
                }
                .flatMap {
                    // The uploaded key is looked up to obtain the portrait thumbnails.
                    fetchRoomIcon(it)
                }
                .flatMap {
                    iconUrl = it.thumb.normal_220

                    updateRoomIcon(it.thumb.normal_220)
                }
                .doOnSubscribe {
                    // Loading shows on subscribe and is hidden on both the success and error
                    // paths.
                    mView.showUploadLoading(true)
                }
                .subscribeBy(
                        onNext = {
                            mView.showUploadLoading(false)

                            if (it.code != 0) {
                                // A non-zero code leaves the cached room's icon unchanged and
                                // shows the server message.
                                mView.showRoomNotice(it.msg)
                            } else {
                                // The cache is updated only on code 0, so room matches what the
                                // server accepted.
                                room?.roomIcon = iconUrl
                                mView.showRoomName(iconUrl)
                            }

                        },
                        onError = {
                            mView.showUploadLoading(false)
                            mView.showRoomNotice(it.message ?: "")
                        },
                        onComplete = NoOpAction
                ).also { addDisposable(it) }
    }

    private fun uploadToQiniu(localPath: String, token: ImageUploadToken): Flowable<String> {

        Logger2.info("dev_user", "VoiceRoomEditInfoActivityPresenter.upLoadToQiNiu ${token.key}, ${token.url}")
        // BUFFER queues emissions until downstream requests them; the emitter posts one key or an
        // error.
        return Flowable.create(QiniuUploadEmitter(localPath, token), BackpressureStrategy.BUFFER)
    }

    private fun fetchRoomIcon(portrait: String): Flowable<RoomIconPortraitEntity> = httpRequest.getRoomIconPortrait(portrait)

    private fun updateRoomIcon(iconUrl: String): Flowable<ApiResponse<List<String>>> = httpRequest.modifyVoiceRoomIcon(room?.roomId
            ?: "", iconUrl)
}
