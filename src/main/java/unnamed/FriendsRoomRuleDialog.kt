/*
 * Shows a rule image in a dialog: newInstance stores the image URL under "favorRule" in the
 * arguments, onCreateView returns a cached layout, and onViewCreated wires the close button and
 * starts an async image load whose callbacks show or hide the loading spinner. onCreate sets a
 * no-title style, and onStart widens the window to match its parent and centres it. The URL is
 * read lazily from the arguments on first use, so it must be set through newInstance before the
 * dialog is shown.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

class FriendsRoomRuleDialog : DialogFragment() {

    /**
     * Holds the inflated layout across onCreateView calls; onDestroyView doesn't clear it, so a
     * recreated view reuses the same View.
     */
    private var rootView2: View? = null

    companion object Companion {
        fun newInstance(favorRule: String): FriendsRoomRuleDialog {
            return FriendsRoomRuleDialog().apply {
                arguments = Bundle().apply {
                    putString("favorRule", favorRule)
                }
            }
        }
    }

    /**
     * Reads the argument on first access only; it yields null when there are no arguments or no
     * "favorRule" key.
     */
    private val favorRuleLazy = lazy { arguments?.getString("favorRule") }
    private val favorRule by favorRuleLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, com.privetix.hunter.voicerecptionhall.R.style.base_full_screen_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view is inflated once and reused
        if (rootView2 == null) {
            // With a null parent, the root's layout_ attributes from the XML aren't applied;
            // onStart sets the window width instead.
            rootView2 = inflater.inflate(com.privetix.hunter.voicerecptionhall.R.layout.friends_room_dialog_rule, null)
        }
        return rootView2
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    private fun setupViews() {
        requireView().findViewById<ImageView>(com.privetix.hunter.voicerecptionhall.R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@FriendsRoomRuleDialog.dismiss()
            }
        })

        SkeletonDI.appCmp().asyncImageLoader.displayUrlWithCallback(favorRule,
            requireView().findViewById<ImageView>(com.privetix.hunter.voicerecptionhall.R.id.iv_cover),
            object : ImageLoadListener {
                override fun onProgress(url: String?, rv: View?, current: Int, total: Int) {
                }

                override fun onLoadStart(url: String?, rv: View?) {
                    // view?. makes these callbacks do nothing once the fragment's view is gone.
                    view?.findViewById<ProgressBar>(com.privetix.hunter.voicerecptionhall.R.id.view_loading)?.visibility = View.VISIBLE
                }

                override fun onLoadError(url: String?, rv: View?, message: String?) {
                    view?.findViewById<ProgressBar>(com.privetix.hunter.voicerecptionhall.R.id.view_loading)?.visibility = View.GONE
                }

                override fun onLoadComplete(url: String?, rv: View?, loadedImage: Bitmap?) {
                    view?.findViewById<ProgressBar>(com.privetix.hunter.voicerecptionhall.R.id.view_loading)?.visibility = View.GONE
                }
            })
    }

    override fun onStart() {
        super.onStart()
        dialog.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.setGravity(Gravity.CENTER)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
