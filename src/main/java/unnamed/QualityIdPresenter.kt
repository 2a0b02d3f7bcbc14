/*
 * Loads the user's quality IDs together with two fixed local lists, one of preview images with
 * captions and one of tip strings, and hands all three to the view in one call. It can also change
 * an ID's use status. The local lists are built from resources when the presenter is created, and
 * the image list pairs imageResIds with imageTexts by index.
 */
package unnamed

import com.privetix.usercenter.R
import com.privetix.usercenter.mine.show.entity.GetMyQualityIDData
import com.privetix.usercenter.mine.show.entity.PersonQualityIDImagesEntity
import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy

class QualityIdPresenter : BasePresenter2<QualityIdView>() {

    private val business: UserCenterRepository by lazy {
        UserCenterRepository(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpClient)
    }

    /**
     * The strings are read from the app context once, at construction, so they use the locale in
     * force at that time.
     */
    private var tipsText = arrayListOf(
            SkeletonDI.appCmp().appContext.getString(R.string.quality_id_tips_1),
            SkeletonDI.appCmp().appContext.getString(R.string.quality_id_tips_2),
            SkeletonDI.appCmp().appContext.getString(R.string.quality_id_tips_3),
            SkeletonDI.appCmp().appContext.getString(R.string.quality_id_tips_4),
            SkeletonDI.appCmp().appContext.getString(R.string.quality_id_tips_5)
    )

    private var imageResIds = arrayListOf(
            R.drawable.quality_id_voice_room_info_dialog,
            R.drawable.quality_id_voice_room_lineup_dialog,
            R.drawable.quality_id_im_user_card,
            R.drawable.quality_id_home_page,
            R.drawable.quality_id_user_home
    )

    private var imageTexts = arrayListOf(
            SkeletonDI.appCmp().appContext.getString(R.string.quality_id_voice_room_info_dialog),
            SkeletonDI.appCmp().appContext.getString(R.string.quality_id_voice_room_lineup_dialog),
            SkeletonDI.appCmp().appContext.getString(R.string.quality_id_im_card),
            SkeletonDI.appCmp().appContext.getString(R.string.quality_id_home_page),
            SkeletonDI.appCmp().appContext.getString(R.string.quality_id_user_home)
    )

    fun fetchMyQualityIds(showProgress: Boolean) {
        // Each local source emits a single list, so the zip yields at most one Triple, pairing
        // them with the first item of getMyQualityId.
        val zipOb: Flowable<kotlin.Triple<GetMyQualityIDData, List<PersonQualityIDImagesEntity>, List<String>>> = Flowables.zip(
                business.getMyQualityId(),
                buildImageList(),
                buildTipsList())
                .doOnSubscribe {
                    if (showProgress) {
                        view.setLoading(true)
                    }
                }
        addDisposable(DisposableWrapper(zipOb.subscribeBy(onError = {
            view.apply {
                setLoading(false)

                // A timeout clears the view; any other failure passes the parsed error code to
                // showCount.
                val countCode = ResponseParser.getErrorCode(it)
                if (ResponseParser.isTimeout(it)) {
                    clear()
                } else {
                    showCount(countCode)
                }
            }
        },
                onNext = {
                    view.setLoading(false)
                    view.showQualityId(it.first, it.second, it.third)
                })))
    }

    fun changeUseStatus(useStatus: Int, qualityId: String) {
        // With no connection a message is shown and no request is made.
        if (!NetworkUtils2.isConnected(SkeletonDI.appCmp().appContext)) {
            view.showMessage("当前网络不可用，请稍后再试")
            return
        }

        val changeUseOb = business.changeMyQualityStatus(useStatus, qualityId)
        addDisposable(DisposableWrapper(changeUseOb.subscribeBy(onError = {
            view.showMessage("更改使用状态失败，请重试")
        },
                onNext = {
                    when (it.code) {
                        0 -> {
                            view.showItemError(useStatus, qualityId)
                        }
                        else -> {
                            view.showMessage(it.msg)
                        }
                    }
                })))
    }

    private fun buildImageList(): Flowable<List<PersonQualityIDImagesEntity>> {
        val images = arrayListOf<PersonQualityIDImagesEntity>()
        // Indexing follows imageResIds, so imageTexts must hold at least as many entries; both
        // hold five, which gives five entities.
        imageResIds.indices.forEach { index ->
            val resId = imageResIds[index]
            val text = imageTexts[index]
            images.add(PersonQualityIDImagesEntity(resId, text))
        }
        // fromArray with a single argument emits the whole list as one item and then completes.
        return Flowable.fromArray(images)
    }

    private fun buildTipsList(): Flowable<List<String>> {
        return Flowable.fromArray(tipsText)
    }
}
