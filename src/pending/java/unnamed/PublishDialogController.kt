/*
 * Lazily builds a full-size bottom popup offering picture, audio and video publishing, and reuses
 * it for every later showAt call. Tapping the popup's root view dismisses it. The audio and video
 * rows launch their publish screens through the publish router and then close the popup. The
 * picture row starts the picture selector and leaves the popup open.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.privetix.lieyoudynamic.R
import com.luck.picture.lib.pictruehelper.PictureSelectorHelper

class PublishDialogController(mContext: Context) {

    private var dialog: BottomPopupDialog? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    var context:Context = mContext

    fun showAt(view: View) {
        // The popup and its content view are built only on the first call; later calls reuse the
        // same instance.
        if (null == dialog) {
            val contentView = createContentView()
            dialog = BottomPopupDialog.PopupDialogBuilder(context)
                ?.setCancelable(true)
                ?.setDimBehind(false)
                ?.setContentView(contentView)
                ?.setSize(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                ?.build()
            // Taps on the root view outside the option rows close the popup. The rows have their
            // own listeners.
            dialog?.contentView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog?.dismiss()
                }

            })
        }

        dialog?.let {
            it.showAt(view)
        }
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    private fun createContentView(): View {
        // Inflated with no parent because the popup builder attaches the view itself.
        var v = LayoutInflater.from(context).inflate(R.layout.dialog_publish_dynamic, null)
        v.findViewById<LinearLayout>(R.id.ll_publish_pic).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                // The request code 202 goes to the picker. Unlike the other two options, this one
                // does not dismiss the popup.
                PictureSelectorHelper.startPictureActivityForResult(context, null, 202)
            }

        })
        v.findViewById<LinearLayout>(R.id.ll_publish_audio).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // The screen is launched first and the popup is dismissed after.
                SkeletonDI.getInstance().getPublishRouter().startAudioPublish(context, 0)
                dismissDialog()
            }

        })
        v.findViewById<LinearLayout>(R.id.ll_publish_video).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                SkeletonDI.getInstance().getPublishRouter().startVideoPublish(context)
                dismissDialog()
            }

        })
        return v
    }
}
