/*
 * Shows a dialog for choosing how many of one gift to send, showing the total cost and passing the
 * choice to a listener. create packs the arguments into a Bundle, and lazy fields read them back.
 * setupViews wires the count field and the add and decrease buttons, which all update
 * selectedCount. Each text change, including the programmatic ones from updateEditText, restarts a
 * two-second check that resets an invalid count to the minimum. The send button reaches the
 * listener only if setListener was called beforehand, and onDestroy disposes any pending check.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.tools.view.SpannableStringUtils
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class ViewerGiftDialog : DialogFragment() {

    companion object Factory {
        /**
         * A minimum of zero or below is stored as 1; for example, create(0, ...) stores minGiftNum
         * 1, so the count can never start at 0.
         */
        fun create(minGiftNum: Int, cutName: String, cutBid: String, giftId: String, giftPrice: Int, giftUrl: String): ViewerGiftDialog = ViewerGiftDialog().apply {
            arguments = Bundle().apply {
                putInt("minGiftNum", if (minGiftNum <= 0) 1 else minGiftNum)
                putString("cutName", cutName)
                putString("cutBid", cutBid)
                putString("giftId", giftId)
                putInt("giftPrice", giftPrice)
                putString("giftUrl", giftUrl)
            }
        }
    }

    /**
     * The 1 fallback applies only when arguments is null; a Bundle without the key returns
     * getInt's default of 0 instead.
     */
    private val minGiftNum by lazy { arguments?.getInt("minGiftNum") ?: 1}
    private val cutBid by lazy {
        arguments?.getString("cutBid")
    }

    private val giftId by lazy {
        arguments?.getString("giftId")
    }

    private val giftPrice by lazy {
        // Unit price, multiplied by selectedCount for the total shown on the send button.
        arguments?.getInt("giftPrice") ?: 1
    }

    private val giftUrl by lazy {
        arguments?.getString("giftUrl") ?: ""
    }

    private var listener: GiftConfirmListener? = null

    /**
     * Holds the pending two-second check, so a new edit can cancel the old one.
     */
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullScreenNoAnimateDialog)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clears the window background so that only the inflated layout draws.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_cut_line_by_send_gift, container,
            false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onStart() {
        super.onStart()
        // The window size is set here because the dialog window is shown by onStart; the dialog
        // spans the screen width and wraps its content height.
        dialog.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window.setGravity(Gravity.CENTER)
    }

    override fun onDestroy() {
        super.onDestroy()

        disposable?.dispose()
    }

    /**
     * The current count: typing, both buttons, and the delayed check all write to it, and the send
     * button and the total read it.
     */
    private var selectedCount = 1

    private fun setupViews() {
        requireView().findViewById<TextView>(R.id.sendGiftCutLineObject).text = getString(R.string.host)

        SpannableStringUtils.Builder().apply {
            append(getString(R.string.send_gift))
            append(getString(R.string.object_))
            setForegroundColor(ResourceHelper.getColor2(R.color.c_333333))
            append("：")
        }.let {
            requireView().findViewById<TextView>(R.id.sendGiftCutLineObjectText).text = it.create()
        }

        // The count starts at the minimum, so decrease starts disabled.
        selectedCount = minGiftNum
        requireView().findViewById<Button>(R.id.tv_decrease_item).isEnabled = false
        updateEditText(selectedCount)
        requireView().findViewById<EditText>(R.id.edt_count).requestFocus()

        requireView().findViewById<EditText>(R.id.edt_count).filters = arrayOf<InputFilter>(
            DecimalRangeFilter(0, 1000)
        )
        requireView().findViewById<EditText>(R.id.edt_count).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty or non-digit text gives 0. For example, "12" gives 12, and "" gives 0,
                // which then leaves decrease disabled.
                selectedCount = if((s?.length ?: 0) >= 1) {
                    (s?.toString() ?: "").let {
                        if(isDigits(it)) {
                            it.toInt()
                        } else {
                            0
                        }
                    }
                } else {
                    0
                }

                // Decrease is enabled only above the minimum. For example, with a minimum of 3, a
                // count of 3 disables it and 4 enables it.
                requireView().findViewById<Button>(R.id.tv_decrease_item).isEnabled = selectedCount > minGiftNum
                // Add stays enabled only while the count is below 999.
                requireView().findViewById<Button>(R.id.tv_add_item).isEnabled = selectedCount < 999

                // Runs on every change, including the setText from button clicks, so each click
                // also refreshes the total and restarts the check.
                scheduleGiftCheck()
                updateSendButtonText()
            }
        })
        // At the minimum a click only disables the button; otherwise it steps down by one and
        // rewrites the field, which fires the watcher.
        requireView().findViewById<Button>(R.id.tv_decrease_item).setOnClickListener {
            if (selectedCount <= minGiftNum) {
                requireView().findViewById<Button>(R.id.tv_decrease_item).isEnabled = false
            } else {
                selectedCount -= 1
                updateEditText(selectedCount)
            }
            if (selectedCount < 999) {
                requireView().findViewById<Button>(R.id.tv_add_item).isEnabled = true
            }
        }

        // Increments without a bound check, relying on the button being disabled once the count
        // reaches 999.
        requireView().findViewById<Button>(R.id.tv_add_item).setOnClickListener {
            if (selectedCount > minGiftNum) {
                requireView().findViewById<Button>(R.id.tv_decrease_item).isEnabled = true
            }
            selectedCount += 1
            requireView().findViewById<Button>(R.id.tv_add_item).isEnabled = selectedCount < 999
            updateEditText(selectedCount)
        }

        // Counts outside minimum to 999 are ignored; null ids are passed to the listener as empty
        // strings.
        requireView().findViewById<Button>(R.id.sendGiftImmediately).setOnClickListener {
            if (selectedCount >= minGiftNum && selectedCount <= 999) {
                listener?.onConfirm(giftId ?: "", selectedCount, cutBid ?: "")
            }
        }
        updateSendButtonText()

        SkeletonDI.appCmp().imageLoader().load(giftUrl, requireView().findViewById<ImageView>(R.id.sendGiftImage))
    }

    /**
     * Moves the cursor to the end of the new text, for example to position 2 for "25".
     */
    private fun updateEditText(count: Int) {
        requireView().findViewById<EditText>(R.id.edt_count).setText(count.toString(), TextView.BufferType.EDITABLE)
        requireView().findViewById<EditText>(R.id.edt_count).setSelection(count.toString().length)
    }

    private fun updateSendButtonText(){
        // Both coin names are shown when nobility is active; otherwise only the first one is.
        val lyCoinText =
            if (VoiceRoomManager.getRoomInfoManager().isNobilityActive()) getString(R.string.vh_renvilin_coin_text) + "/" + getString(R.string.vh_nobility_coin_text)
            else getString(R.string.vh_renvilin_coin_text)
        // The total is count times price; for example, 3 × 50 formats as "150".
        requireView().findViewById<Button>(R.id.sendGiftImmediately).text = String.format(getString(R.string.send_gift_with_coin),
                (selectedCount * giftPrice).toString(), lyCoinText)
    }

    fun setListener(listener: GiftConfirmListener) {
        this.listener = listener
    }

    // Two seconds after an edit, resets the count to the minimum if it is empty, not a number or too small.
    private fun scheduleGiftCheck() {
        // Cancels the previous timer so that only the last edit within two seconds is checked.
        disposable?.dispose()
        // The text is kept only if it is non-empty, all digits, and at least the minimum. For
        // example, with a minimum of 5, "3" shows a toast and is reset to "5". That reset fires
        // the watcher, which schedules one more check, and that check passes.
        disposable = Flowable.timer(2, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {}, onNext = {
                val num = requireView().findViewById<EditText>(R.id.edt_count).text?.toString()
                if (!num.isNullOrEmpty() && isDigits(num ?: "") && (!isDigits(num ?: "") || (num ?: "0").toInt() >= minGiftNum)) {
                    disposable?.dispose()
                } else {
                    SkeletonDI.appCmp().toaster().show(getString(R.string.gift_num_not_enough_tips))
                    updateEditText(minGiftNum)
                    disposable?.dispose()
                }
            })
    }

    /**
     * The pattern also matches the empty string, which is why callers check the length or
     * emptiness first.
     */
    private fun isDigits(str: String): Boolean {
        val pattern = Pattern.compile("[0-9]*")
        return pattern.matcher(str).matches()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
