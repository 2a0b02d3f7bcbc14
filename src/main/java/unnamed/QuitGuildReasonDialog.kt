/*
 * Shows quit reasons in a three-column grid where only one item can be selected. Selecting the
 * entry whose text matches the last reason reveals a text box for a custom reason. Confirming
 * sends either the typed text or the selected reason string to the ReasonListener, then dismisses.
 * The list is copied, but the entity objects are shared, so selection flags set here remain on the
 * caller's entities.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.privetix.skeleton.modules.usercenter.mine.entity.QuitGuildReasonEntity
import com.privetix.usercenter.R
import com.privetix.usercenter.guild.MyGuildActivity

class QuitGuildReasonDialog : Dialog {

    private val reasons = ArrayList<QuitGuildReasonEntity>()
    /**
     * Confirming before any tap passes this initial value unchanged.
     */
    private var selectedReason = ""
    private var otherReasonText = ""

    private var callback: MyGuildActivity.ReasonListener? = null

    constructor(context: Context, dataList: ArrayList<QuitGuildReasonEntity>, callback: MyGuildActivity.ReasonListener) : super(context, R.style.base_loading_dialog) {
        reasons.clear()
        reasons.addAll(dataList)
        this.callback = callback
        // Must run after reasons is filled, because setupViews reads the last element.
        setupViews()
    }

    fun setupViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_quit_guild_reason_list, null)
        setCanceledOnTouchOutside(true)
        val screenWidth = DensityUtils.getScreenWidth(SkeletonDI.getInstance().appContext)
        val window = window
        val params: WindowManager.LayoutParams? = window?.attributes
        window?.setGravity(Gravity.CENTER)
        params?.width = screenWidth
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        // The last reason is the free-text option that shows the input box
        otherReasonText = reasons[reasons.lastIndex].reason

        // otherReasonText is read from reasons[lastIndex] just above, so an empty list throws
        // IndexOutOfBoundsException before this box is found. Callers must pass at least one
        // reason.
        val etMyReason = view.findViewById<EditText>(R.id.et_my_reason)

        val adapter = object : BaseRecyclerAdapter<QuitGuildReasonEntity>(context, R.layout.item_guild_quit_reason, reasons) {
            override fun convert(holder: ViewHolder, t: QuitGuildReasonEntity, position: Int) {
                val tvReason = holder.getView<TextView>(R.id.tv_reason_content)
                tvReason.text = t.reason
                // Every rebind recomputes the highlight and the text box from the isSelected
                // flags, so the data, not the view, holds the selection.
                holder.convertView.isSelected = t.isSelected
                // Matching is by text. Any selected reason equal to the last entry's text opens
                // the box and forces the keyboard up.
                if (t.isSelected && t.reason == otherReasonText) {
                    etMyReason.requestFocus()
                    etMyReason.visibility = View.VISIBLE
                    (this@QuitGuildReasonDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(etMyReason, InputMethodManager.SHOW_FORCED)
                } else {
                    etMyReason.visibility = View.GONE
                    (this@QuitGuildReasonDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(etMyReason.windowToken, 0)
                }
                holder.convertView.setOnClickListener {
                    // For example, with reasons A, B and the last entry, tapping B sets the flags
                    // to false, true, false. notifyDataSetChanged then rebinds every row.
                    // Duplicate texts would all become selected together.
                    selectedReason = t.reason
                    for (entity in reasons) {
                        entity.isSelected = entity.reason == selectedReason
                    }
                    notifyDataSetChanged()
                }
            }
        }
        val rvReason = view.findViewById<RecyclerView>(R.id.rcy_quit_reason_list)
        // Three columns, with spacing converted from dp to pixels for the device density.
        rvReason.layoutManager = GridLayoutManager(context, 3)
        rvReason.addItemDecoration(GridSpacingItemDecoration(DensityUtils.dp2px(context, 10f), DensityUtils.dp2px(context, 8f)))
        rvReason.adapter = adapter

        view.findViewById<TextView>(R.id.tv_quit_reason_ok).setOnClickListener {
            // If the selected reason is the last entry's text, the typed contents are sent.
            // Otherwise the selected reason text itself is sent.
            val rs = if (selectedReason == otherReasonText) etMyReason.text.toString() else selectedReason
            callback?.onReasonSelected(rs)
            dismiss()
        }

        // The content is 90 percent of the screen width, for example 1080 px gives 972 px. This is
        // set separately from the window width assigned earlier.
        setContentView(view, ViewGroup.LayoutParams(screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT))

    }

}
