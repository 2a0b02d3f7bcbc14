/*
 * Bottom, full-width dialog that lists sign-up steps. newInstance packs the SignUpIntro list into
 * arguments as a Parcelable array, and introList reads it back lazily. initViews binds the list to
 * a RecyclerView through a MultiItemTypeAdapter with a single item delegate.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.model.entity.SignUpIntro
import kotlinx.android.synthetic.main.dialog_star_presale_sign_up_intro.*

/**
 * @Description: 报名流程序弹窗
 */
class SignUpIntroDialog : DialogFragment() {

    companion object {
        const val TAG = "SignUpIntroDialog"

        fun newInstance(intro: List<SignUpIntro>): SignUpIntroDialog {
            val dialog = SignUpIntroDialog()
            val args = Bundle()
            // Keeping the list in arguments lets it survive when the fragment is recreated.
            args.putParcelableArray("intro", intro.toTypedArray())
            dialog.arguments = args
            return dialog
        }
    }

    private var rootView: View? = null

    // filterIsInstance drops elements of any other type instead of failing on a cast.
    @Suppress("UNCHECKED_CAST")
    private val introList by lazy {
        // A missing array yields null here, and initViews turns that into an empty
        // list.
        arguments?.getParcelableArray("intro")?.filterIsInstance<SignUpIntro>()?.toTypedArray()
    }

    private val adapter by lazy {
        // The adapter starts empty, and initViews supplies the data.
        MultiItemTypeAdapter<SignUpIntro>(context, emptyList()).apply {
            addItemViewDelegate(EnrollKnowledgeItemBinder())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            // With a null parent, the layout_* attributes of the layout's root element are not
            // applied, so onStart sets the window size instead.
            rootView = inflater.inflate(R.layout.dialog_star_presale_sign_up_intro, null)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        iv_back.setOnClickListener {
            dismiss()
        }

        rv_intro_list.layoutManager = LinearLayoutManager(context)

        rv_intro_list.adapter = adapter
        // introList is lazy and read once, so every view re-creation shows the same array.
        adapter.setData(introList?.toList() ?: emptyList())
        adapter.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the window exists only once the dialog has been created, and it
        // is applied again on each start.
        dialog?.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

}
