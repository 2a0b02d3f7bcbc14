/*
 * Pages a list of experience cards from the user-center API into the view, marks which card is in
 * use, and lets the user switch cards. Both methods share the page counter. loadExperienceCards
 * reads and advances it, and useCard resets it to 1 after a successful switch and reloads. Each
 * request is skipped when offline, and its subscription is handed to addDisposable.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.usercenter.mine.entity.ExperienceCardBean
import com.privetix.skeleton.modules.usercenter.mine.entity.NobilityExperienceCardBean

class ExperienceCardPresenter : BasePresenter2<NobilityCardView>() {

    /**
     * Created on first access, so the API is not resolved until the first request.
     */
    private val business by lazy {
        SkeletonDI.getInstance().getUserCenterModule().getHunterApi()
    }

    private var experienceCard: ExperienceCardBean? = null

    fun setExperienceCard(bean: ExperienceCardBean?) {
        this.experienceCard = bean
    }

    fun getExperienceCard(): ExperienceCardBean? {
        return experienceCard
    }

    private var pageSize = 30

    private var page = 1
    /**
     * Requests the page held in page. A full page of 30 items moves page on to the next one. A
     * short page, say 12 items, leaves page as it is and calls setLoading(true).
     */
    fun loadExperienceCards() {
        NetworkManager.getInstance().apply {
            if (!isNetworkConnected()) {
                view.showNetworkError()
                // apply is inline, so this return exits loadExperienceCards itself.
                return
            }
            RxUtils.subscribe(business.getExperienceCards(page, pageSize), onError = {
                view.showMessage(it.message.toString())
            }, onNext = {
                if (it.experienceCardList.isEmpty()) {
                    view.setEmpty(page > 1)
                } else {
                    setExperienceCard(it)
                    // mark the card that is currently in use
                    it.experienceCardList.forEach {
                        // A card is flagged in use when its id equals the stored bean's
                        // nobility?.ownCardId. Every other card on the page is set to false.
                        it.nobilityOwnExperienceCard.use =
                            it.nobilityOwnExperienceCard.id == getExperienceCard()?.nobility?.ownCardId
                    }
                    view.showCardsWithMore(it.experienceCardList, page > 1)
                    if (page == 1) {
                        view.hideLoading()
                    }
                    if (it.experienceCardList.size >= pageSize) {
                        page++
                    } else {
                        view.setLoading(true)
                    }
                }

            }).also(::addDisposable)
        }
    }

    fun useCard(item: NobilityExperienceCardBean) {
        NetworkManager.getInstance().apply {
            if (!isNetworkConnected()) {
                view.showNetworkError()
                return
            }
            RxUtils.subscribe(business.useNobilityExperienceCard(item.nobilityOwnExperienceCard.id),
                onError = {
                    SkeletonDI.getInstance().toast.showToast(it.message.toString())
                }, onNext = {
                    if (it.code == 0) {
                        // Qualified so it targets the presenter's field and not anything on the
                        // NetworkManager receiver. Restarting at page 1 refetches the in-use flags
                        // from the first page.
                        this@ExperienceCardPresenter.page = 1
                        loadExperienceCards()
                    } else {
                        SkeletonDI.getInstance().toast.showToast(it.message)
                    }
                }).also(::addDisposable)
        }
    }
}
