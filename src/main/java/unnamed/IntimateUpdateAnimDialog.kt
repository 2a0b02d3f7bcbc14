/*
 * Shows a full-screen dialog that congratulates the user on a new bond with another user, showing
 * both portraits and an animated background. The static show() packs an IntimateUpdateEntity into
 * the arguments, and the lazy mMatchEntity reads it back once. onCreateView hides the navigation
 * bar, then onViewCreated either dismisses at once when no entity is present or wires up the views
 * and starts the SVGA animation. The close button starts unclickable and a Timer enables it two
 * seconds later.
 */
package unnamed

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.skeleton.modules.intimate.entity.IntimateUpdateEntity
import com.privetix.usercenter.R
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGADrawable
import kotlinx.android.synthetic.main.intimate_update_anim_dialog_layout.*

import java.util.Timer
import java.util.TimerTask

class IntimateUpdateAnimDialog : DialogFragment() {
    companion object {
        private var entityKey: String = "intimate_update_entity"
        fun getEntityKey() = entityKey
        /**
         * 展示IntimateUpdateAnimDialog
         */
        fun show(activity: FragmentActivity, intimateUpdateEntity: IntimateUpdateEntity) {
            val dialog = IntimateUpdateAnimDialog()
            val bundle = Bundle()
            bundle.putParcelable(getEntityKey(), intimateUpdateEntity)
            dialog.arguments = bundle

            // Once the manager has saved its state, showing the fragment would throw, so the
            // dialog is silently dropped instead.
            if (activity.supportFragmentManager.isStateSaved)
                return
            dialog.show(activity.supportFragmentManager, "intimate_update")
        }
    }

    /**
     * Lazy, so arguments are read on first access only; null when arguments or the entity under
     * getEntityKey() are absent.
     */
    private val mMatchEntity: IntimateUpdateEntity? by lazy {
        this.arguments?.run {
            getParcelable<IntimateUpdateEntity>(getEntityKey())
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //属于弹窗样式设置
        setStyle(STYLE_NO_TITLE, R.style.intimate_update_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before inflation, once the dialog exists, because hideSystemUi touches the dialog
        // window.
        applyFullscreen()
        return inflater.inflate(R.layout.intimate_update_anim_dialog_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mMatchEntity == null) {
            dismiss()
        } else {
            initView()
        }
    }


    fun initView() {
        bindUserInfo()
        bindCloseButton()
        playSvga(svga_bg, "intimate_update_bg.svga")
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener(DismissListener)

        // 延迟两秒后关闭按钮才可点击
        val timer = Timer()
        // Runs once on the Timer's thread after 2000 ms and then cancels its own Timer, undoing
        // the isClickable = false set in bindCloseButton.
        timer.schedule(object : TimerTask() {
            override fun run() {
                // The view can be gone if the dialog closed within the two seconds.
                if (intimate_close != null) {
                    intimate_close.let {
                        it.isClickable = true
                    }
                }
                timer.cancel()
            }
        }, 2000)


    }

    private fun bindUserInfo() {
        //用户头像
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(
                mMatchEntity?.user?.getPortraitUrl(3),
                user_nick,
                ImageOptions.whiteBorderDefaultOptions())
        //对方头像
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(
                mMatchEntity?.toUserInfo?.getPortraitUrl(3),
                touser_nick,
                ImageOptions.whiteBorderDefaultOptions())

        user_info.text = "恭喜你成为" + (
                if (mMatchEntity?.toUserInfo?.nickname?.length ?: 0 > 8) {
                    // Keeps characters 0 to 6, so a ten-character nickname shows as its first
                    // seven characters plus "...".
                    mMatchEntity?.toUserInfo?.nickname?.substring(0, 7) + "..."
                } else {
                    mMatchEntity?.toUserInfo?.nickname
                }
                ) + " 的守护天使"
    }

    /**
     * 绑定关闭按钮
     */
    private fun bindCloseButton() {
        intimate_close.setOnClickListener {
            dismiss()
        }
        // Set after the listener because setOnClickListener makes the view clickable again.
        intimate_close.isClickable = false
    }

    /**
     * 加载svga
     */
    private fun playSvga(svgaImageView: SVGAImageView, svga: String) {
        // Without a context, for example when detached, nothing is parsed and the background stays
        // as laid out.
        context?.run {
            SVGAParser(this)
                    .parse(svga, SvgaLoadCallback(svga, svgaImageView))
        }
    }

    /**
     * Parses from the given asset name; on success the view is made visible and starts playing,
     * while errors are ignored and leave the view unchanged.
     */
    class SvgaLoadCallback(private val fileName: String, private val imageView: SVGAImageView) : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            with(imageView) {
                visibility = View.VISIBLE
                setImageDrawable(SVGADrawable(videoItem))
                startAnimation()
            }
        }

        override fun onError() {}
    }

    // 隐藏 底部虚拟导航栏
    private fun applyFullscreen() {
        // Hides the bar when the device counts as either immersive or full-screen, and does
        // nothing otherwise.
        context?.let {
            if (DeviceUtils.isImmersiveDevice(it)) {
                hideSystemUi()
            } else {
                if (DeviceUtils.isFullscreenDevice(it)) {
                    hideSystemUi()
                }
            }
        }
    }

    /**
     * 对于全面屏手机 隐藏虚拟导航键
     */
    protected fun hideSystemUi() {
        // Between API 11 and 19 only navigation is hidden; from KitKat the sticky immersive flag
        // lets a swipe show the bar briefly before it hides again. At exactly API 11 no flag is
        // set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            dialog.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Replaces any dismiss listener on the dialog with one that does nothing.
     */
    private object DismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface?) {
        }
    }
}
