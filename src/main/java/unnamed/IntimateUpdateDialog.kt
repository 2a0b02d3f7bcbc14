/*
 * Shows a dialog that announces a level change for an intimateEntity, with both users' portraits
 * and a look chosen by the level. show() puts the entity into a Bundle and adds the fragment.
 * onCreate then sets the style, onCreateView applies immersive flags on matching devices and
 * inflates the layout, and onViewCreated either fills the views or dismisses at once when there is
 * no entity. The entity is read from the arguments on first access and reused by every later step.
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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.skeleton.modules.intimate.entity.IntimateUpdateEntity
import com.privetix.usercenter.R

class IntimateUpdateDialog : DialogFragment() {
    /**
     * Read once from the arguments on first use. It is null when the arguments or the key are
     * missing, and in that case onViewCreated dismisses the dialog.
     */
    private val mMatchEntity by lazy {
        arguments?.getParcelable<IntimateUpdateEntity>(argKey)
    }

    companion object {
        /**
         * Shared by show() when writing the entity and by mMatchEntity when reading it, so both
         * sides use the same key.
         */
        val argKey = "intimate_update_entity"

        fun show(activity: FragmentActivity, intimateUpdateEntity: IntimateUpdateEntity) {
            val fragment = IntimateUpdateDialog()
            fragment.arguments = Bundle().apply {
                putParcelable(argKey, intimateUpdateEntity)
            }
            // Showing after the manager has saved its state throws IllegalStateException. In that
            // case the dialog is skipped without notice.
            if (!activity.supportFragmentManager.isStateSaved) {
                fragment.show(activity.supportFragmentManager, "intimate_update")
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.intimate_update_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before inflation and reads dialog.window, so it depends on the dialog already
        // existing when onCreateView is called.
        applyFullScreenIfNeeded()
        return inflater.inflate(R.layout.intimate_update_dialog_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mMatchEntity != null) {
            setupDialog()
        } else {
            dismiss()
        }
    }

    fun setupDialog() {
        bindViews()
        bindCloseButton()
        // Back press and taps outside the card both close the dialog. The dialog's dismiss
        // listener is then replaced by one that does nothing.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener(NoOpDismissListener)
    }

    private fun bindViews() {
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(
                mMatchEntity?.user?.getPortraitUrl(3),
                requireView().findViewById(R.id.user_nick),
                DisplayOptions2.whiteBorderDefaultOptions()
        )
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(
                mMatchEntity?.toUserInfo?.getPortraitUrl(3),
                requireView().findViewById(R.id.touser_nick),
                DisplayOptions2.whiteBorderDefaultOptions()
        )
        // Only levels 1, 2 and 3 change the look. Any other level, or a null intimateEntity,
        // leaves the layout's default images and text in place. The three branches differ only in
        // their drawables and the level number at the end of the text.
        if (mMatchEntity?.intimateEntity?.level == 1) {
            requireView().findViewById<RelativeLayout>(R.id.intimate_context).setBackgroundResource(R.drawable.intimate_dialog_leve_one_bg)
            requireView().findViewById<ImageView>(R.id.intimate_wing_bg).setImageResource(R.drawable.intimate_dialog_leve_one_wing)
            requireView().findViewById<ImageView>(R.id.touser_nick_bg).setImageResource(R.drawable.intimate_dialog_leve_one_pic_bg)
            requireView().findViewById<ImageView>(R.id.user_nick_bg).setImageResource(R.drawable.intimate_dialog_leve_one_pic_bg)

            // Nicknames longer than 8 characters are cut to their first 7 plus "...". For example,
            // a 10-character name shows 7 characters and the dots, while a name of exactly 8 is
            // shown whole.
            requireView().findViewById<TextView>(R.id.user_info).text = "恭喜你对" +
                    (if ((mMatchEntity?.toUserInfo?.nickname?.length ?: 0) > 8) {
                        mMatchEntity?.toUserInfo?.nickname?.substring(0, 7) + "..."
                    } else {
                        mMatchEntity?.toUserInfo?.nickname
                    }) + " 的守护等级提升到Lv1"

        } else if (mMatchEntity?.intimateEntity?.level == 2) {
            requireView().findViewById<RelativeLayout>(R.id.intimate_context).setBackgroundResource(R.drawable.intimate_dialog_leve_two_bg)
            requireView().findViewById<ImageView>(R.id.intimate_wing_bg).setImageResource(R.drawable.intimate_dialog_leve_two_wing)
            requireView().findViewById<ImageView>(R.id.touser_nick_bg).setImageResource(R.drawable.intimate_dialog_leve_two_pic_bg)
            requireView().findViewById<ImageView>(R.id.user_nick_bg).setImageResource(R.drawable.intimate_dialog_leve_two_pic_bg)

            requireView().findViewById<TextView>(R.id.user_info).text = "恭喜你对" +
                    (if ((mMatchEntity?.toUserInfo?.nickname?.length ?: 0) > 8) {
                        mMatchEntity?.toUserInfo?.nickname?.substring(0, 7) + "..."
                    } else {
                        mMatchEntity?.toUserInfo?.nickname
                    }) + " 的守护等级提升到Lv2"


        } else if (mMatchEntity?.intimateEntity?.level == 3) {
            requireView().findViewById<RelativeLayout>(R.id.intimate_context).setBackgroundResource(R.drawable.intimate_dialog_leve_three_bg)
            requireView().findViewById<ImageView>(R.id.intimate_wing_bg).setImageResource(R.drawable.intimate_dialog_leve_three_wing)
            requireView().findViewById<ImageView>(R.id.touser_nick_bg).setImageResource(R.drawable.intimate_dialog_leve_three_pic_bg)
            requireView().findViewById<ImageView>(R.id.user_nick_bg).setImageResource(R.drawable.intimate_dialog_leve_three_pic_bg)

            requireView().findViewById<TextView>(R.id.user_info).text = "恭喜你对" +
                    (if ((mMatchEntity?.toUserInfo?.nickname?.length ?: 0) > 8) {
                        mMatchEntity?.toUserInfo?.nickname?.substring(0, 7) + "..."
                    } else {
                        mMatchEntity?.toUserInfo?.nickname
                    }) + " 的守护等级提升到Lv3"
        }
    }

    private fun bindCloseButton() {
        requireView().findViewById<ImageView>(R.id.intimate_close).setOnClickListener { dismiss() }
    }

    // Hides the system bars only on devices that DeviceUtils reports
    private fun applyFullScreenIfNeeded() {
        // Without an attached context neither device check runs, so the system bars stay visible.
        if (context != null) {
            var isLiufanXing = DeviceUtils.isImmersiveDevice(context)
            if (isLiufanXing) {
                applyImmersiveFlags()
            } else {
                // Checked only when the first test is false. Either test being true leads to the
                // same flags.
                var isJaniuXing = DeviceUtils.isFullscreenDevice(context)
                if (isJaniuXing) {
                    applyImmersiveFlags()
                }
            }
        }
    }

    protected fun applyImmersiveFlags() {
        // SDK 12 to 18 can only hide the navigation bar; SDK 16, for example, gets
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION alone. SDK 19 and up also get IMMERSIVE_STICKY, so the
        // bars return only briefly after a swipe. SDK 11 or lower gets no flags.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            val decorView = dialog.window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else if (Build.VERSION.SDK_INT >= 19) {
            val decorView = dialog.window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    /**
     * A stateless singleton, so the same instance serves every dialog.
     */
    object NoOpDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {}
    }

}
