/*
 * Shows a borderless, full-width, centered list dialog whose rows come from a string array
 * resource, and can relabel the first row from collectState. The constructor runs window setup,
 * then item loading, then view setup. Items must be loaded before setupViews because the adapter
 * reads the lateinit list. Callers attach callbacks through the chained setters. A tap on any row
 * fires the plain click callback, then the CollectListener, then dismisses the dialog.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.Window
import com.privetix.ui.R

class CollectListDialog : Dialog {
    interface CollectListener {
        fun onCollectChanged()
    }
    /**
     * 0：未收藏; 非0：已收藏
     */
    private var collectState = 0
    private var collectable = false
    private var listener: CollectListener? = null
    private lateinit var items: List<CharSequence>
    private var adapter: BaseRecyclerAdapter<CharSequence>? = null
    private var clickListener: (() -> Unit)? = null

    constructor(context: Context, arrayResId: Int, collectState: Int, collectable: Boolean) : this(context, R.style.list_dialog, arrayResId, collectState, collectable)

    constructor(context: Context, themeResId: Int, arrayResId: Int, collectState: Int, collectable: Boolean) : super(context, themeResId) {
        this.collectable = collectable
        this.collectState = collectState
        setupWindow()
        setupItems(arrayResId)
        setupViews()
    }

    private fun setupWindow() {
        val params = window?.attributes
        params?.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.CENTER
        window?.attributes = params
    }

    private fun setupItems(arrayResId: Int) {
        val res = context.resources
        val arr = res.getStringArray(arrayResId)
        // the first entry is replaced by the collect / uncollect label
        if (!collectable) {
            if (collectState == 0) {
                arr[0] = "收藏"
            }
            else {
                arr[0] = "取消收藏"
            }
        }
        items = arr.toList()
    }

    fun setClickListener(mListener: () -> Unit): CollectListDialog {
        this.clickListener = mListener
        return this
    }

    fun setListener(mListener: CollectListener): CollectListDialog {
        this.listener = mListener
        return this
    }

    private fun setupViews() {
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_collect_list)
        setCanceledOnTouchOutside(true)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        adapter = object : BaseRecyclerAdapter<CharSequence>(context, R.layout.item_collect_list, items) {
            override fun convert(holder: ViewHolder, content: CharSequence, position: Int) {
                holder.setText(R.id.tv_content, content)
                // Every row runs the same actions and passes no position, so callers cannot tell
                // which row was tapped.
                holder.itemView.setOnClickListener {
                    clickListener?.invoke()
                    listener?.onCollectChanged()
                    dismiss()
                }
                // Hides the divider on the last row only. The else branch shows it again because a
                // recycled holder may still have it hidden.
                if (position == itemCount - 1) {
                    holder.setVisible(R.id.v_line, false)
                }
                else {
                    holder.setVisible(R.id.v_line, true)
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }
}
