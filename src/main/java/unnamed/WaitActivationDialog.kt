/*
 * Shows a full-screen dialog listing quality ID entries that wait for activation, and activates
 * the one the user picks. The entries and the current quality ID come from the arguments set in
 * newInstance, while the callback is set directly on the instance. Row clicks from
 * WaitActivationQualityIdAdapter arrive at onItemClick, which asks for confirmation. Confirming
 * calls ActivationPresenter, and the presenter answers through the ActionView methods. setLoading
 * blocks new picks while a request runs; showError toasts the success text, reports the entry to
 * the callback and removes it; showMessage toasts the given text or a failure text.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.privetix.skeleton.modules.dynamic.entity.QualityIDEntity
import com.privetix.usercenter.R
import me.drakeet.multitype.MultiTypeAdapter

class WaitActivationDialog : BaseDialogFragment(), WaitActivationQualityIdAdapter.OnQualityIdClickListener, ActionView {
    private var listener: QualityIdCallback? = null
    private val layoutManager by lazy {
        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }
    /**
     * Rows of type QualityIDEntity are bound by WaitActivationQualityIdAdapter, which reports
     * clicks back to this dialog.
     */
    private val adapter by lazy {
        MultiTypeAdapter().apply {
            val activationAdapter = WaitActivationQualityIdAdapter()
            activationAdapter.setListener(this@WaitActivationDialog)
            register(QualityIDEntity::class.java, activationAdapter)
        }
    }
    /**
     * Set through setLoading; while it is true, onItemClick ignores taps, so no new confirmation
     * opens.
     */
    private var isActivating: Boolean = false
    private var selectedEntity: QualityIDEntity? = null
    /**
     * Index of the picked row in both waitList and the adapter; showError removes the row at this
     * index.
     */
    private var selectedPosition = 0
    private val activationPresenter by lazy {
        // The presenter is attached on first use, which is the confirm click, so the dialog's
        // lifecycle dispatcher must be available by then.
        ActivationPresenter().apply { attachView(presenter, this@WaitActivationDialog) }
    }
    private var waitList = arrayListOf<QualityIDEntity>()

    /**
     * Shown in the confirmation message and sent to activateNumber; after an activation it is
     * replaced with that entry's priceNumber.
     */
    private var qualityId = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog.window.apply {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            setGravity(Gravity.CENTER)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_quality_id_wait_activation
    }

    /**
     * 初始化数据
     */
    override fun initViews() {
        qualityId = arguments?.getString(QUALITY_ID_ARG) ?: ""
        waitList = arguments?.getParcelableArrayList(WAIT_LIST_ARG) ?: arrayListOf()
        // With three or more entries the container gets a fixed height of 462dp, converted to
        // pixels; with two or fewer the layout's own height stays.
        if(waitList.size>2){
            view?.findViewById<LinearLayout>(R.id.ll_container)?.apply {
                val params = this.layoutParams
                params.height = DensityUtils.dp2px(activity,462)
                this.layoutParams = params
            }
        }
        view?.findViewById<RecyclerView>(R.id.rcy_list)?.apply {
            this.layoutManager = this@WaitActivationDialog.layoutManager
            this.adapter = this@WaitActivationDialog.adapter
            this.addItemDecoration(SpaceItemDecoration4(0,DensityUtils.dp2px(activity,6),0,0))
        }
        view?.findViewById<ImageView>(R.id.iv_close)?.apply {
            this.setOnClickListener {
                dismiss()
            }
        }
        // Taps on view_outside close the dialog too.
        view?.findViewById<View>(R.id.view_outside)?.apply {
            this.setOnClickListener {
                dismiss()
            }
        }
        if (waitList.isNotEmpty()) {
            adapter.items = waitList
            adapter.notifyDataSetChanged()
        }
    }

    private fun showActivationDialog(priceNumber: String) {
        val builder = ConfirmDialogBuilder()
            .setMessage(getString(R.string.quality_activation_confirm_text, priceNumber, qualityId))
            .setLeftText(getString(R.string.quality_id_cancel))
            .setRightText(getString(R.string.quality_id_confirm))
        // This first use of activationPresenter creates and attaches it; activation starts from
        // the listener given to setNegativeListener.
        SkeletonDI.appCmp().dialogManager.showConfirmDialog(activity, builder).setNegativeListener {
            activationPresenter.activateNumber(priceNumber, qualityId)
        }
    }

    override fun onItemClick(position: Int, item: QualityIDEntity) {
        if (!isActivating) {
            selectedEntity = item
            selectedPosition = position
            // A missing priceNumber becomes an empty string before it reaches the confirmation
            // text.
            val priceNumber = selectedEntity?.priceNumber ?: ""
            showActivationDialog(priceNumber)
        }
    }


    override fun showError(msg: String) {
        SkeletonDI.appCmp().toastManager.toast(getString(R.string.activation_quality_id_success))
        listener?.onQualityId(selectedEntity)
        val priceNumber = selectedEntity?.priceNumber ?: ""
        qualityId = priceNumber
        adapter.notifyItemRemoved(selectedPosition)
        waitList.removeAt(selectedPosition)
        // For example, with three entries and selectedPosition 1, the middle entry goes and two
        // remain, so the container returns to WRAP_CONTENT; removing the last entry dismisses the
        // dialog.
        if (waitList.size == 0) {
            dismiss()
        } else if (waitList.size <= 2) {
            view?.findViewById<LinearLayout>(R.id.ll_container)?.apply {
                val params = this.layoutParams
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                this.layoutParams = params
            }
        }
    }

    override fun setLoading(loading: Boolean) {
        isActivating = loading
    }

    override fun showMessage(msg: String) {
        // An empty message falls back to the generic failure text.
        if (msg == "") {
            SkeletonDI.appCmp().toastManager.toast(getString(R.string.activation_quality_id_failed))
        } else {
            SkeletonDI.appCmp().toastManager.toast(msg)
        }
    }


    companion object Factory {
        const val WAIT_LIST_ARG = "wait_activation_list"
        const val QUALITY_ID_ARG = "quality_id"
        fun newInstance(list: List<QualityIDEntity>, qualityID: String, callback: QualityIdCallback): WaitActivationDialog {
            val dialog = WaitActivationDialog()
            callback.let {
                dialog.listener = it
            }
            val args = Bundle()
            // The list must be an ArrayList at runtime, since this cast fails otherwise.
            args.putParcelableArrayList(WAIT_LIST_ARG, list as ArrayList<QualityIDEntity>)
            args.putString(QUALITY_ID_ARG, qualityID)
            dialog.arguments = args
            return dialog
        }
    }

}
