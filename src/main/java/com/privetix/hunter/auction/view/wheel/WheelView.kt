package com.privetix.hunter.auction.view.wheel

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A vertical wheel of rows (the auction apply dialog's gift and count pickers): a list that snaps
 * one row into the middle and reports the index of that row when scrolling stops. Written from
 * its caller (AuctionListEntranceDialog).
 */
class WheelView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val recyclerView: RecyclerView = RecyclerView(context)

    private val layoutManager = LinearLayoutManager(context)
    private val snapHelper = LinearSnapHelper()
    private var listener: ((Int) -> Unit)? = null

    init {
        recyclerView.layoutManager = layoutManager
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val snapped = snapHelper.findSnapView(layoutManager) ?: return
                    listener?.invoke(layoutManager.getPosition(snapped))
                }
            }
        })
    }

    /** Pads the list by half its height less half a row, so the first and last rows can reach the middle. */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        recyclerView.clipToPadding = false
        recyclerView.post {
            val row = recyclerView.getChildAt(0)?.height ?: 0
            val pad = maxOf(0, (h - row) / 2)
            recyclerView.setPadding(0, pad, 0, pad)
        }
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        recyclerView.adapter = adapter
    }

    /** Gets the index of the row the wheel stopped on. */
    fun setOnItemSelectedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }
}
