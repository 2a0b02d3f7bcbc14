/*
 * Shows a full-width dialog pinned to the top of the screen, with entries to publish pictures,
 * audio or video. Each entry starts its own flow through the picture picker or the media module.
 * It then reports a click code through DynamicEventReporter and dismisses the dialog. Taps on the
 * root layout or outside the window also dismiss it. A hint row appears only when
 * renviLinSwitchManager.nickname has text.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.lieyoudynamic.R
import com.privetix.ui.view.WebPImageView
import com.luck.picture.lib.pictruehelper.PictureSelectorHelper

class PublishDynamicDialog : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 is DialogFragment.STYLE_NORMAL. setStyle must run before the dialog is created,
        // which is why it is called here and not in a later callback.
        this.setStyle(0, R.style.dialog_dynamic_publish)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because DialogFragment places the returned view into the dialog
        // itself.
        return inflater.inflate(R.layout.dialog_publish_dynamic, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog window exists only after the dialog has been created, so gravity and size are
        // applied here. The window spans the screen width, is only as tall as its content, and
        // sits at the top.
        dialog?.window?.setGravity(Gravity.TOP)
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Below or at HONEYCOMB nothing changes. Strictly between HONEYCOMB and KITKAT only the
     * navigation bar is hidden. From KITKAT on, IMMERSIVE_STICKY is added, so a swipe shows the
     * bars only briefly before they hide again.
     */
    protected fun applyImmersiveFlags() {
        var decorView: View? = null
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decorView = dialog?.window?.decorView

            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView = dialog?.window?.decorView
            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var rootView: RelativeLayout
        var llPublishPic: LinearLayout//图片发布
        var llPublishVideo: LinearLayout//视频发布
        var llHint: LinearLayout
        var tvHint: TextView//提示文字
        var ivVideo: WebPImageView
        dialog.setCanceledOnTouchOutside(true)

        // Taps on the entry rows are consumed by their own listeners, so this fires only for taps
        // on the bare root area.
        rootView = view.findViewById(R.id.cons_root)
        rootView.setOnClickListener {
            dismiss()
        }

        llPublishPic = view.findViewById(R.id.ll_publish_pic)
        // Order per entry: start the flow, report the click, then dismiss. The dismiss comes last
        // so the flow is launched while the fragment is still attached.
        llPublishPic.setOnClickListener {
            PictureSelectorHelper.startPictureActivityForResult(context, null, 202)
            DynamicEventReporter.getInstance().reportDynamicButtonClick("6")
            dismiss()
        }

        // The same variable is bound first to the audio row and later to the video row. A listener
        // stays on the view it was set on, so rebinding the variable leaves the audio listener in
        // place.
        llPublishVideo = view.findViewById(R.id.ll_publish_audio)

        llPublishVideo.setOnClickListener {

            SkeletonDI.appCmp().mediaModule().startAudioActivity(context, 0)
            DynamicEventReporter.getInstance().reportDynamicButtonClick("8")
            dismiss()
        }

        llPublishVideo = view.findViewById(R.id.ll_publish_video)
        llPublishVideo.setOnClickListener {
            SkeletonDI.appCmp().mediaModule().startVideoPublish(context)
            DynamicEventReporter.getInstance().reportDynamicButtonClick("7")
            dismiss()
        }

        // TextUtils.isEmpty is true for both null and "". Each branch sets visibility explicitly,
        // so the layout's default for ll_hint has no effect.
        if (!TextUtils.isEmpty(SkeletonDI.appCmp().renviLinSwitchManager.nickname)){
            llHint=view.findViewById(R.id.ll_hint)
            llHint.visibility=View.VISIBLE
            tvHint=view.findViewById(R.id.tv_hint)
            tvHint.text=SkeletonDI.appCmp().renviLinSwitchManager.nickname
        }else{
            llHint=view.findViewById(R.id.ll_hint)
            llHint.visibility=View.GONE
        }

        ivVideo = view.findViewById(R.id.iv_video)

        if (ivVideo != null) {
            ivVideo.loadWebP("publish_dynamic_video_icon.webp", Int.MAX_VALUE, 1)
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Runs on every view teardown, including dismissal, and passes 0 as the color to
        // StatusBarUtils.
        StatusBarUtils.setStatusBarColor(activity, 0)
    }

    companion object Factory {
        /**
         * Creates an instance with no arguments Bundle; the dialog reads all its state from
         * SkeletonDI at view creation.
         */
        fun create(): PublishDynamicDialog {
            val dialog = PublishDynamicDialog()
            return dialog

        }
    }
}
