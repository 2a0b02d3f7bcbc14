/*
 * Shows a bottom-anchored, full-width dialog for rating a service with stars, complaint tags and a
 * free-text description, and submits the rating through RatingPresenter. The launcher copies the
 * ids, mode and an existing evaluation into the dialog, and initView fills the views from that
 * entity before it attaches listeners. A type of 1 shows a stored evaluation with the commit
 * button disabled. Any other type starts at five stars and lets the user edit. Star, checkbox and
 * text listeners write back into evaluateEntity and recompute the commit button, and the commit
 * click builds the request from that entity.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.EvaluateEntity
import com.privetix.hunter.order.view.ui.StarScoreView

class EvaluateServiceDialog : BaseCloudDialog(), RetryView {
    /**
     * When this dialog, as the view attached to the presenter, is told to retry, it asks the
     * caller to reload and then closes.
     */
    override fun showRetry() {
        callback?.reload()
        dismiss()
    }


    /**
     * Created on first use, so the presenter is attached to this dialog only when a listener first
     * calls it.
     */
    private val presenter by lazy {
        RatingPresenter().apply {
            attachView(presenterManager, this@EvaluateServiceDialog)
        }
    }

    /**
     * Holds the score, tags and description being shown or edited; every listener reads and writes
     * this one instance.
     */
    private val evaluateEntity by lazy { EvaluateEntity() }
    /**
     * Mode flag: 1 gives the read-only path in bindEntity and updateCommitButton; -1 and every
     * other value give the editable path.
     */
    private var type = -1
    private var bid = ""
    private var id = ""
    private    var callback: ViewRefreshable? = null

    companion object EvaluateServiceLauncher {
    /**
     * Does nothing once the fragment manager has saved its state, because committing a dialog
     * transaction then would fail. Only score, tag list and description are taken from item.
     */
    fun show(fragmentManager: FragmentManager, id: String, bid: String, type: Int, item: EvaluateEntity, callback: ViewRefreshable) {
        if (!fragmentManager.isStateSaved) {
            val dialog = EvaluateServiceDialog()
            dialog.callback = callback
            dialog.type = type
            dialog.id = id
            dialog.bid = bid
            dialog.evaluateEntity.score = item.score
            dialog.evaluateEntity.evaluateTag = item.evaluateTag
            dialog.evaluateEntity.evaluateDes = item.evaluateDes
            dialog.show(fragmentManager, "evaluate_service")
        }
    }
}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.OrderFullScreenDialog)
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window to full width and pins it to the bottom of the screen after the
        // dialog exists.
        dialog.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.setGravity(Gravity.BOTTOM)
    }

    override fun layout(): Int {
     return R.layout.dialog_evaluate_service
    }

    override fun initView() {
        // The entity is bound before listeners are attached, so setting the checkboxes' initial
        // state does not fire updateEvaluateTag or updateCommitButton.
        bindEntity()
        bindListeners()
    }

    private fun bindEntity() {
        // Read-only mode: every checkbox is ticked if its localized label string appears in the
        // stored tag list, and a missing list or score counts as no tags or zero stars.
        if (type == 1) {
            requireView().findViewById<TextView>(R.id.dialog_tip).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_dialog_btn_commit).isEnabled = false
            requireView().findViewById<StarScoreView>(R.id.rsb_evaluate_rate).setStar(evaluateEntity.score ?: 0)
            requireView().findViewById<EditText>(R.id.et_evaluate_input).setText(evaluateEntity.evaluateDes)
            requireView().findViewById<EditText>(R.id.et_evaluate_input).setSelection(evaluateEntity.evaluateDes?.length ?: 0)
            requireView().findViewById<CheckBox>(R.id.tv_reply_slowly)
            .isChecked = evaluateEntity.evaluateTag?.contains(SkeletonDI.appCmp().application.getString(R.string.order_evaluate_reply_slowly)) ?: false
            requireView().findViewById<CheckBox>(R.id.tv_unslove_question)
            .isChecked = evaluateEntity.evaluateTag?.contains(SkeletonDI.appCmp().application.getString(R.string.order_evaluate_unslove_questioin)) ?: false
            requireView().findViewById<CheckBox>(R.id.tv_service_bad)
            .isChecked = evaluateEntity.evaluateTag?.contains(SkeletonDI.appCmp().application.getString(R.string.order_evaluate_service_bad)) ?: false
            requireView().findViewById<CheckBox>(R.id.tv_service_other)
            .isChecked = evaluateEntity.evaluateTag?.contains(SkeletonDI.appCmp().application.getString(R.string.order_evaluate_service_other)) ?: false
            // A score of 5 or more hides the tag and description area, matching how the star
            // listener treats a five-star rating.
            if ((evaluateEntity.score ?: 0) >= 5) {
                requireView().findViewById<RelativeLayout>(R.id.rl_des_check).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.et_evaluate_input).visibility = View.GONE
            }
            requireView().findViewById<EditText>(R.id.et_evaluate_input).isEnabled = false
            requireView().findViewById<TextView>(R.id.tv_dialog_btn_commit)
            .text = SkeletonDI.appCmp().application.getString(R.string.order_evaluate_commited)
        }else{
            // Editable mode starts at five stars with the extra fields hidden and commit enabled,
            // since five stars alone is enough to submit.
            requireView().findViewById<StarScoreView>(R.id.rsb_evaluate_rate).setStar(5)
            evaluateEntity.score = 5
            requireView().findViewById<RelativeLayout>(R.id.rl_des_check).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.et_evaluate_input).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_dialog_btn_commit).isEnabled = true
        }
    }

    private fun bindListeners() {
        requireView().findViewById<ImageView>(R.id.dialog_back).setOnClickListener {
            dismiss()
        }
        // Any rating below 5 shows the tags and description input, and 5 hides them. For example,
        // moving from 5 to 3 stars reveals both and disables commit until text and at least one
        // tag exist.
        requireView().findViewById<StarScoreView>(R.id.rsb_evaluate_rate).starChangeListener = {
            evaluateEntity.score = it
            if (it == 5) {
                requireView().findViewById<RelativeLayout>(R.id.rl_des_check).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.et_evaluate_input).visibility = View.GONE
            }else{
                requireView().findViewById<RelativeLayout>(R.id.rl_des_check).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.et_evaluate_input).visibility = View.VISIBLE
            }
            updateCommitButton();
        }
        // Each checkbox adds or removes its own localized label in the tag list, so what is stored
        // and sent is the display text.
        requireView().findViewById<CheckBox>(R.id.tv_reply_slowly).setOnCheckedChangeListener { _, isChecked ->
            updateEvaluateTag(isChecked, SkeletonDI.appCmp().application.getString(R.string.order_evaluate_reply_slowly))
            updateCommitButton()
        }
        requireView().findViewById<CheckBox>(R.id.tv_unslove_question).setOnCheckedChangeListener { _, isChecked ->
            updateEvaluateTag(isChecked, SkeletonDI.appCmp().application.getString(R.string.order_evaluate_unslove_questioin))
            updateCommitButton()
        }
        requireView().findViewById<CheckBox>(R.id.tv_service_bad).setOnCheckedChangeListener { _, isChecked ->
            updateEvaluateTag(isChecked, SkeletonDI.appCmp().application.getString(R.string.order_evaluate_service_bad))
            updateCommitButton()
        }
        requireView().findViewById<CheckBox>(R.id.tv_service_other).setOnCheckedChangeListener { _, isChecked ->
            updateEvaluateTag(isChecked, SkeletonDI.appCmp().application.getString(R.string.order_evaluate_service_other))
            updateCommitButton()
        }
        requireView().findViewById<EditText>(R.id.et_evaluate_input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Stores the full current text on every keystroke. An empty field stores an empty
                // string.
                evaluateEntity.evaluateDes = s.toString()
                updateCommitButton()
            }

        })


        requireView().findViewById<TextView>(R.id.tv_dialog_btn_commit).setOnClickListener {
            // A null score counts as 0 and takes the detailed branch. Scores above 4 send only the
            // score and drop any tags or text left in the entity.
            if ((evaluateEntity.score ?: 0) > 4) {
                presenter.submitRating(id, bid, "${evaluateEntity.score}")
            } else {
                // Joins the tags with commas, so ["a", "b"] becomes "a,b". A null or empty list
                // gives "".
                var tempTags = ""
                evaluateEntity.evaluateTag?.forEachIndexed{ index, tag ->
                    tempTags += tag
                    // comma between tags, none after the last one
                    if (index < (evaluateEntity.evaluateTag?.size ?: 0) - 1) {
                        tempTags += ","
                    }
                }
                presenter.submitRating(id, bid, "${evaluateEntity.score}", tempTags, evaluateEntity.evaluateDes)
            }
        }
    }

    /**
     * Keeps the tag list free of duplicates. When the entity has no list (null), both branches do
     * nothing and the check is not recorded.
     */
    private fun updateEvaluateTag(checked: Boolean, tag: String) {
        if (checked) {
            if (evaluateEntity.evaluateTag?.contains(tag) == false) {
                evaluateEntity.evaluateTag?.apply {
                    add(tag)
                }
            }
        }else{
            if (evaluateEntity.evaluateTag?.contains(tag) == true) {
                evaluateEntity.evaluateTag?.apply {
                    remove(tag)
                }
            }
        }
    }

    private fun updateCommitButton() {
        // Skipped in read-only mode, so the button stays disabled there. Otherwise it is enabled
        // for five stars, or for fewer stars only when the description is non-empty and at least
        // one tag is selected.
        if (type != 1) {
            requireView().findViewById<TextView>(R.id.tv_dialog_btn_commit).isEnabled =
                    requireView().findViewById<StarScoreView>(R.id.rsb_evaluate_rate).getStar() == 5 || (
                            !TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_evaluate_input).text.toString())
                            && (evaluateEntity?.evaluateTag?.isNotEmpty() ?: false)
                    )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
