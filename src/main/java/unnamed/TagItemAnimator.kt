package unnamed

import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView

/**
 * Item animator of the tag category grids: items move and fade as usual, but a changed item is
 * rebound in place without the cross-fade (a folded category unfolding would otherwise flash).
 * Once an animation ends, the list's item decorations are laid out again for the new positions.
 */
class TagItemAnimator(private val recyclerView: RecyclerView?) : DefaultItemAnimator() {

    init {
        supportsChangeAnimations = false
    }

    override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
        super.onAnimationFinished(viewHolder)
        val list = recyclerView ?: return
        list.post {
            if (!list.isComputingLayout) {
                list.invalidateItemDecorations()
            }
        }
    }
}
