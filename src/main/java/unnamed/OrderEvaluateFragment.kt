/*
 * Shows a profile's order evaluations in two lists with nested scrolling turned off: a grid with
 * an evaluate summary and selectable tags, and a paged list of evaluation entries grouped under
 * section titles. onViewCreated sets up both RecyclerViews, then asks the presenter for the
 * summary and for the first page filtered by selectedTagId. The presenter answers through the view
 * callbacks, which rebuild tagItems and evaluateContentItems and notify their adapters. Tags past
 * the first six are kept in hiddenTags and are added or removed when the arrow item toggles.
 * Picking a tag reloads from the first page, pull-up paging appends entries, and tapping an entry
 * opens the comment input to post a reply to it.
 */
package unnamed

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.social.entity.FooterEntity
import com.privetix.skeleton.modules.usercenter.person.entity.OrderEvaluateListEntity
import com.privetix.skeleton.modules.usercenter.person.entity.OrderEvaluateReply
import com.privetix.skeleton.modules.usercenter.person.entity.OrderEvaluateTagEntity
import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.ArrowEntity
import com.privetix.usercenter.person.entity.EvaluateContent
import com.privetix.usercenter.person.entity.PageTitle
import com.privetix.usercenter.person.entity.PageTitleType
import kotlinx.android.synthetic.main.fragment_personal_evaluate.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class OrderEvaluateFragment : BaseFragment(), OrderEvaluateView2, ArrowAdapter.OnExpandListener,
    TagAdapter4.OnTagSelectListener, UserActionListener, FakeViewHeightView {

    private val spanCount = 3
    private val listColumns = 2
    /**
     * Six tags stay visible when collapsed, two rows of three spans. Position 0 of tagItems holds
     * the summary, so the collapsed tags fill positions 1 to 6 and the arrow sits at
     * collapsedTagCount + 1 = 7.
     */
    private val collapsedTagCount = spanCount * listColumns
    /**
     * Both lists are refilled by showEvaluateContent, and hiddenTags is the block that
     * onExpandChanged inserts into or removes from tagItems.
     */
    private val visibleTags = ArrayList<OrderEvaluateTagEntity>()
    private val hiddenTags = ArrayList<OrderEvaluateTagEntity>()

    /**
     * Read once from the arguments set by newInstance. A missing value gives an empty string,
     * which is then sent to the presenter as is.
     */
    private val bid: String by lazy {
        arguments?.getString("bid") ?: ""
    }

    /**
     * Created on first use in onViewCreated, where it is attached to this fragment as its view
     * together with the lifecycle dispatcher.
     */
    private val presenter: OrderEvaluatePresenter by lazy {
        OrderEvaluatePresenter().apply {
            attachView(getLifecycleDispatcher(), this@OrderEvaluateFragment)
        }
    }

    private val tagAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(EvaluateContent::class.java, EvaluateAdapter())
            register(OrderEvaluateTagEntity::class.java, TagAdapter4().also {
                it.setListener(this@OrderEvaluateFragment)
            })
            register(ArrowEntity::class.java, ArrowAdapter().apply {
                setOnExpandListener(this@OrderEvaluateFragment)
            })
            // The adapter and the fragment share one Items list, so the callbacks edit tagItems
            // directly and then only notify.
            items = tagItems
        }
    }
    private val tagItems: Items by lazy {
        Items()
    }
    private val evaluateContentItems: Items by lazy {
        Items()
    }
    private val evaluateAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(PageTitle::class.java, TitleItemDelegate())
            register(OrderEvaluateListEntity::class.java, EvaluateItemBinder().apply {
                // Entries are bound expanded only when bid equals the signed-in user's id.
                setExpanded(TextUtils.equals(bid, SkeletonDI.appCmp().accountManager.userId))
                setEvaluateClickListener(this@OrderEvaluateFragment)
            })
            register(FooterEntity::class.java, FooterItemDelegate())
            items = evaluateContentItems
        }
    }
    /**
     * True once a latest-evaluations title is in evaluateContentItems. showEvaluateList resets it,
     * and showMoreEvaluateList uses it to add that title at most once across pages.
     */
    private var hasLatestSection = false
    /**
     * Tag filter sent with every list and paging request. It starts at 0 and only onTagSelected
     * changes it.
     */
    private var selectedTagId = 0

    /**
     * One shared instance: its isExpand flag is flipped on each toggle, and every
     * showEvaluateContent adds it back after the visible tags.
     */
    private val arrowEntity: ArrowEntity by lazy {
        ArrowEntity(false)
    }

    private val footer: FooterEntity by lazy {
        FooterEntity("\u5df2\u7ecf\u663e\u793a\u5168\u90e8\u8bc4\u4ef7")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_personal_evaluate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerViews()
        presenter.loadBaseInfo(bid)
        presenter.loadEvaluateList(bid, selectedTagId)
    }

    private fun setupRecyclerViews() {
        val gridLayoutManager = GridLayoutManager(mContext, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val item = tagAdapter.items[position]
                    // A tag takes one of the three spans, giving three per row. The summary and
                    // the arrow take all spanCount spans, so each sits on its own row.
                    return when (item) {
                        is OrderEvaluateTagEntity -> 1
                        else -> spanCount
                    }
                }
            }
        }
        //评价标签列表
        page_evaluate_tag_list.layoutManager = gridLayoutManager
        page_evaluate_tag_list.isNestedScrollingEnabled = false
        page_evaluate_tag_list.adapter = tagAdapter

        //评价用户评价内容列表
        page_evaluate_content_list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        page_evaluate_content_list.isNestedScrollingEnabled = false
        page_evaluate_content_list.adapter = evaluateAdapter

        // Load-more pages with the current tag. Pull-to-refresh is off, so new data comes only
        // through paging and tag selection.
        srl_refresh.setOnLoadMoreListener { presenter.loadNextPage(bid, selectedTagId) }
        srl_refresh.setEnableRefresh(false)
    }

    /**
     * When expanded is true, the hidden block at positions 7 to 7+n-1 is removed and the arrow,
     * back at 7, is redrawn. Otherwise the block is inserted at 7 and the arrow, pushed to 7+n, is
     * redrawn. For example, with 9 tags n is 3, so the arrow moves between 7 and 10.
     */
    override fun onExpandChanged(expanded: Boolean) {
        if (expanded) {
            tagItems.removeAll(hiddenTags)
            arrowEntity.isExpand = false
            tagAdapter.notifyItemRangeRemoved(collapsedTagCount + 1, hiddenTags.size)
            tagAdapter.notifyItemChanged(collapsedTagCount + 1)
        } else {
            // index 0 holds the evaluate content, so the hidden tags go after the visible ones
            tagItems.addAll(collapsedTagCount + 1, hiddenTags)
            arrowEntity.isExpand = true
            tagAdapter.notifyItemRangeInserted(collapsedTagCount + 1, hiddenTags.size)
            tagAdapter.notifyItemChanged(collapsedTagCount + 1 + hiddenTags.size)
        }
    }

    override fun onTagSelected(evaluateTagEntity: OrderEvaluateTagEntity) {
        selectedTagId = evaluateTagEntity.tagId
        // Clears the no-more-data flag that showError may have set so paging works again, then
        // reloads the first page for the new tag.
        srl_refresh.setNoMoreData(false)
        presenter.loadEvaluateList(bid, selectedTagId)
    }

    override fun onUserClick(user: BaseUserInfo) {
    }

    override fun onEvaluateClick(evaluateItem: OrderEvaluateListEntity) {
        commentManager.setHint2("回复 " + evaluateItem.user?.nickname)
        commentManager.showKeyboard()
        // The evaluate, order and both bid ids are taken from the tapped entry as strings. The
        // object passed last receives the result of the reply request.
        commentManager.bindEvaluateReply(evaluateItem.orderEvaluate.id.toString(), evaluateItem.order.orderId.toString(),
            evaluateItem.orderEvaluate.bid.toString(), evaluateItem.orderEvaluate.hunterBid.toString(), object : OrderEvaluateView {
                override fun showError(code: Int, msg: String) {
                    SkeletonDI.appCmp().toast.show(msg)
                }

                override fun showReply(replyEvaluateEntity: OrderEvaluateReply) {
                    commentManager.setDraftText("") //清空输入框
                    commentManager.hide() //隐藏输入框
                    SkeletonDI.appCmp().toast.show("回复成功")
                    // The reply is stored on the same entry object held in evaluateContentItems,
                    // so the full refresh redraws that entry with its reply.
                    evaluateItem.orderEvaluateReply = replyEvaluateEntity
                    evaluateAdapter.notifyDataSetChanged()
                }
            })
    }


    override fun showLoading() {
        SkeletonDI.appCmp().toast.show("当前网络不可用")
    }

    override fun hideLoading() {
        // Shows the scroll container and hides the status overlay that covers it.
        scroll_status_layout?.visibility = View.VISIBLE
        page_all_evaluate_status_layout.hide()
    }

    override fun showEvaluateContent(evaluateContent: EvaluateContent, orderTagList: List<OrderEvaluateTagEntity>) {
        // Rebuilds the grid from scratch: the summary goes at index 0, then the first tag, marked
        // checked. Fewer than six tags are all shown with no arrow; otherwise six are shown, the
        // rest go to hiddenTags and the arrow follows. For example, 9 tags give 6 visible, 3
        // hidden and 8 items in tagItems.
        tagItems.clear()
        visibleTags.clear()
        hiddenTags.clear()
        tagItems.add(evaluateContent)
        if (orderTagList.size < collapsedTagCount) {
            orderTagList[0].isCheck = true
            visibleTags.addAll(orderTagList)
            tagItems.addAll(visibleTags)
        } else {
            orderTagList[0].isCheck = true

            visibleTags.addAll(orderTagList.subList(0, spanCount * listColumns))
            hiddenTags.addAll(orderTagList.subList(spanCount * listColumns, orderTagList.size))
            tagItems.addAll(visibleTags)
            tagItems.add(arrowEntity)
        }
        tagAdapter.notifyDataSetChanged()
    }

    override fun showEvaluateList(wonderfulList: List<OrderEvaluateListEntity>?, latestList: List<OrderEvaluateListEntity>?) {
        srl_refresh?.finishRefresh()
        // Replaces the whole list for the first page. Each non-empty group gets its title followed
        // by its entries, and a null or empty group adds no title.
        evaluateContentItems.clear()
        hasLatestSection = false
        if (wonderfulList != null && wonderfulList.isNotEmpty()) {
            evaluateContentItems.add(PageTitle(PageTitleType.WONDERFUL_EVALUATE, "精彩评价", isShowMore = false))
            evaluateContentItems.addAll(wonderfulList)
        }
        if (latestList != null && latestList.isNotEmpty()) {
            hasLatestSection = true
            evaluateContentItems.add(PageTitle(PageTitleType.LATEST_EVALUATE, "最新评价", isShowMore = false))
            evaluateContentItems.addAll(latestList)
        }
        evaluateAdapter.notifyDataSetChanged()
    }

    override fun showEmpty() {
        scroll_status_layout?.visibility = View.VISIBLE
        // The empty message depends on whether bid is the signed-in user's own id.
        if (TextUtils.equals(bid, SkeletonDI.appCmp().accountManager.userId)) {
            page_all_evaluate_status_layout?.showEmpty("你尚未获得任何评价~")
        } else {
            page_all_evaluate_status_layout?.showEmpty("这里空荡荡的~")
        }
    }

    override fun showMoreEvaluateList(wonderfulList: List<OrderEvaluateListEntity>?, latestList: List<OrderEvaluateListEntity>?) {
        scroll_status_layout?.visibility = View.GONE
        srl_refresh?.finishLoadMore()
        // New rows are inserted starting at the current end of the list.
        val originalSize = evaluateContentItems.size

        if (wonderfulList != null && wonderfulList.isNotEmpty()) {
            evaluateContentItems.addAll(wonderfulList)
        }
        // The title is added at most once, even when latestList is empty, so the count below must
        // include it.
        val titleInserted = !hasLatestSection
        if (!hasLatestSection) {
            evaluateContentItems.add(PageTitle(PageTitleType.LATEST_EVALUATE, "最新评价", isShowMore = false))
            hasLatestSection = true
        }
        if (latestList != null && latestList.isNotEmpty()) {
            evaluateContentItems.addAll(latestList)
        }
        // For example, with 10 items, 3 new from wonderfulList, no title yet and 5 from latestList, 9 items are
        // inserted at 10. Empty lists count as 0.
        evaluateAdapter.notifyItemRangeInserted(originalSize,
            (wonderfulList?.size ?: 0) + (latestList?.size ?: 0) + if (titleInserted) 1 else 0)
    }

    /**
     * Ends the load-more spinner and marks no more data, which stops further paging until
     * onTagSelected clears it.
     */
    override fun showError() {
        scroll_status_layout?.visibility = View.GONE
        srl_refresh?.finishLoadMore()
        srl_refresh?.setNoMoreData(true)
    }

    override fun showEvaluateTag(code: Int, message: String) {
        SkeletonDI.appCmp().toast.show(message)
    }

    override fun showEvaluateReply(code: Int, msg: String) {
        scroll_status_layout?.visibility = View.VISIBLE
        // Puts the status layout in its error state with the code. Tapping retry reloads the first
        // page with the current tag.
        page_all_evaluate_status_layout?.showError(code, View.OnClickListener {
            presenter.loadEvaluateList(bid, selectedTagId)
        })
    }

    override fun hideFakeView() {
        page_evaluate_content_list?.setPadding(0, 0, 0, 0)
    }

    override fun setFakeViewHeight(height: Int) {
        // Sets the list's bottom padding to height. hideFakeView puts it back to zero.
        page_evaluate_content_list?.setPadding(0, 0, 0, height)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores bid under the same key that the lazy bid property reads.
         */
        fun newInstance(bid: String): OrderEvaluateFragment {
            val args = Bundle()
            args.putString("bid", bid)
            val fragment = OrderEvaluateFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Built from the rl view on first use, so it needs the view to exist. In this class,
     * onEvaluateClick is the first place that uses it.
     */
    val commentManager: CommentInputView by lazy {
        CommentManager(rl as ViewGroup)
    }
}
