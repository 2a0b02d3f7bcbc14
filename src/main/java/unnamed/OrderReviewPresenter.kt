/*
 * Presenter for the order review screen: it loads the hunter profile and the order detail with its
 * evaluation tags, submits or edits a review, checks free-share eligibility and checks phone
 * binding. Each call subscribes to an Rx stream from the lazily obtained order business or the app
 * component and passes the results to the attached view. The hunter info kept by loadUserInfo is
 * what setIdol later changes, so setIdol does nothing before a successful load.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.ui.view.FlowLayout
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

class OrderReviewPresenter @Inject constructor() :
    ReferablePresenter<OrderDetailView>(),
    CategoryHost {
    /**
     * Resolved on first access, so the holder is queried once per presenter.
     */
    private val business by lazy(OrderBusinessProvider)
    private val orderCacheBusiness by lazy(OrderCacheBusinessProvider)
    /**
     * Holds the last result that carried a user; a result without a user leaves it unchanged.
     */
    private var hunterInfo: BaseHunterInfoEntity? = null

    fun loadUserInfo(bid: String) {
        SkeletonDI.appCmp().userCenterMod().hunterApi.getHunterInfoById(bid).subscribeBy(
            onError = { view.showLoading() },
            onNext = { result ->
                if (result?.user != null) {
                    hunterInfo = result
                    view.showHunterInfo(result)
                } else {
                    view.showLoading()
                }
            }
        )
    }

    fun setIdol(isIdol: Boolean) {
        // Stores the flag as 1 or 0, and does nothing while no hunter info is held.
        hunterInfo?.user?.isIdol = if (isIdol) 1 else 0
    }

    fun loadOrderDetail(orderId: String, serviceBid: String) {
        val bid = SkeletonDI.appCmp().accountManager.userId

        val detail = business.getOrderDetail(orderId)

        val evaluations = business.getReviewEvaluations(serviceBid, bid)

        // zip emits only when both streams have emitted, pairing the nth detail with the nth
        // evaluation list; an error in either stream goes to onError.
        Flowables.zip(detail, evaluations).subscribeBy(
            onError = {
                view.showContent()
                view.refreshDetail()
            },
            onNext = { (order, ratings) ->
                view.showOrderDetail(order)
                val tags = order.order.impressionTagIds
                // mark the evaluations whose tag is among the order's impression tags
                if (!tags.isNullOrEmpty() && ratings != null) {
                    // For tags [3, 7] and ratings with tagIds 7 and 9, only the rating with tagId
                    // 7 is selected; for each tag, only the first matching rating is marked.
                    tags.forEach { id ->
                        ratings.firstOrNull { it.tagId == id }?.isSelected = true
                    }
                }
                view.showEvaluations(ratings)
            }
        )
    }

    fun checkShareFree(orderId: String) {
        business.checkFreeOrder(orderId).subscribeBy(
            onError = ShareFreeFailureAction,
            onNext = ShareFreeSuccessAction
        )
    }


    fun submitReview(
        bid: String, orderId: String,
        overAllScore: Int, responsiveness: Int, professional: Int, gameAbilities: Int,
        impressionsWords: MutableList<FlowLayout.TagItem>?, impressionContent: String?
    ) {
        // A review with an overall score of zero or less is not sent, and nothing is shown.
        if (overAllScore > 0) {
            // Only selected tags are sent, with their ids parsed to Int, so a non-numeric id
            // throws here; null words send an empty list.
            val checkTags = (impressionsWords?.filter { it.isSelected() } ?: emptyList()).map { it.getTagId().toInt() }
            val pipeline = business.reviewOrder(
                bid, orderId, overAllScore,
                responsiveness, professional, gameAbilities,
                checkTags, impressionContent
            )

            pipeline.subscribeBy(
                onError = { view.showError(it.message) },
                onNext = { ret ->
                    view.showReview(ret)
                    val tags = impressionsWords?.filter { it.isSelected() }?.map { it.getTagName() }
                    OrderStatsManager.getInstance().trackEvaluation(
                        overAllScore,
                        if (tags.isNullOrEmpty()) "" else tags.joinToString(",")
                    )
                }
            )
        }
    }

    fun updateEvaluate(
        bid: String, orderId: String, evaluateId: String,
        overAllScore: Int, responsiveness: Int, professional: Int, gameAbilities: Int,
        impressionsWords: MutableList<FlowLayout.TagItem>?, impressionContent: String?
    ) {
        // Unlike submitReview, no score check is made before sending.
        val checkTags = (impressionsWords?.filter { it.isSelected() } ?: emptyList()).map { it.getTagId().toInt() }

        business.modifyEvaluation(
            bid, orderId, evaluateId, overAllScore,
            responsiveness, professional, gameAbilities,
            checkTags, impressionContent
        ).subscribeBy(
            onError = { view.showError(it.message) },
            onNext = { view.showEmpty() }
        )
    }

    fun loadInitialData() {
        SkeletonDI.appCmp().apply {
            // The bind-phone check of the review page (locate 3). A bound phone (or a failed
            // check) shows content; a phone still to bind asks for it (showRetry).
            addCancelable(followManager.checkBindPhone(3, object : LoadingController {
                override fun show() {
                    view.showContent()
                }

                override fun showError(errorCode: Int, errorMessage: String) {
                    view.showContent()
                }

                override fun hide() {
                    view.showRetry()
                }
            }))
        }
    }
}
