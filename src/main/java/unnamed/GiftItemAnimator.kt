package unnamed

import android.support.v7.widget.DefaultItemAnimator

/**
 * Item animator of the gift grids: new gifts fade in quickly, and a gift whose count changes is
 * redrawn in place instead of cross-fading.
 */
class GiftItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
        addDuration = 200
        removeDuration = 200
    }
}
