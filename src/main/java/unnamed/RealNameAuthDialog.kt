/*
 * Dialog showing an avatar as a white-bordered circle with a gender-specific verification message,
 * created through Factory, which puts url and gender into arguments. Its tv_renzheng button routes
 * on the current account's state to a toast, the guild page or a phone-binding prompt, while
 * tv_later only dismisses it.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.privetix.lieyoudynamic.R
import kotlinx.android.synthetic.main.dialog_authentication.*

class RealNameAuthDialog : BaseDialogFragment() {

    // Read lazily from arguments on first use, so each is null when arguments are absent.
    private val headUrl : String? by lazy { arguments?.getString("url") }
    private val gender : Int? by lazy { arguments?.getInt("gender") }

    override fun getLayoutId(): Int = R.layout.dialog_authentication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog_filter_matching)
    }

    override fun onStart() {
        super.onStart()
        dialog.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window.setGravity(Gravity.CENTER)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun initViews() {
        SkeletonDI.appCmp().imageManager().loadImage(headUrl, iv_head,
                ImageOptions.borderedCircleOptions(activity, 1f, "#ffffff"))
        // Any gender other than 1, including null or the 0 returned for a missing key, selects the
        // first text.
        tv_sex.text = if (gender != 1) "她已通过真人认证，当前头像为真人头像正享受以下专属认证特权~" else "他已通过真人认证，当前头像为真人头像正享受以下专属认证特权~"
        tv_renzheng.setOnClickListener {
            // Branches are tried in order, so an already verified user gets the toast even when
            // VIP or online.
            when {
                SkeletonDI.appCmp().accountManager.userInfo.isFaceAuth == 1 -> SkeletonDI.appCmp().appToast().toast("你已通过真人认证啦~")
                SkeletonDI.appCmp().accountManager.isVip -> SkeletonDI.appCmp().userCenterMod().openGuildPage(activity)
                SkeletonDI.appCmp().accountManager.isOnline -> SkeletonDI.appCmp().userCenterMod().openGuildPage(activity)
                // face authentication requires a bound phone number first
                else -> showBindPhoneDialog()
            }
        }

        tv_later.setOnClickListener {
            dismiss()
        }
    }

    // The right button starts the bind-telephone screen for a result under request code 10086.
    private fun showBindPhoneDialog(){
        SkeletonDI.appCmp().dialogs().showDialog(fragmentManager, CommonDialogBuilder()
                .setTitle("真人认证需要先绑定手机哦~")
                .setLeftText("我再想想")
                .setRightText("立即绑定")
                .setRightListener { startActivityForResult(SkeletonDI.appCmp().userCenterMod().createBindTelephoneForResultIntent(activity, false), 10086) })
    }

    companion object Factory {
        /**
         * Keys written here must match those read by headUrl and gender.
         */
        fun newInstance(url: String, gender: Int): RealNameAuthDialog{
            val args = Bundle()
            args.putString("url", url)
            args.putInt("gender", gender)
            return RealNameAuthDialog().apply { arguments = args }
        }

    }
}
