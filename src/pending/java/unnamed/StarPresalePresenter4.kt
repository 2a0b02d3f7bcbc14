/*
 * Loads voice-hall banners, then text tags, then the first page of the room list, starting each
 * request from the previous one's callback. Along the way it reports loading, banner and
 * interactivity state to the view. The permission and textTags fields are filled from the
 * responses so other code can read them, and every subscription is passed to addDisposable.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomBannerEntity
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTextTagEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.ArrayList

class StarPresalePresenter4 : BasePresenter2<VoiceRoomBannerView>() {

    val mStarPresaleBusiness by lazy { VoiceHallBusiness.getInstance() }

    var permission = "0"

    var banners = ArrayList<VoiceRoomBannerEntity>()
    var textTags = ArrayList<VoiceRoomTextTagEntity>()

    fun loadBanners() {
        // When offline, no request is made and the view is only switched to looping banners.
        if (!NetworkManager.getInstance().isConnected){
            mView.setBannerLoop(true)
            return
        }

        val observable = mStarPresaleBusiness.requestBannerList()
                .doOnSubscribe { mView.showLoading(true) }
        val disposable = observable.subscribeBy(onError = {
            mView.showLoading(false)
            mView.setBannerAutoPlay(true, ResponseParser.getErrorCode(it))
        }, onNext = {
            mView.showLoading(false)
            loadTextTags()
            mView.setBannerPaused(it.isShow == 1)
            this.permission = it.permission ?: "0"
            it.voiceRoomBanner?.let {
                // A non-null but empty list clears the banners just like a null list does.
                // Returning here skips showBanners.
                if (it.isEmpty()) {
                    mView.clearBanners()
                    return@subscribeBy
                }
                mView.showBanners(it)
            } ?: mView.clearBanners()
        })

        this.addDisposable(DisposableWrapper(disposable))

    }

    /**
     * Within this chain it runs only after banners load successfully. loadRoomList follows whether
     * the tags succeed or fail, so a tag failure does not stop the room list.
     */
    private fun loadTextTags() {
        val observable = mStarPresaleBusiness.textTagList

        val disposable = observable.subscribeBy(onError = {
            it.printStackTrace()
            loadRoomList()
        }, onNext = {
            this.textTags.clear()
            this.textTags.addAll(it.textTagList)
            loadRoomList()
        })

        this.addDisposable(DisposableWrapper(disposable))
    }

    fun loadRoomList() {
        // Only this request gets observeOn(mainThread). The banner and tag subscriptions add no
        // scheduler here.
        val observable = mStarPresaleBusiness.requestVoiceHallList(1, 2, "").observeOn(AndroidSchedulers.mainThread())

        val disposable = observable.subscribeBy(onError = {
            mView.setBannerInteractive(false)
        }, onNext = {
            if (it.voiceRoomList?.isEmpty() != false) {
                // The check isEmpty() != false is true for both a null list and an empty one, so
                // both disable banner interaction.
                mView.setBannerInteractive(false)
                return@subscribeBy
            }
            mView.setBannerInteractive(true)
        })

        this.addDisposable(DisposableWrapper(disposable))
    }
}
