/*
 * Match-success dialog that shows the signed-in user's avatar beside the matched user's avatar,
 * the matched user's shortened name and a tips line. It supplies its layout id and view setup
 * through BaseDialogFragment overrides. Arguments come from newInstance and are read lazily. The
 * chat button opens a chat with the matched user's bid and dismisses the dialog; the later button
 * only dismisses it.
 */
package unnamed

import android.os.Bundle
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import renvilin.midezo.com.socail.R

class MatchesSucceedDialog : BaseDialogFragment(), ProgressDialogView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.matches_succeed_dialog)
    }

    /**
     * Null when the dialog has no arguments, and the tips TextView is then left empty.
     */
    private val tips: String? by lazy {
        if (arguments != null) {
            arguments?.getString("tips")
        } else {
            null
        }
    }
    private val matchesUser: BaseUserInfo by lazy {
        // Casting a null value to the non-null type throws, so the dialog must be built through
        // newInstance with a user.
        arguments?.getParcelable<BaseUserInfo>("matchesUser") as BaseUserInfo
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_matches_succeed
    }

    override fun initViews() {
        val mineAvatar = SkeletonDI.appCmp().accountManager.userInfo.getPortraitUrl(3)
        // One option set, a circle with a 3-unit white border, is shared by both avatars.
        val imageOption = ImageOptions.borderedCircleOptions(context, 3f, "#ffffff")
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(mineAvatar, requireView().findViewById(R.id.iv_mine_avatar), imageOption)
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(matchesUser.getPortraitUrl(3), requireView().findViewById(R.id.iv_opposite_avatar), imageOption)

        // The name is shortened before it is formatted into the string resource.
        requireView().findViewById<TextView>(R.id.tv_matches_name).text = String.format(getString(R.string.social_matches_succeed_name), truncateName(matchesUser.nickname))
        requireView().findViewById<TextView>(R.id.tv_tips).text = tips

        requireView().findViewById<TextView>(R.id.tv_chat).setOnClickListener {
            val portrait = matchesUser.getPortraitUrl(3)
            SkeletonDI.appCmp().orderMod().openChat(context, matchesUser.bid)
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_later_chat).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Only names longer than 5 characters are cut: "Alexandra" becomes "Alexa...", while a name of
     * exactly 5 characters stays unchanged.
     */
    private fun truncateName(name: String): String = if (name.length > 5) name.substring(0, 5) + "..." else name

    override fun onDestroyView() {

        super.onDestroyView()
    }

    companion object {
        /**
         * The keys here must match the keys read by the lazy fields.
         */
        fun newInstance(tips: String, matchesUser: BaseUserInfo): MatchesSucceedDialog {
            val args = Bundle()
            args.putString("tips", tips)
            args.putParcelable("matchesUser", matchesUser)
            val fragment = MatchesSucceedDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
