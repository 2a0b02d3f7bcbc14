package unnamed

import android.view.View

/**
 * The gift box's flash light over the room pages (icon_flash_bg): shown while rewards wait,
 * hidden with its animation stopped once they are taken.
 */
class GiftBoxFlashHelper private constructor() {

    fun setFlashVisibility(flashView: View?, visibility: Int) {
        flashView ?: return
        if (visibility != View.VISIBLE) {
            flashView.clearAnimation()
        }
        flashView.visibility = visibility
    }

    companion object {
        private val shared by lazy { GiftBoxFlashHelper() }

        @JvmStatic
        fun getInstance(): GiftBoxFlashHelper = shared
    }
}
