/*
 * Builds and maintains the ordered row list behind an event detail screen, and drives the view
 * from it. loadEventDetail fetches the event, rebuilds showItems from scratch, starts a one-second
 * countdown, chooses the lottery and enrollment UI, then calls loadComments, whose result
 * buildItems merges into the same list. countDownIndex and commentTopIndex record where the
 * countdown and comment-header rows were placed, so timer ticks and new comments can update those
 * rows in place. viewCallback is the handler for comment-row actions: likes, uploads, sending
 * through the comment keyboard, reply lookups and navigation.
 */
package unnamed

import android.content.Context
import com.privetix.hunter.starpresale.model.CommentCallback
import com.privetix.hunter.starpresale.model.entity.EventCommentListBean
import com.privetix.hunter.starpresale.model.entity.EventCommentReplysEntity
import com.privetix.hunter.starpresale.model.entity.EventDetailCommentEmptyBean
import com.privetix.hunter.starpresale.model.entity.EventDetailCommentTopBean
import com.privetix.hunter.starpresale.model.entity.EventDetailCountDownBean
import com.privetix.hunter.starpresale.model.entity.EventDetailEventIntroItemBean
import com.privetix.hunter.starpresale.model.entity.EventDetailHunterIntroBean
import com.privetix.hunter.starpresale.model.entity.EventDetailTopBean
import com.privetix.hunter.starpresale.model.entity.StarPresaleEventDetailShowBean
import com.privetix.hunter.starpresale.model.entity.StarPresaleEventDetailShowBean.Companion.SHOW_TYPE_EVENT_COMMENT
import com.privetix.hunter.starpresale.model.entity.StarPresaleEventDetailShowBean.Companion.SHOW_TYPE_EVENT_COMMENT_EMPTY
import com.privetix.hunter.starpresale.model.entity.StarPresaleEventDetailShowBean.Companion.SHOW_TYPE_EVENT_COMMENT_TOP
import com.privetix.hunter.starpresale.model.entity.StarPresaleEventDetailShowBean.Companion.SHOW_TYPE_EVENT_COUNT_DOWN
import com.privetix.hunter.starpresale.model.entity.StarPresaleEventDetailShowBean.Companion.SHOW_TYPE_EVENT_HUNTER_INTRO
import com.privetix.hunter.starpresale.model.entity.StarPresaleEventDetailShowBean.Companion.SHOW_TYPE_EVENT_TOP
import com.privetix.hunter.starpresale.view.activity.StarPresaleUserJoinActivity
import com.privetix.skeleton.modules.starpresale.entity.PresaleUploadPicEntity
import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityEntity
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class StarEventDetailPresenter : BasePresenter2<StarPresaleDetailView>() {
    val mBusiness: StarPresaleBusiness by lazy { StarPresaleBusiness.instance }
    var eventEntity: StarPresaleActivityEntity? = null
    /**
     * Row order after a full rebuild is: top, countdown, hunter intro, intro items (view types 100
     * and up), comment header, empty placeholder, then comment rows. The list is changed in place,
     * and the view is told to refresh afterwards.
     */
    var showItems = ArrayList<StarPresaleEventDetailShowBean>()
    var activityId = ""
    /**
     * Pages start at 1. Page 1 replaces the comment rows and later pages append to them. The page
     * is reset to 1 by loadEventDetail and by hideCommentInput.
     */
    var commentPage = 1
    /**
     * Kept apart from the other disposables so that startCountDown can dispose the previous timer
     * before it starts a new one.
     */
    var countDownDisposable: Disposable? = null
    /**
     * Both indices are set only while buildItems rebuilds with an event. addComment and
     * startCountDown therefore expect that rebuild to have run first.
     */
    var commentTopIndex = 0
    var countDownIndex = 0
    /**
     * Milliseconds from System.currentTimeMillis. The starting 0 means the first countdown
     * completion always passes the 30000 ms check.
     */
    var lastRefreshTime:Long=0

    /**
     * Inside onNext the order matters. buildItems must run before startCountDown, because the
     * timer reads the countdown row at countDownIndex. loadComments runs last, so the page-1 merge
     * finds the newly built placeholder. The button is enabled only when the event status is "-1"
     * or "0".
     */
    fun loadEventDetail() {
        val disposable = mBusiness.getActivityByEvent(activityId)
                .doOnSubscribe { mView.showLoading(true) }
                .subscribeBy(onError = {
                    Logger2.info("devuser", "StarPresaleEventDetailPresenter.getEventDetailData onError called " + it.message)
                    mView.showMessage("加载失败，请稍后重试")
                    mView.setButtonEnabled(false)
                }, onNext = {
                    commentPage = 1
                    eventEntity = it
                    buildItems(it, null)
                    val buttonEnabled = eventEntity?.starActivity?.status == "-1" || eventEntity?.starActivity?.status == "0"
                    mView.setButtonEnabled(buttonEnabled)
                    mView.hideLoading()
                    startCountDown()
                    mView.showEvent(it)
                    checkLottery(it)
                    updateEnrollState(it)
                    loadComments()
                })
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * Incrementing before loading makes buildItems see a page above 1, so the new comments are
     * appended after the existing ones.
     */
    fun nextCommentPage() {
        commentPage++
        loadComments()
    }

    /**
     * buildItems merges the page before the visibility decision. The cases are: a null list on
     * page 1 hides the list and flags the placeholder; a null list on a later page only hides the
     * list; an empty page 1 hides the list; an empty later page calls showEmptyComments; any
     * non-empty page calls showCommentItems.
     */
    fun loadComments() {
        val disposable = mBusiness.getCommentList(activityId, commentPage)
                .doOnSubscribe { mView.showLoading(true) }
                .subscribeBy(onError = {
                    if (commentPage == 1) {
                        // On a page-1 failure the comment list is hidden and the placeholder is
                        // switched to its no-comments form. Failures on later pages are only
                        // logged.
                        mView.setCommentListVisible(false)
                        markNoCommentsState()
                    }
                    Logger2.info("devuser", "StarPresaleEventDetailPresenter.getEventComments onError called " + it.message)
                }, onNext = {
                    buildItems(null, it)
                    mView.hideLoading()
                    val list = it.list
                    if (list == null) {
                        if (commentPage == 1) {
                            mView.setCommentListVisible(false)
                            markNoCommentsState()
                        } else {
                            mView.setCommentListVisible(false)
                        }
                    } else {
                        if (list.size <= 0 && commentPage == 1) {
                            mView.setCommentListVisible(false)
                        } else if (list.size <= 0) {
                            mView.showEmptyComments()
                        } else {
                            mView.showCommentItems()
                        }
                    }
                })
        addDisposable(DisposableWrapper(disposable))
    }


    /**
     * Either argument may be null. The event half rebuilds the fixed rows, and the comment half
     * merges one page. With both arguments null, nothing changes.
     */
    private fun buildItems(starPresaleActivityEntity: StarPresaleActivityEntity?, eventCommentListBean: EventCommentListBean?) {
        if (starPresaleActivityEntity != null) {
            // A full rebuild only happens when an event entity is passed. A later comment page
            // alone is appended after the existing rows; a first page replaces the comment rows.
            showItems.clear()
            val commentView = EventDetailTopBean().apply {
                eventTitle = starPresaleActivityEntity.starActivity.title
                categoryName = starPresaleActivityEntity.hunterSystemCategory.categoryName
                coverUrl = starPresaleActivityEntity.starActivity.coverUrl
                status = starPresaleActivityEntity.starActivity.status
                enrollList = starPresaleActivityEntity.enrollUserList
            }
            val item1 = StarPresaleEventDetailShowBean(SHOW_TYPE_EVENT_TOP, topBean = commentView)
            showItems.add(item1)
            val countDownBean = EventDetailCountDownBean().also {
                it.status=starPresaleActivityEntity.starActivity.status
                // Status "1" counts down startDuration and status "2" counts down endDuration. Any
                // other status gives 0, which makes startCountDown skip the timer.
                it.countDownTime = if ("1" == starPresaleActivityEntity.starActivity.status) {
                    starPresaleActivityEntity.starActivity.startDuration
                } else if ("2" == starPresaleActivityEntity.starActivity.status) {
                    starPresaleActivityEntity.starActivity.endDuration
                } else 0L
                it.commentNum = starPresaleActivityEntity.starActivity.commentNum
                it.enrollNum = starPresaleActivityEntity.starActivity.enrollNum
            }
            val item2 = StarPresaleEventDetailShowBean(SHOW_TYPE_EVENT_COUNT_DOWN, countDownBean = countDownBean)
            showItems.add(item2)
            // The top row sits at index 0, so this value is always 1 after a rebuild.
            countDownIndex = showItems.size - 1
            val hunterIntroBean = EventDetailHunterIntroBean(starPresaleActivityEntity.hunter, starPresaleActivityEntity.user
                    , starPresaleActivityEntity.starActivity.hunterIntroduce, starPresaleActivityEntity.hunterOwnOperationLabel)
            val item3 = StarPresaleEventDetailShowBean(SHOW_TYPE_EVENT_HUNTER_INTRO, hunterIntroBean = hunterIntroBean)
            showItems.add(item3)

            var items = arrayListOf<PresaleUploadPicEntity.EventIntroduceItemEntity>()
            // The loop below reads items as soon as parse returns. Only results delivered by then
            // are turned into rows.
            SkeletonDI.appCmp().htmlParser.parse(starPresaleActivityEntity.starActivity.activityIntroduce, object : ParseCallback<ArrayList<PresaleUploadPicEntity.EventIntroduceItemEntity>> {
                override fun onSuccess(content: ArrayList<PresaleUploadPicEntity.EventIntroduceItemEntity>?) {
                    if (!content.isNullOrEmpty()) {
                        // A parsed, non-empty list replaces items. A null or empty result, or an
                        // error, falls back to a single item of type 0 that holds the raw
                        // introduction text.
                        items = content!!
                    } else {
                        items.add(PresaleUploadPicEntity.EventIntroduceItemEntity(0, content = starPresaleActivityEntity.starActivity.activityIntroduce))
                    }
                }

                override fun onError(msg: String?) {
                    items.add(PresaleUploadPicEntity.EventIntroduceItemEntity(0, content = starPresaleActivityEntity.starActivity.activityIntroduce))
                }
            })

            for (i in 0 until items.size) {
                val bean = EventDetailEventIntroItemBean(items[i].itemType, items[i].imagePath, items[i].content, i == 0)
                // Each intro row gets its own view type: the first is 100, the second 101, and so
                // on. Only the first is flagged as first.
                val item = StarPresaleEventDetailShowBean(i + 100, eventIntroItemBean = bean)
                showItems.add(item)
            }

            val topBean = EventDetailCommentTopBean(0)
            val item4 = StarPresaleEventDetailShowBean(SHOW_TYPE_EVENT_COMMENT_TOP, commentTopBean = topBean)
            showItems.add(item4)
            // Rows 0–2 are fixed, so with n intro items the header lands at 3 + n. For example,
            // two intro items put it at index 5.
            commentTopIndex = showItems.size - 1

            val emptyBean = EventDetailCommentEmptyBean(0)
            val item5 = StarPresaleEventDetailShowBean(SHOW_TYPE_EVENT_COMMENT_EMPTY, commentEmptyBean = emptyBean)
            // The placeholder is always the last row after a rebuild. addComment and
            // markNoCommentsState look for it only in the last position.
            showItems.add(item5)
        }

        // A page whose list is null changes nothing here. loadComments handles that case on its
        // own.
        if (eventCommentListBean != null && eventCommentListBean.list != null) {
            if (commentPage == 1) {
                // Page 1 first drops every existing comment row, so a reload replaces comments
                // instead of duplicating them. Both the header and the countdown rows then take
                // the server total.
                showItems.removeAll { it.viewType == SHOW_TYPE_EVENT_COMMENT }
                for (item in showItems) {
                    if (item.viewType == SHOW_TYPE_EVENT_COMMENT_TOP) {
                        item.commentTopBean?.commentNum = eventCommentListBean.total
                    }
                    if (item.viewType == SHOW_TYPE_EVENT_COUNT_DOWN) {
                        item.countDownBean?.commentNum = eventCommentListBean.total
                    }
                    // The placeholder is removed only when the page holds at least one comment.
                    // The break ends iteration right after the removal, so the loop does not
                    // continue over a list it has just changed. The header and countdown rows come
                    // earlier in the list, so their counts are already updated.
                    if (item.viewType == SHOW_TYPE_EVENT_COMMENT_EMPTY && (eventCommentListBean.list?.size?:0) > 0) {
                        showItems.remove(item)
                        break
                    }
                }
            }
            // Entries without a starActivityComment are skipped, and the rest are appended at the
            // end of the list.
            eventCommentListBean.list?.forEach {
                if (it.comment?.starActivityComment != null) {
                            // The hidden-reply flag is set when the comment reports more than 3
                            // replies but 3 or fewer came with it. For example, replyNum 5 with 3
                            // replies sets the flag, while replyNum 3 does not.
                            if ((it.comment?.starActivityComment?.replyNum ?: 0) > 3 && it.reply != null) {
                                if ((it.reply?.size ?: 0) <= 3) {
                                    it.haveHideReply = true
                                }
                            }
                    val item = StarPresaleEventDetailShowBean(SHOW_TYPE_EVENT_COMMENT, commentBean = it)
                    showItems.add(item)
                }
            }
        }
    }

    /**
     * The new comment is inserted directly below the header, so the newest comment is shown first.
     * The placeholder is dropped only if it is the last row. Three counts then go up by one: the
     * event entity, the header row and the countdown row. The two rows are updated only if the
     * stored index still holds the expected view type; for example, a header count of 4 becomes 5.
     */
    fun addComment(comment: EventCommentReplysEntity) {
        if (showItems.size > 0 && showItems[showItems.size - 1].viewType == SHOW_TYPE_EVENT_COMMENT_EMPTY) {
            showItems.removeAt(showItems.size - 1)
        }
        comment.replyable = false
        // Unlike buildItems, a null reply list counts as size 0 here. So replyNum 4 with no
        // replies also sets the flag.
        if ((comment.comment?.starActivityComment?.replyNum ?: 0) > 3 ) {
                    if ((comment.reply?.size ?: 0) <= 3) {
                        comment.haveHideReply = true
                    }
        }
        val item = StarPresaleEventDetailShowBean(SHOW_TYPE_EVENT_COMMENT, commentBean = comment)
        // Both stored indices point before the insertion point, so the insert does not shift them.
        showItems.add(commentTopIndex + 1, item)
        eventEntity?.starActivity?.commentNum = (eventEntity?.starActivity?.commentNum ?: 0) + 1
        if (showItems[commentTopIndex].viewType==SHOW_TYPE_EVENT_COMMENT_TOP && showItems[commentTopIndex].commentTopBean!=null){
            showItems[commentTopIndex].commentTopBean?.commentNum = (showItems[commentTopIndex].commentTopBean?.commentNum ?: 0) + 1
        }
        if (showItems[countDownIndex].viewType==SHOW_TYPE_EVENT_COUNT_DOWN && showItems[countDownIndex].countDownBean!=null){
            showItems[countDownIndex].countDownBean?.commentNum = (showItems[countDownIndex].countDownBean?.commentNum ?: 0) + 1
        }
    }

    /**
     * Sets emptyType to 1 on the placeholder and refreshes the view. If the last row is not the
     * placeholder, nothing happens and no refresh is requested.
     */
    private fun markNoCommentsState() {
        if (showItems.size > 0 && showItems[showItems.size - 1].viewType == SHOW_TYPE_EVENT_COMMENT_EMPTY) {
            val bean = showItems[showItems.size - 1].commentEmptyBean
            bean?.emptyType = 1
            mView.refreshComments()
        }
    }

    val viewCallback: EventCommentView = object : EventCommentView {
        override fun replaceComment(content: String?, commentId: String?) {
            if (commentId != null && content != null) {
                // This call is the same as in showReplyTo except for the last argument, 0 here and
                // 1 there. Nothing here reacts to the outcome.
                mBusiness.uploadFile(activityId, commentId, content, 0)
                        .subscribe()
            }
        }

        override fun showReplyTo(content: String?, commentId: String?) {
            if (commentId != null && content != null) {
                mBusiness.uploadFile(activityId, commentId, content, 1)
                        .subscribe()
            }
        }

        override fun showComment(msg: String) {
            ToastUtils.showShortToast(SkeletonDI.appCmp().appContext, msg)
        }

        override fun showReplyDetail(avatar: String?, commentId: String?, name: String?) {
            // the rows hand the user's bid, nickname and portrait: the chat with that user opens
            SkeletonDI.appCmp().orderMod().openImPage(SkeletonDI.appCmp().appContext, avatar, commentId, name)
        }

        override fun clearComments() {
            mView.clearComments()
        }

        override fun setCommentCount(count: Int) {
            mView.updateCountDown(count)
        }

        // The scan stops at the first top-level comment whose id matches, before that row's
        // replies are checked. Replies in every row visited are matched by id and all matches are
        // updated. isLike is stored as 1 or 0, and the view refreshes even when nothing matched.
        override fun updateReplyState(id: String?, count: Int, liked: Boolean) {
            for (item in showItems) {
                if (item.viewType == SHOW_TYPE_EVENT_COMMENT){
                    if (item.commentBean?.comment?.starActivityComment?.id==id){
                        item.commentBean?.comment?.starActivityComment?.isLike=if (liked) 1 else 0
                        item.commentBean?.comment?.starActivityComment?.likeNum=count
                        break
                    }
                }
                if ((item.commentBean?.reply?.size ?: 0)>0){
                    item.commentBean?.reply?.forEach {entity->
                    if (entity.starActivityComment?.id==id){
                        entity.starActivityComment?.isLike=if (liked) 1 else 0
                        entity.starActivityComment?.likeNum=count
                    }
                }
                }
            }
            mView.refreshComments()
        }

        override fun openCommentDialog(context: Context) {
            // The join screen opens only when the viewer is the event's user. activityId must be
            // numeric here, because toInt throws otherwise.
            if (eventEntity?.user?.bid == SkeletonDI.appCmp().accountManager.userId)
                context.startActivity(StarPresaleUserJoinActivity.createIntent(context,activityId.toInt()))
        }

        override fun hideCommentInput() {
            // Resetting to page 1 makes the reload replace the comment rows rather than append to
            // them.
            commentPage=1
            loadComments()
        }

        // Sets the hint for either a comment or a reply to the named user, opens the keyboard,
        // then sends. On success, any returned entity goes through addComment, then the view
        // refreshes and the input is cleared.
        override fun showCommentResult(isComment: Boolean, fid: String, nickname: String?) {
            if (isComment){
                mView.getCommentKeyboard().setHint("说点什么呢...")
            }else{
                mView.getCommentKeyboard().setHint("回复 " + nickname)
            }
            mView.getCommentKeyboard().show()
            if (isComment){
                mView.getCommentKeyboard().sendComment(activityId, object : CommentCallback {
                    override fun onSuccess(content: EventCommentReplysEntity?) {
                        if (content!=null){
                            addComment(content)
                        }
                        mView.refreshComments()
                        mView.getCommentKeyboard().setContent("")
                    }
                    override fun onFailure(code: Int, message: String?) {

                    }
                })
            }else {
                // fid identifies the comment being replied to. A returned reply is also added
                // through addComment, so it is inserted as a row below the header.
                mView.getCommentKeyboard().sendReply(activityId, fid, object : CommentCallback {
                    override fun onSuccess(content: EventCommentReplysEntity?) {
                        if (content!=null){
                            addComment(content)
                        }
                        mView.refreshComments()
                        mView.getCommentKeyboard().setContent("")
                    }
                    override fun onFailure(code: Int, message: String?) {

                    }
                })
            }
        }

        override fun showReplies(commentId: String?, callback: ResultCallback7<EventCommentReplysEntity>) {
            if (commentId != null) {
                // When the id is null the callback is never called. Failures are reported to it
                // with code 10.
                mBusiness.getReplyDetail(commentId)
                        .subscribeBy(onError = { callback.onError(10, it.message)}
                        , onNext = {
                            callback.onSuccess(it)
                        })
            }
        }
    }

    /**
     * Emits the values 0 to totalTime + 2, one per second, starting at once. Each tick writes the
     * remaining time, floored at 0, into the countdown row. For example, totalTime 5 shows 5, 4,
     * 3, 2, 1, 0, 0, 0, and the stream then completes, which may trigger a page refresh.
     */
    private fun startCountDown() {
        val totalTime = showItems[countDownIndex].countDownBean?.countDownTime?:0L
        if (totalTime>0){
            // Disposing the earlier timer keeps two timers from writing to the same row after a
            // reload.
            countDownDisposable?.dispose()
            val dis = Flowable.intervalRange(0, totalTime + 3, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete {
                        // reload the page when the countdown ends, at most once every 30 seconds
                        if (System.currentTimeMillis() - lastRefreshTime > 30000) {
                            lastRefreshTime = System.currentTimeMillis()
                            mView.refreshPage()
                        }
                    }
                    .subscribeBy(onError = {}, onNext = { time: Long ->
                        showItems[countDownIndex].countDownBean?.countDownTime = if (totalTime - time > 0) totalTime - time else 0
                        mView.updateCountDown(countDownIndex)
                    })
            countDownDisposable = dis
            addDisposable(DisposableWrapper(dis))
        }
    }

    /**
     * Sets the content type and page type on the event's own share object, then returns that
     * object. Returns null when no event has loaded.
     */
    fun getShareEntity(): BaseShareEntity? {
        eventEntity?.starActivity?.shareEntity?.shareContentType="webPage"
        eventEntity?.starActivity?.shareEntity?.sharePageType=2
        return eventEntity?.starActivity?.shareEntity
    }

    /**
     * The lottery is shown only to a viewer who is the event's user, when payMode is "free" and
     * the status is 3. A non-numeric status makes toInt throw.
     */
    private fun checkLottery(presaleEntity: StarPresaleActivityEntity) {
        val userId = SkeletonDI.appCmp().accountManager.userId
        if (presaleEntity.user?.bid == userId && presaleEntity.starActivity.payMode == "free"){
            if (presaleEntity.starActivity.status.toInt() == 3) {
                mView.showLottery(presaleEntity.lotteryEntity)
            }
        }
    }

    /**
     * Runs only for viewers who are not the event's user, and only for statuses 2 and 3. For
     * status 2, an existing enrollment maps its status -2 to a countdown from createTime, 0 to
     * done and 1 to the enroll action; otherwise payMode chooses between the payment and free
     * offers. For status 3, an enrollment with status 0 shows done, luckyDog 1 shows the lucky
     * result, and any other enrollment gets the enroll action with true. Viewers without an
     * enrollment see the closed state. Values not listed leave the view unchanged.
     */
    private fun updateEnrollState(entity: StarPresaleActivityEntity) {
        if (entity.user.bid != SkeletonDI.appCmp().accountManager.userId) {
            when (entity.starActivity.status.toInt()) {
                2 -> {
                    if (entity.starActivityEnroll != null && entity.starActivityEnroll.bid == SkeletonDI.appCmp().accountManager.userId) {
                        when {
                            -2 == entity.starActivityEnroll.status -> {
                                mView.showEnrollCountDown(entity.starActivityEnroll.createTime.toLong())
                            }
                            0 == entity.starActivityEnroll.status -> {
                                mView.showEnrollDone()
                            }
                            1 == entity.starActivityEnroll.status -> {
                                mView.setEnrollAction(entity.starActivity.payMode == "free",false)
                            }
                        }
                    } else {
                        when (entity.starActivity.payMode) {
                            "payment" -> {
                                mView.showPaymentAction(
                                        entity.starActivity.remainParticipantNum,
                                        entity.starActivity.priceFormat,
                                        entity.starActivity.categoryId,
                                        entity.starActivity.needTechPhotoProve,
                                        entity.starActivity.levelConfigId,
                                        entity.starActivity.gameAreaConfigId
                                )
                            }
                            "free" -> {
                                mView.showFreeAction(
                                        entity.starActivity.remainParticipantNum,
                                        entity.starActivity.categoryId,
                                        entity.starActivity.needTechPhotoProve,
                                        entity.starActivity.levelConfigId,
                                        entity.starActivity.gameAreaConfigId
                                )
                            }
                        }
                    }
                }
                3 -> {
                    if (entity.starActivityEnroll != null && entity.starActivityEnroll.bid == SkeletonDI.appCmp().accountManager.userId) {
                        if (entity.starActivityEnroll.status == 0) {
                            mView.showEnrollDone()
                        } else if (entity.starActivityEnroll.luckyDog == 1) {
                            mView?.showLuckyDog()
                        } else {
                            mView.setEnrollAction(entity.starActivity.payMode == "free",true)
                        }
                    } else {
                        mView.showEnrollClosed()
                    }
                }
            }
        }
    }

    /**
     * Sends 0 as the id when no event has loaded. A successful check opens the pay dialog only if
     * the event is present. An error shows its message, or a fixed fallback text when the message
     * is null.
     */
    fun checkBalance() {
        val disposable = mBusiness.isJoined(eventEntity?.starActivity?.starActivityId?:0)
                .subscribeBy (onError = {
                    mView.showToast(it.message?:"当前剩余名额为0")
                }, onNext = {
                    eventEntity?.starActivity?.let {starActivity->
                        mView.showPayDialog(starActivity.price, starActivity.starActivityId
                                ,starActivity.categoryId,starActivity.needTechPhotoProve
                                ,starActivity.levelConfigId,starActivity.gameAreaConfigId)
                    }
                })
        addDisposable(DisposableWrapper(disposable))
    }
}
