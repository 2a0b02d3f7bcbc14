/*
 * Runs a complaint form: it loads the user's complainable orders and tag options, checks the form,
 * uploads any images, and then posts the complaint. submitComplaint checks the input and then
 * takes one of two paths. With images, getUploadImgToken pairs server upload tokens with file
 * paths and uploadImg uploads them; the first key of each result is collected, and sendComplaint
 * runs once the upload completes. Without images, sendComplaint is called directly. When the post
 * succeeds, loadOrderEntity refreshes the cached order and tracks the chosen tag. The submitting
 * flag spans from a checked submit until an upload error or a complaint result.
 */
package unnamed

import android.text.TextUtils
import com.privetix.hunter.order.data.entity.ComplainOrder
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadResponse
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask
import com.privetix.ui.view.FlowLayout
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

class ComplaintPresenter @Inject constructor() : ReferablePresenter<ComplainView>(), CategoryHost {
    private val TAG = "ComplaintPresenter"
    private val business by lazy { OrderComponentHolder.getOrderComponent().getOrderBusiness() }
    private val orderCacheBusiness by lazy { OrderComponentHolder.getOrderComponent().getImMessageDispatcher() }
    /**
     * Holds the list from the last successful loadOrders and stays null until then.
     */
    private var complainOrders: List<ComplainOrder>? = null
    private var submitting = false


    fun loadOrders(serviceBid: String) {
        val plyBid = SkeletonDI.appCmp().accountManager.userId
        // The current account's user id is passed as plyBid, and each emitted list replaces the
        // cache before it is shown.
        business.getComplainOrders(plyBid, serviceBid).subscribeBy(
                onError = { view.hideLoading() },
                onNext = {
                    complainOrders = it
                    view.showComplainOrders(it)
                })
    }

    fun loadTags() {
        business.getComplainTags().subscribeBy(
                onError = { view.showLoading() },
                onNext = { view.showSelectedTags(it) })
    }

    /**
     * The form needs a non-empty hunterBid, at least one selected tag and non-empty details;
     * otherwise a tip is shown and submitting is left unchanged. Only the first selected tag is
     * sent: with tags A, B and C where B and C are selected, B is used.
     */
    fun submitComplaint(hunterBid: String?, order: ComplainOrder?, selectedTag: List<FlowLayout.TagItem>?, details: String?, imgList: List<LocalMedia>?) {
        val map = selectedTag?.filter { it.isSelected() }
        if (TextUtils.isEmpty(hunterBid) ||
                null == map || map.isEmpty() ||
                TextUtils.isEmpty(details)
        ) {
            view.showTip("")
            return
        }

        submitting = true

        // hunterBid was already checked as non-empty, so the fallback only satisfies the non-null
        // type.
        val nonArgHID = hunterBid ?: ""
        if (null != imgList && imgList.isNotEmpty()) {
            val paths = imgList.map { it.compressPath }

            // onNext fills this list and onComplete reads it, so sendComplaint receives every task
            // recorded during the upload.
            val taskList = ArrayList<QnUploadTask>()
            getUploadImgToken(nonArgHID, paths)
                    .flatMap { uploadImg(it) }
                    .subscribeBy(
                            onError = {
                                submitting = false
                                it.printStackTrace()
                                view.showTip("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25")
                            },
                            onComplete = {
                                val finalOrder = order
                                val finalTag = map[0]
                                val finalContext = details ?: ""
                                sendComplaint(nonArgHID, finalOrder, finalTag, finalContext, imgList, taskList)
                            },
                            onNext = {
                                // only the first uploaded entry of each result is recorded
                                taskList.add(it.entries.iterator().next().key)
                            }
                    )
        } else sendComplaint(nonArgHID, order, map[0], details
                ?: "", null, null)
    }

    private fun sendComplaint(hunterId: String, order: ComplainOrder?, tag: FlowLayout.TagItem,
                              details: String, imgList: List<LocalMedia>?, talkList: List<QnUploadTask>?) {
        val bid = SkeletonDI.appCmp().accountManager.userId
        var arrJson: String? = null
        // Image URLs are turned into JSON only when tasks exist; otherwise arrJson stays null.
        if (null != talkList && talkList.isNotEmpty()) {
            arrJson = SkeletonDI.appCmp().getJsonService().toJson(talkList.map { it.url })
        }

        // The tag id string is converted with toInt, which throws NumberFormatException for
        // non-numeric text.
        business.complainOrder(bid, hunterId, order?.orderId, tag.getTagId().toInt(), details, arrJson)
            .doOnNext {
                // doOnNext runs before the subscriber's onNext for each emission, and only when an
                // order was chosen.
                if (null != order) loadOrderEntity(order.orderId, tag.getTagName())
            }
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    submitting = false
                    view.showTip(it.message)
                },
                onNext = {
                    submitting = false
                    view.showComplainForm(tag, details, order, imgList, talkList)
                })
    }

    private fun loadOrderEntity(orderId: String, tag: String) {
        // Errors are ignored; on success the dispatcher's order is replaced and the tag is
        // tracked.
        business.getOrderInfo(orderId).subscribeBy(
                onError = { },
                onNext = {
                    orderCacheBusiness.order = it
                    OrderStatsManager.getInstance().trackComplaint(tag)
                })
    }

    private fun getUploadImgToken(hunterId: String, filePaths: List<String>):
            Observable<List<QnUploadTask>> = business
            .getUploadTokens(hunterId, filePaths.size).toObservable()
            .map { list ->
                val tasks = ArrayList<QnUploadTask>()
                // Responses are matched to paths by index, so requesting 3 tokens for 3 paths
                // gives response i path i; every response index must exist in filePaths.
                list.forEachIndexed { index, response ->
                    tasks.add(QnUploadTask().also {
                        it.filePath = filePaths[index]
                        it.key = response.key
                        it.token = response.token
                        it.url = response.url
                    })
                }

                tasks
            }

    /**
     * Each emission maps upload tasks to their responses.
     */
    private fun uploadImg(tasks: List<QnUploadTask>):
            Observable<MutableMap<QnUploadTask, QnUploadResponse>>
            = SkeletonDI.appCmp().mediaComponent().getMediaService().uploadTasks(tasks)

}
