/*
 * Offers the same picture, audio and video publish entries as the dialog layout, but inside a
 * bottom popup. Each entry starts its flow and then hides the popup. The popup and its content
 * view are built on the first show and reused afterwards. Because of that, the listeners and the
 * close-icon rotation are set up only once.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import com.privetix.lieyoudynamic.R
import com.luck.picture.lib.pictruehelper.PictureSelectorHelper

class PublishDynamicPopup(mContext: Context) {
    var context: Context = mContext

    var layoutManager: RecyclerView.LayoutManager? = null
    private var popup: BottomPopupDialog? = null
    private var selectedIndex: Int = 0


    fun show(view: View, index: Int) {
        // Only the first call builds the popup. Later calls skip this block and just record the
        // index and show the existing popup anchored to the given view.
        if (popup == null) {
            val contentView = createDialogView()
            popup = BottomPopupDialog.PopupDialogBuilder(context)
                    .setFocusable(true)
                    ?.setOutsideTouchable(false)
                    ?.setContentView(contentView)
                    ?.setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    ?.setAnimStyle(R.style.dynamic_publish_dialog_anim)
                    ?.build()
            // Tapping anywhere on the content outside the entry rows dismisses the popup; the rows
            // handle their own clicks.
            popup?.contentView?.setOnClickListener {
                popup?.dismiss()
            }
        }

        selectedIndex = index
        popup?.show(view)
    }

    private fun hideDialog() {
        popup?.dismiss()
    }

    private fun createDialogView(): View {

        val contain = LayoutInflater.from(context).inflate(R.layout.dialog_publish_dynamic, null)

        contain.findViewById<LinearLayout>(R.id.ll_publish_pic).setOnClickListener {
            PictureSelectorHelper.startPictureActivityForResult(context, null, 202)
            hideDialog()
        }

        contain.findViewById<LinearLayout>(R.id.ll_publish_audio).setOnClickListener {
            SkeletonDI.appCmp().mediaModule().startAudioActivity(context, 0)
            hideDialog()
        }

        contain.findViewById<LinearLayout>(R.id.ll_publish_video).setOnClickListener {
            SkeletonDI.appCmp().mediaModule().startVideoPublish(context)
            hideDialog()
        }

        val ivClose = contain.findViewById<ImageView>(R.id.iv_publish_close)

        // Turns the close icon from 0° to 45° around its center over 250 ms at constant speed.
        // fillAfter keeps it at 45° once the animation ends.
        val rotateAnimation = RotateAnimation(0f, 45f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.duration = 250
        rotateAnimation.fillAfter = true
        ivClose.animation = rotateAnimation

        return contain
    }


}
