/*
 * Declares the callbacks a video editing screen implements: the edited file, messages, a loading
 * state, text stickers, and cover frames as a list or as a chosen cover.
 */
package unnamed

import android.graphics.Bitmap
import com.privetix.medialibrary.sticker.entity.TextStickerEntity
import java.io.File

interface VideoEditView : BaseView {
    fun showVideo(video: File)
    fun showMessage(message: String?)
    fun showLoading()
    fun hideLoading()
    fun showStickers(stickerList: List<TextStickerEntity>)
    /**
     * Candidate cover bitmaps, passed as a mutable list.
     */
    fun showCovers(covers: MutableList<Bitmap>)
    fun showCover(cover: Bitmap?)
}
