/*
 * Shows a centered, full-width ad image dialog built from a CommonOpenValueEntity passed in
 * fragment arguments. Factory.show stores the entity under ARG_DATA and shows the fragment.
 * onViewCreated reads it back, loads its url into iv_ad and wires iv_close to dismiss. Missing
 * data or an empty url closes the dialog at once.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity
import kotlinx.android.synthetic.main.voicehall_dialog_ad_pos.*

class VoiceRoomAdPosDialogFragment : DialogFragment() {

    private val tag = "VoiceRoomAdPosDialog"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_ad_pos, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindAdContent()
    }

    private fun bindAdContent() {
        val data = arguments?.getParcelable<CommonOpenValueEntity>(ARG_DATA)
        // Dismissing with state loss allowed avoids an exception when state has already been saved
        // and there is nothing to show.
        if (data == null || data.url.isNullOrEmpty()) {
            this.dismissAllowingStateLoss()
            return
        }
        // Image loading is handed to the app-wide loader obtained from SkeletonDI.
        SkeletonDI.appCmp().imageLoader.displayImage(data.url, iv_ad)
        iv_close.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object Factory {

        private const val ARG_DATA = "VoiceRoomAdPosDialogData"

        /**
         * Passing the entity through arguments rather than a field lets a recreated fragment read
         * it again in bindAdContent. The shown fragment is returned to the caller.
         */
        fun show(fm: FragmentManager, openValueEntity: CommonOpenValueEntity): VoiceRoomAdPosDialogFragment {

            val fragment = VoiceRoomAdPosDialogFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(ARG_DATA, openValueEntity)
            }
            fragment.show(fm, "VoiceRoomAdPosDialog")
            return fragment
        }
    }


}
