/*
 * Shows a full-width dialog, 55dp tall and pinned to the bottom, where the user types a dice
 * maximum score and sends it for the current voice room. The field takes focus and opens the soft
 * keyboard after a 100 ms delay. The confirm button is enabled only while the field has text. A
 * click parses the text and either calls sendDiceSet or shows an error toast. A success response
 * shows a toast and dismisses the dialog. onDestroy runs the callback passed to showDialog and
 * disposes any request still pending.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import com.privetix.hunter.voicerecptionhall.R
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.voicehall_dialog_dice_set.*

class VoiceRoomDiceSetDialog : DialogFragment() {

    companion object {
        /**
         * The onDestroy lambda is stored as dismissCallback, so it runs when the fragment is
         * destroyed, whatever the reason.
         */
        fun showDialog(fm: FragmentManager, onDestroy: () -> Unit): VoiceRoomDiceSetDialog {
            return VoiceRoomDiceSetDialog().also {
                it.show(fm, "roomDiceSet")
                it.dismissCallback = onDestroy
            }
        }
    }

    var dismissCallback: (() -> Unit)? = null
    // Holds only the latest setDiceMaxScore subscription, so a new send or onDestroy can cancel
    // it.
    var requestDisposable: Disposable? = null
    private val tag = "VoiceRoomDiceSetDialog"
    val mBusiness by lazy { VoiceRoomService.getInstance() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog_no_dim)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.height = DensityUtils.dp2px(context, 55f)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_dice_set, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }


    private fun initView() {
        edt_dice_num.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            // The keyboard is requested after a short delay rather than right away. If the
            // fragment has lost its context by then, the apply block is skipped and no keyboard is
            // shown.
            postDelayed(object : Runnable {
                override fun run() {
                    this@VoiceRoomDiceSetDialog.context?.apply {
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        imm?.showSoftInput(edt_dice_num, 0)
                    }
                }
            }, 100)
        }

        edt_dice_num.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only text still counts as non-empty, so it enables the button, but
                // the click then fails to parse and shows the error toast.
                tv_confirm.isEnabled = !s.isNullOrEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        tv_confirm.apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // toIntOrNull returns null for non-digits and for values outside Int. For
                    // example, "12" sends 12, while "0", "-3", "abc" and "99999999999" all take
                    // the toast branch.
                    val num = edt_dice_num.text.toString().toIntOrNull()
                    if (num != null && num > 0) {
                        sendDiceSet(num)
                    } else {
                        //提示
                        this@VoiceRoomDiceSetDialog.context?.apply {
                            ToastUtils3.showToast(this, "输入格式错误")
                        }
                    }
                }
            })
        }
    }

    private fun sendDiceSet(num: Int) {
        // Disposes the previous request first, so rapid repeated taps leave at most one
        // subscription whose result can toast and dismiss.
        requestDisposable?.dispose()
        // If no room info is loaded, the request still goes out, with an empty room id in place of
        // skipping it.
        requestDisposable = mBusiness.setDiceMaxScore(VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: "", num).subscribeBy(onError = {
            context?.apply {
                ToastUtils3.showToast(this, it.message ?: "")
            }
        }, onNext = {
            context?.apply {
                ToastUtils3.showToast(this, "设置成功")
            }
            dismiss()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissCallback?.invoke()
        // Disposes a request still in flight so that its handlers do not run after the fragment is
        // gone.
        requestDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
