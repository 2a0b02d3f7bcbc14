/*
 * Shows a non-cancelable full-screen dialog that lists unpaid dispatch orders for one room and
 * resizes its card to fit how many there are. onViewCreated wires a MultiTypeAdapter and layout
 * manager, shows a loading state, and asks WaitPayPresenter to load orders for the room id from
 * the arguments. The DispatchPayView overrides below switch the AllStatusLayout between loading,
 * content, empty and error states. refreshLayoutParams picks one of three prebuilt ConstraintSets
 * by item count. The firstLoad flag, shared by all these paths, decides whether a scene transition
 * animates the change.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.DispatchWaitPayOrderEntity
import com.privetix.ui.statusview.AllStatusLayout
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 派单待支付订单
 */
class DispatchWaitPayOrderDialog : DialogFragment(), DispatchPayView {

    /**
     * Set only by Launcher.show on the new instance, not stored in the arguments Bundle; each use
     * goes through a safe call, so a null callback just skips onNoOrders.
     */
    private var callback:DispatchCallback?=null

    /**
     * Read from the arguments once, on first access, and reused by every reload, including the
     * retry buttons in the error states.
     */
    private val roomId by lazy { arguments?.getString(ROOM_ID) ?: "" }

    /**
     * Stays true until the first non-empty list has been shown or an item has been removed; while
     * true, layout changes are applied without a scene transition.
     */
    private var firstLoad = true

    /**
     * A click on an order opens its detail screen and closes the dialog. A removal either closes
     * the dialog when nothing is left or resizes the card for the smaller count.
     */
    private val mAdapter by lazy {
        MultiTypeAdapter()
                .apply {
                    val delegate = WaitPayOrderDelegate()
                    delegate.setOnItemClickListener(object : WaitPayOrderDelegate.OnPayOrderClickListener {
                        override fun onItemClick(position: Int, item: DispatchWaitPayOrderEntity) {
                            SkeletonDI.appCmp().orderMod().openOrderDetail(activity, item.order.orderId)
                            dismiss()
                        }
                    })
                    delegate.setRemoveItemCallback(object : WaitPayOrderDelegate.RemoveItemCallback{
                        override fun onItemRemoved(position: Int) {
                            // A removal always comes after the list has been shown, so later
                            // resizes animate.
                            firstLoad = false
                            // Reads the adapter's items after the delegate has reported the
                            // removal, so zero means the last order just went away.
                            if (items.size == 0) {
                                SkeletonDI.appCmp().toastManager().showToast(R.string.toast_tv_no_wait_pay_order)
                                dismiss()
                                callback?.onNoOrders()
                            } else {
                                refreshLayoutParams()
                            }
                        }
                    })
                    register(DispatchWaitPayOrderEntity::class.java, delegate)
                    // Starts with an empty list, so the size checks see zero until
                    // showWaitPayOrders swaps in real data.
                    items = ArrayList<Any>()
                }
    }

    private val mLayoutManager by lazy {
        LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Each of the three sets clones the whole dialog layout and differs only in the card height:
     * 228 dp here, 380 dp for two rows and 443 dp for three or more. Applying one replaces every
     * constraint in cl_parent.
     */
    private val mOneLayoutParams by lazy {
        ConstraintSet().apply {
            clone(context, R.layout.dialog_dispatch_wait_pay_order)
            connect(R.id.cl_container,
                    ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, DensityUtils.dip2px(context, 20f))
            connect(R.id.cl_container,
                    ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, DensityUtils.dip2px(context, 20f))
            setVisibility(R.id.cl_container,ConstraintSet.VISIBLE)
            constrainHeight(R.id.cl_container, DensityUtils.dip2px(context, 228f))
        }
    }


    private val mTwoLayoutParams by lazy {
        ConstraintSet().apply {
            clone(context, R.layout.dialog_dispatch_wait_pay_order)
            connect(R.id.cl_container,
                    ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, DensityUtils.dip2px(context, 20f))
            connect(R.id.cl_container,
                    ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, DensityUtils.dip2px(context, 20f))
            setVisibility(R.id.cl_container,ConstraintSet.VISIBLE)
            constrainHeight(R.id.cl_container, DensityUtils.dip2px(context, 380f))
        }
    }

    private val mMoreLayoutParams by lazy {
        ConstraintSet().apply {
            clone(context, R.layout.dialog_dispatch_wait_pay_order)
            connect(R.id.cl_container,
                    ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, DensityUtils.dip2px(context, 20f))
            connect(R.id.cl_container,
                    ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, DensityUtils.dip2px(context, 20f))
            setVisibility(R.id.cl_container,ConstraintSet.VISIBLE)
            constrainHeight(R.id.cl_container, DensityUtils.dip2px(context, 443f))
        }
    }

    /**
     * Created on first use in onViewCreated and attached with this dialog as its view, so the
     * presenter can call back into the overrides below.
     */
    private val presenter by lazy {
        WaitPayPresenter().apply { attachView(LifecycleDispatcherImpl(), this@DispatchWaitPayOrderDialog) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the style to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.base_full_screen_dialog_no_dim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_dispatch_wait_pay_order, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window exists only once the dialog has been created, so the full-screen size and
        // centering are set here rather than in onCreate.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside touches and the back key are both disabled, so the dialog closes only through
        // the close icon, an item click, or an empty list.
        dialog.setCanceledOnTouchOutside(false)
        this.isCancelable = false
        view.findViewById<AllStatusLayout>(R.id.layout_all_status).setAllStatusBackground(Color.TRANSPARENT)

        // Shows the loading state until one of the view callbacks replaces it.
        view.findViewById<AllStatusLayout>(R.id.layout_all_status).showLoadingStatus()

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener{
            dismiss()
        }
        view.findViewById<RecyclerView>(R.id.recycler_view_order_list).apply {
            adapter = mAdapter
        }
        view.findViewById<RecyclerView>(R.id.recycler_view_order_list).apply {
            layoutManager = mLayoutManager
        }

        // Starts the load; the list and the status-layout state arrive later through the
        // DispatchPayView methods.
        presenter.loadWaitPayOrder(roomId)
    }

    /**
     * Picks the card size by item count: zero or one gives the 228 dp set with bg_1, two gives 380
     * dp with bg_2, and three or more (for example five) gives 443 dp with bg_3 and the visible
     * mask. The constraint changes are posted to cl_container and run after the current frame. The
     * firstLoad check is made when the posted block runs, not when it is posted.
     */
    private fun refreshLayoutParams() {
        if (mAdapter.items.size == 0) {
            view?.findViewById<ConstraintLayout>(R.id.cl_container)?.post {
                if (!firstLoad) {
                    SceneTransitionManager.startTransition(view!!.findViewById(R.id.cl_parent))
                }
                mOneLayoutParams.applyTo(view!!.findViewById(R.id.cl_parent))
                view!!.findViewById<ConstraintLayout>(R.id.cl_container).setBackgroundResource(R.drawable.dispatch_wait_pay_dialog_bg_1)
                view!!.findViewById<LinearLayout>(R.id.ll_mask).visibility = ViewGroup.GONE
            }
            // The status change happens at once, while the resize waits for the posted block.
            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.showEmptyStatus()
        } else if (mAdapter.items.size == 1) {
            view?.findViewById<ConstraintLayout>(R.id.cl_container)?.post {
                if (!firstLoad) {
                    SceneTransitionManager.startTransition(view!!.findViewById(R.id.cl_parent))
                }
                mOneLayoutParams.applyTo(view!!.findViewById(R.id.cl_parent))
                view!!.findViewById<ConstraintLayout>(R.id.cl_container).setBackgroundResource(R.drawable.dispatch_wait_pay_dialog_bg_1)
                view!!.findViewById<LinearLayout>(R.id.ll_mask).visibility = ViewGroup.GONE
            }
            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.showContentStatus()
        } else if (mAdapter.items.size == 2) {
            view?.findViewById<ConstraintLayout>(R.id.cl_container)?.post {

                if (!firstLoad) {
                    SceneTransitionManager.startTransition(view!!.findViewById(R.id.cl_parent))
                }
                mTwoLayoutParams.applyTo(view!!.findViewById(R.id.cl_parent))
                view!!.findViewById<ConstraintLayout>(R.id.cl_container).setBackgroundResource(R.drawable.dispatch_wait_pay_dialog_bg_2)
                view!!.findViewById<LinearLayout>(R.id.ll_mask).visibility = ViewGroup.GONE
            }
            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.showContentStatus()
        } else {
            view?.findViewById<ConstraintLayout>(R.id.cl_container)?.post {
                if (!firstLoad) {
                    SceneTransitionManager.startTransition(view!!.findViewById(R.id.cl_parent))
                }
                mMoreLayoutParams.applyTo(view!!.findViewById(R.id.cl_parent))
                view!!.findViewById<ConstraintLayout>(R.id.cl_container).setBackgroundResource(R.drawable.dispatch_wait_pay_dialog_bg_3)
                // Only the three-or-more case shows the mask and hides the whole status layout.
                view!!.findViewById<LinearLayout>(R.id.ll_mask).visibility = ViewGroup.VISIBLE
                view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).showContentStatus()
                // This runs after the synchronous showContentStatus below, so the status layout
                // ends up gone in this case.
                view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).visibility = View.GONE
            }
            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.showContentStatus()
        }
    }

    /**
     * Maps the presenter's busy flag to the loading state or back to content.
     */
    override fun setPayVisible(visible: Boolean) {
        if (visible) {
            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.showLoadingStatus()
        } else {
            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.showContentStatus()
        }
    }

    /**
     * Shows the error state in the two-row card size. Its retry reloads the same room.
     */
    override fun showPayEmpty() {
        view?.findViewById<ConstraintLayout>(R.id.cl_container)?.post {
            if (!firstLoad) {
                SceneTransitionManager.startTransition(view!!.findViewById(R.id.cl_parent))
            }
            mTwoLayoutParams.applyTo(view!!.findViewById(R.id.cl_parent))
            view!!.findViewById<ConstraintLayout>(R.id.cl_container).setBackgroundResource(R.drawable.dispatch_wait_pay_dialog_bg_2)
            view!!.findViewById<LinearLayout>(R.id.ll_mask).visibility = ViewGroup.GONE
        }
        // The code passed here is -1.
        view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.showErrorStatus(-1, View.OnClickListener {
            presenter.loadWaitPayOrder(roomId)
        })
    }

    /**
     * Same two-row sizing as showPayEmpty, but with the network-error state. Retry again reloads
     * the room.
     */
    override fun refreshPayOrders() {
        view?.findViewById<ConstraintLayout>(R.id.cl_container)?.post {
            if (!firstLoad) {
                SceneTransitionManager.startTransition(view!!.findViewById(R.id.cl_parent))
            }
            mTwoLayoutParams.applyTo(view!!.findViewById(R.id.cl_parent))
            view!!.findViewById<ConstraintLayout>(R.id.cl_container).setBackgroundResource(R.drawable.dispatch_wait_pay_dialog_bg_2)
            view!!.findViewById<LinearLayout>(R.id.ll_mask).visibility = ViewGroup.GONE
        }
        view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).setNetworkErrorNoWarningStatus(View.OnClickListener {
            presenter.loadWaitPayOrder(roomId)
        })
    }

    /**
     * An empty result closes the dialog with a toast and tells the callback there are no orders.
     * Otherwise the list is replaced, resized, and firstLoad cleared so later changes animate.
     */
    override fun showWaitPayOrders(data: MutableList<DispatchWaitPayOrderEntity>) {
        if(data.isEmpty()){
            SkeletonDI.appCmp().toastManager().showToast(getString(R.string.toast_tv_no_wait_pay_order))
            dismiss()
            callback?.onNoOrders()
        }else{
            // Assigns the list it receives as the adapter's items, then refreshes every row before
            // sizing the card.
            mAdapter.items = data
            mAdapter.notifyDataSetChanged()
            refreshLayoutParams()
            firstLoad = false
        }
    }


    companion object Launcher {

        /**
         * Bundle key under which show stores the room id, read back by roomId.
         */
        const val ROOM_ID = "room_id"

        /**
         * Builds a new dialog, hands it the callback, puts the room id in its arguments, and shows
         * it under a fixed fragment tag.
         */
        fun show(fragmentManager: FragmentManager, roomId: String,callback: DispatchCallback) {
            val dialog = DispatchWaitPayOrderDialog().apply {
                this.callback=callback
            }
            val bundle = Bundle()
            bundle.putString(ROOM_ID, roomId)
            dialog.arguments = bundle
            dialog.show(fragmentManager, "DispatchWaitPayOrderDialog")
        }
    }
}
