/*
 * Shows the quick replies for one scene type and passes the tapped reply's text to a
 * ResultCallback3 set from outside. The scene type and an optional fixed height are read from the
 * arguments Bundle built by newInstance. The presenter is created lazily and attached to this
 * fragment as its view, and it is asked to load on every onResume. The QuickReplyView2 overrides
 * receive the outcome: showQuickReplies fills the adapter, and the loading, empty, network-error
 * and load-error calls drive the status view. The status view's retry actions call
 * loadQuickReplies again.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.order.R
import com.privetix.hunter.order.view.activity.EditQuickReplyActivity
import com.privetix.hunter.order.view.activity.QuickReplyManagerActivity
import com.privetix.skeleton.modules.order.entity.QuickReplyEntity
import kotlinx.android.synthetic.main.order_fragment_quick_reply.*

class QuickReplyFragment : BaseFragment(), QuickReplyView2 {
    // setResultCallback and setListener both overwrite this one field.
    private var listener: ResultCallback3? = null
    private var callback: IndexListener? = null

    // Bundle.getInt returns 0 for a missing key, so defaultType applies only when arguments is
    // null.
    private val mType: Int by lazy { arguments?.getInt(sceneTypeKey) ?: defaultType }
    // A value of 0 means no fixed height: the root keeps its layout height and view_line is
    // hidden.
    private val mHeight: Int by lazy { arguments?.getInt(heightKey) ?: 0 }

    // The presenter is built and attached on first access, which is the first loadQuickReplies
    // call, reached from onResume.
    private val presenter: QuickReplyPresenter2 by lazy {
        QuickReplyPresenter2().apply {
            attachView(getPresenterManager(), this@QuickReplyFragment)
        }
    }

    // The adapter starts with an empty list, and showQuickReplies swaps in the loaded items.
    val mAdapter: SimpleQuickReplyAdapter by lazy { SimpleQuickReplyAdapter(ArrayList<QuickReplyEntity>()) }
    private var bid: String = ""


    companion object {
        val defaultType = 1
        val defaultHeight = 2
        val sceneTypeKey = "quick_reply_scene_type"
        val heightKey = "quick_reply_height"
        fun newInstance(sceneType: Int = defaultType, height: Int=0): QuickReplyFragment {
            return QuickReplyFragment().apply {
                arguments = Bundle().apply {
                    putInt(sceneTypeKey, sceneType)
                    putInt(heightKey, height)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.order_fragment_quick_reply, container, false)
    }

    override fun setResultCallback(listen: ResultCallback3) {
        listener = listen;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    // This uses synthetic view properties, so it must run after the view is inflated, which is why
    // onViewCreated calls it.
    fun setupViews() {
        recycle_view_quick_reply.layoutManager = LinearLayoutManager(activity)
        recycle_view_quick_reply?.addItemDecoration(SpaceItemDecoration3(2, Color.parseColor("#EFEFEF")))
        recycle_view_quick_reply.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : TextCallback {
            override fun onTextChanged(content: String) {
                // getListener is read on each click, so a listener set after setupViews still
                // receives the text.
                getListener()?.onResult(content);
            }
        })

        tv_add_quick_reply?.setOnClickListener{
            // bid stays "" until setBid sets it.
            QuickReplyManagerActivity.start(mContext, bid, mType)
        }

        // For example, newInstance(1, 600) sets rl_root to 600 px and keeps view_line visible.
        if (mHeight == 0){
            view_line.visibility = View.GONE
        }else{
            setRootHeight(mHeight)
        }
    }

    override fun showQuickReplies(data: List<QuickReplyEntity>) {
        // This brings back the add button, which setEmpty hides.
        tv_add_quick_reply?.visibility = View.VISIBLE

        mAdapter.replaceItems(data)
        // Jumps back to the first item so a replaced list is shown from its top.
        this.recycle_view_quick_reply.scrollToPosition(0)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means that coming back from the quick reply manager or edit
        // screens shows the current list.
        loadQuickReplies()
    }

    fun loadQuickReplies() {
        presenter.loadQuickReplies(mType)
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            quick_reply_all_status?.showLoading()
        } else {
            quick_reply_all_status?.hide()
        }
    }

    override fun setEmpty(isEmpty: Boolean) {
        // Hides the add button and shows the empty state. Its action opens EditQuickReplyActivity
        // for the current scene type.
        tv_add_quick_reply?.visibility = View.GONE
        quick_reply_all_status?.showEmptyWithAction(com.privetix.ui.R.drawable.icon_status_normal_empty, "还没有快捷回复语呢，快去添加吧", "添加常用语") {
            // If the fragment is no longer attached when the action is tapped, activity is null
            // and nothing opens.
            activity?.let { hostActivity ->
                EditQuickReplyActivity.startWithMode(hostActivity, mType)
            }
        }
    }

    override fun setNetworkError(hasNetworkError: Boolean) {
        if (hasNetworkError) {
            quick_reply_all_status?.setNetworkErrorEmptyStatus {
                return@setNetworkErrorEmptyStatus loadQuickReplies()
            }
        } else {
            quick_reply_all_status?.hide()
        }
    }

    override fun setLoadError(hasError: Boolean, errorCode: Int) {
        if (hasError) {
            quick_reply_all_status?.showError(errorCode,{
                loadQuickReplies()
            })
        } else {
            quick_reply_all_status?.hide()
        }
    }

    override fun setIndexListener(listener: IndexListener?) {
        callback = listener
    }

    override fun setBid(bid: String) {
        // The stored bid is what the add button passes to QuickReplyManagerActivity.
        this.bid = bid
    }

    fun setRootHeight(height:Int){
        // Before the view exists, rl_root is null and every step here does nothing.
        var mlayoutParam = rl_root?.layoutParams
        mlayoutParam?.height = height
        rl_root?.setLayoutParams(mlayoutParam)
        rl_root?.requestLayout()
    }

    fun setListener(resultCallback: ResultCallback3?) {
        listener = resultCallback
    }
    fun getListener(): ResultCallback3?{
        return listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
