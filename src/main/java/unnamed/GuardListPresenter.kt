/*
 * Loads a room's guard list for a bid and turns each of three guard levels into one view call.
 * Each entity is keyed by guardLevel.toString() so it can be compared with GuardLevel values. Each
 * level present passes its deadline text and deadline number to the view. A missing level triggers
 * a different, fixed view call.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.constant.GuardLevel
import com.privetix.hunter.voicerecptionhall.model.entity.response.GuardList
import com.privetix.skeleton.modules.voicereceptionhall.entity.RadioGuardEntity

class GuardListPresenter : BasePresenter2<VoiceRoomNoticeView>() {

    /**
     * The service is created only when loadGuards first uses it.
     */
    private val mBusiness: IVoiceRoomApiService by lazy { VoiceRoomService.getInstance() }

    fun loadGuards(bid: String) {
        val source = mBusiness.getGuardList(bid)
        // If two entries share a level, the later one overwrites the earlier. A null list leaves
        // the map empty, so showDefault, reset and clearItems all run. A failed request changes
        // nothing in the view.
        val disposable = RxUtils.subscribeBy(
            source,
            onError = { },
            onNext = { response: ApiResponse<GuardList> ->
                val guardMap = mutableMapOf<String, RadioGuardEntity>()

                val guardDatas = response.data.voiceRoomRadioGuardList
                guardDatas?.map { entity ->
                    guardMap.put(entity.guardLevel.toString(), entity)
                }

                if (guardMap.contains(GuardLevel.BRONZE.value)) {
                    mView.updateItem(
                        guardMap[GuardLevel.BRONZE.value]?.deadlineTimeFormat ?: "",
                        guardMap[GuardLevel.BRONZE.value]?.deadlineTime?.toInt() ?: 0,
                    )
                } else {
                    mView.showDefault()
                }

                if (guardMap.contains(GuardLevel.SILVER.value)) {
                    // Silver maps to insertItem, or to reset when absent.
                    mView.insertItem(
                        guardMap[GuardLevel.SILVER.value]?.deadlineTimeFormat ?: "",
                        guardMap[GuardLevel.SILVER.value]?.deadlineTime?.toInt() ?: 0,
                    )
                } else {
                    mView.reset()
                }

                if (guardMap.contains(GuardLevel.GOLD.value)) {
                    // Gold maps to removeItem, or to clearItems when absent.
                    mView.removeItem(
                        guardMap[GuardLevel.GOLD.value]?.deadlineTimeFormat ?: "",
                        guardMap[GuardLevel.GOLD.value]?.deadlineTime?.toInt() ?: 0
                    )
                } else {
                    mView.clearItems()
                }
            }
        )
        addDisposable(DisposableWrapper(disposable))
    }
}
