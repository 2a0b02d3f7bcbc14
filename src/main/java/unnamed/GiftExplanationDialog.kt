/*
 * Shows a gift's explanation image in a full-screen dialog that can be scrolled and zoomed.
 * Factory.show sets the gift before showing the dialog, so onViewCreated can read it when it
 * starts the image preload. The image is loaded as a local file, and only its bounds are decoded
 * to work out a starting zoom that fits the scroll container's width. The file is then handed to a
 * SubsamplingScaleImageView. A close icon dismisses the dialog.
 */
package unnamed

import com.bumptech.glide.request.transition.Transition
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.GiftShowEntity
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import java.io.File

/**
 * 礼物说明弹窗
 */
class GiftExplanationDialog : DialogFragment() {

    /**
     * Read only by loadExplanationImage, and only its openValue is used, as the image source.
     */
    private var gift: GiftShowEntity? = null

    companion object Factory {

        /**
         * The gift is assigned before show(), so it is in place when the fragment lifecycle later
         * reaches onViewCreated; the shown instance is returned.
         */
        fun show(fm: FragmentManager, giftShowEntity: GiftShowEntity): GiftExplanationDialog {
            return GiftExplanationDialog().apply {
                this.gift = giftShowEntity
                show(fm, "guideDialog")
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart because the dialog window exists by then, which lets the layout
        // width be widened to the full screen.
        dialog?.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_gift_explanation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadExplanationImage()
    }

    /**
     * 加载说明图
     */
    fun loadExplanationImage() {
        // The preload asks for a File rather than a bitmap, so the path can be measured with
        // BitmapFactory and then streamed by the subsampling view.
        SkeletonDI.appCmp().getAsyncImageLoader().preloadImage(gift?.openValue ?: "", ImageRequestOptions<File>().apply {
            into(object : FileResourceTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    val options: BitmapFactory.Options = BitmapFactory.Options()
                    // With bounds-only decoding no bitmap is allocated; decodeFile just fills
                    // outWidth and outHeight.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(resource.absolutePath, options)

                    var minZoom = 1f
                    val scrollView = this@GiftExplanationDialog.view?.findViewById<ScrollView>(R.id.scroll_container)
                    if (scrollView != null) {
                        val scaleWidth = scrollView.width
                        // For example, a 1080 px container and a 2160 px image give minZoom 0.5.
                        // Narrower images keep 1. A zero outWidth, which is left when decoding
                        // fails, skips the division.
                        if (options.outWidth != 0 && options.outWidth > scaleWidth) {
                            minZoom = scaleWidth.toFloat() / options.outWidth
                        }
                        requireView().findViewById<SubsamplingScaleImageView>(R.id.iv_gift_show).apply {
                            // The initial state uses scale minZoom, centre (0,0) and orientation
                            // 0.
                            setImage(ImageSource.uri(Uri.fromFile(resource)), ImageViewState(minZoom, PointF(0f, 0f), 0))
                        }
                    }
                }
            })
        })

        // The close listener is set as soon as the preload is requested, so dismissing does not
        // depend on the image arriving.
        requireView().findViewById<ImageView>(R.id.iv_close_dialog).setOnClickListener {
            this.dismiss()
        }
    }

}
