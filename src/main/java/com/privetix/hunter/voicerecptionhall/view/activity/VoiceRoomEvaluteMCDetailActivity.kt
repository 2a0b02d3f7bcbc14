/*
 * Lets the user rate something from one to five stars with an optional short text, then submits
 * it. onCreate reads the starting star count from the intent, then wires the action bar's submit
 * button, the emoticon keyboard panel, a text watcher and the five star views. The submit listener
 * runs local checks before submitEvaluation, which chains a blocked-word check into the submit
 * request. starCount is shared state: the star views write it and the request reads it. Back first
 * closes an open keyboard panel, otherwise it asks for confirmation before leaving.
 */
package com.privetix.hunter.voicerecptionhall.view.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import com.privetix.aipaikeyboard.emotion.widget.FuncLayout
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import com.privetix.skeleton.manager.NetworkManager
import unnamed.ThreadManager
import kotlinx.android.synthetic.main.activity_voice_room_evalute_mc_detail.*
import unnamed.ApiException
import unnamed.ApiResponse
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.SoftKeyboardUtils
import io.reactivex.Observable
import unnamed.SkeletonDI
import unnamed.TextViewUtils
import unnamed.ToastUtils3
import io.reactivex.rxkotlin.subscribeBy

class VoiceRoomEvaluteMCDetailActivity : BaseActivity() {

    val httpRequest by lazy { VoiceHallBusiness.instance }
    /**
     * Read lazily from the launching intent, so the extra is first looked up when the submit
     * request is built, not at creation.
     */
    val roomId: String by lazy { intent.getStringExtra(roomIdKey) }
    val MCBid: String by lazy { intent.getStringExtra(mcBidKey) }
    /**
     * Starts at 1 but is overwritten in onCreate by the intent extra, and afterwards only by
     * updateStarViews.
     */
    var starCount = 1
    private var minLength = 0
    /**
     * The same limit goes to the keyboard panel in initKeyBoard and to the submit check below.
     */
    private val maxLength = 100
    private val mThreadManager by lazy { ThreadManager() }
    override fun getActionBarTitle(): String = "派单评价"


    private val submitClickListener = View.OnClickListener {
        val content = edit_publish?.text.toString()
        // Length comes from the app's text helper, not String.length, so both limits are compared
        // against this display length.
        val length = SkeletonDI.appCmp().getTextHelper().getDisplayLength(content.toString())
        // Branches are tried in order and only the first match shows a toast; only when all checks
        // pass is the request sent. Example: a display length of 130 gives the over-limit toast
        // with an excess of 130 - 100 = 30.
        when {

            !NetworkManager.getInstance().isNetworkAvailable() -> ToastUtils3.showShortToast(this, "网络异常，请重试")
            TextUtils.isEmpty(content) && "" == content -> ToastUtils3.showShortToast(this, "内容不能为空哦")
            length < minLength -> ToastUtils3.showShortToast(this, "内容不能少于" + minLength + "字哦")
            length > maxLength -> ToastUtils3.showShortToast(this, "内容最多" + maxLength + "字哦，已超出" + (length - maxLength) + "字")
            else -> submitEvaluation()
        }

    }

    /**
     * Callers put the room id, bid and initial star count into the intent under these keys.
     */
    companion object Keys {
        val roomIdKey = "intent_key_room_id"
        val mcBidKey = "intent_key_mc_bid"
        val starCountKey = "intent_key_star_count"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_room_evalute_mc_detail)
        // Defaults to 5 when the extra is absent; it must be set before initActionBar, which
        // paints the stars from it.
        this.starCount = intent.getIntExtra(starCountKey, 5)
        initActionBar()
        initKeyBoard()
        initListeners()
    }

    private fun initActionBar() {
        actionBarView.setRightText("提交")
        actionBarView.setRightClickListener(submitClickListener)
        // updateStarViews also writes starCount back, so the painted stars and the submitted count
        // start out equal.
        updateStarViews(this.starCount)
    }

    private fun initKeyBoard() {
        publish_key_board?.setEditText(edit_publish)
        // Passes maxLength so the panel uses the same limit as the submit check.
        publish_key_board?.setTextMaxNumber(maxLength)
        publish_key_board?.setIsClickBlankClose(false)
        publish_key_board?.setExpressionVisible(View.GONE)
        publish_key_board?.setAdapter(TextViewUtils.createEmoticonAdapter(TextViewUtils.createEmoticonClickListener(edit_publish)))
        publish_key_board?.addOnFuncKeyBoardListener(object : FuncLayout.OnFuncKeyBoardListener {
            // Closing the function panel returns the keyboard panel to its reset state.
            override fun onFuncClose() {
                publish_key_board?.resetKeyBoardState()
            }

            override fun onFuncPop(height: Int) {
                publish_key_board?.requestLayout()
            }
        })
        TextViewUtils.initEmoticonsEditText(edit_publish)
        // Focus and the soft keyboard are requested 150 ms later through mThreadManager, whose
        // pending tasks are cancelled in onDestroy.
        mThreadManager.runOnMainDelayed({
            SoftKeyboardUtils.focusAndShowKeyboard(edit_publish)
        }, 150)
    }

    private fun initListeners() {
        edit_publish?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // The submit text is enabled and darkened while the field has any text, and disabled
            // and greyed when it is emptied.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    actionBarView.rightText?.isEnabled = true
                    actionBarView.rightText?.setTextColor(resources.getColor(R.color.c_333333))
                } else {
                    actionBarView.rightText?.isEnabled = false
                    actionBarView.rightText?.setTextColor(resources.getColor(R.color.c_999999))
                }
            }

            override fun afterTextChanged(s: Editable) {
            }

        })

        // Each star sets the rating to its own position, so tapping star 4 always gives 4,
        // whatever was selected before.
        findViewById<ImageView>(R.id.star_1).setOnClickListener {
            updateStarViews(1)
        }
        findViewById<ImageView>(R.id.star_2).setOnClickListener {
            updateStarViews(2)
        }
        findViewById<ImageView>(R.id.star_3).setOnClickListener {
            updateStarViews(3)
        }
        findViewById<ImageView>(R.id.star_4).setOnClickListener {
            updateStarViews(4)
        }
        findViewById<ImageView>(R.id.star_5).setOnClickListener {
            updateStarViews(5)
        }

    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed on both the down and up events while the function panel is showing,
            // but the panel is reset only on up, so one press closes it once. Returning true also
            // keeps onKeyDown, and so the exit dialog, from running.
            if (publish_key_board?.visibility == View.VISIBLE && publish_key_board?.isFuncLayoutShowing == true) {
                if (event.action == KeyEvent.ACTION_UP) {
                    publish_key_board?.resetKeyBoardState()
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * All five stars are cleared first, then the first count are filled and the label is set.
     * Example: count 3 fills stars 1 to 3 and leaves 4 and 5 unselected. A count outside 1 to 5
     * still sets starCount but leaves every star unselected and the label unchanged.
     */
    private fun updateStarViews(count: Int) {
        this.starCount = count
        findViewById<ImageView>(R.id.star_1).setImageResource(R.drawable.voicehall_icon_star_unselect)
        findViewById<ImageView>(R.id.star_2).setImageResource(R.drawable.voicehall_icon_star_unselect)
        findViewById<ImageView>(R.id.star_3).setImageResource(R.drawable.voicehall_icon_star_unselect)
        findViewById<ImageView>(R.id.star_4).setImageResource(R.drawable.voicehall_icon_star_unselect)
        findViewById<ImageView>(R.id.star_5).setImageResource(R.drawable.voicehall_icon_star_unselect)
        when(count) {
            1 -> {
                findViewById<ImageView>(R.id.star_1).setImageResource(R.drawable.voicehall_icon_star_selected)
                tv_detail.text = "不好"
            }

            2 -> {
                findViewById<ImageView>(R.id.star_1).setImageResource(R.drawable.voicehall_icon_star_selected)
                findViewById<ImageView>(R.id.star_2).setImageResource(R.drawable.voicehall_icon_star_selected)
                tv_detail.text = "较差"
            }

            3 -> {
                findViewById<ImageView>(R.id.star_1).setImageResource(R.drawable.voicehall_icon_star_selected)
                findViewById<ImageView>(R.id.star_2).setImageResource(R.drawable.voicehall_icon_star_selected)
                findViewById<ImageView>(R.id.star_3).setImageResource(R.drawable.voicehall_icon_star_selected)
                tv_detail.text = "一般"
            }

            4 -> {
                findViewById<ImageView>(R.id.star_1).setImageResource(R.drawable.voicehall_icon_star_selected)
                findViewById<ImageView>(R.id.star_2).setImageResource(R.drawable.voicehall_icon_star_selected)
                findViewById<ImageView>(R.id.star_3).setImageResource(R.drawable.voicehall_icon_star_selected)
                findViewById<ImageView>(R.id.star_4).setImageResource(R.drawable.voicehall_icon_star_selected)
                tv_detail.text = "满意"
            }

            5 -> {
                findViewById<ImageView>(R.id.star_1).setImageResource(R.drawable.voicehall_icon_star_selected)
                findViewById<ImageView>(R.id.star_2).setImageResource(R.drawable.voicehall_icon_star_selected)
                findViewById<ImageView>(R.id.star_3).setImageResource(R.drawable.voicehall_icon_star_selected)
                findViewById<ImageView>(R.id.star_4).setImageResource(R.drawable.voicehall_icon_star_selected)
                findViewById<ImageView>(R.id.star_5).setImageResource(R.drawable.voicehall_icon_star_selected)
                tv_detail.text = "超赞"
            }
        }
    }

    private fun submitEvaluation() {

        var content = edit_publish?.text.toString()
        // An empty text is replaced by a single space, so the submitted content is never empty.
        content = if (content.isEmpty()) {
            " "
        } else {
            content
        }

        // The text is checked for blocked words (spaces removed) before the evaluation is submitted
        httpRequest.checkBlackWords(Regex(" ").replace(content, "")).flatMap {
            // Only a check result with code 0 goes on to the submit request. Any other code
            // becomes an ApiException carrying the check's message, which the onError handler
            // shows as a toast.
            if (it.code == 0) {
                httpRequest.submitEvaluation(roomId, MCBid, starCount, content)
            } else {
                Observable.error<ApiResponse<String>>(ApiException(it.msg, "", -100))
            }
        }.subscribeBy(onError = {

            it.printStackTrace()
            ToastUtils3.showShortToast(this, it.message)

        }, onNext = {
            if (it.code == 0) {
                // The page closes only after a submit response with code 0.
                ToastUtils3.showShortToast(this, "评价成功")
                closeActivity()
            } else {
                // A non-zero submit code keeps the page open and shows the server's message.
                ToastUtils3.showShortToast(this, it.msg)
            }
        })
    }

    /**
     * Reached only when dispatchKeyEvent passed the back key on. Back then never finishes directly
     * but shows the confirmation dialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent) = when (keyCode) {
        KeyEvent.KEYCODE_BACK -> {
            showExitDialog()
            true
        }
        else -> super.onKeyDown(keyCode, event)
    }

    private fun showExitDialog() {
        val build = ConfirmDialogBuilder()
                .setMessage("直接退出页面将不会提交评价哦，是否退出页面？")
                .setPositiveText("直接退出")
                .setNegativeText("我再想想")
                .setNegativeTextColor(resources.getColor(R.color.c_ff2741))

        // Only the confirm action is wired here, and it closes the page without submitting.
        SkeletonDI.appCmp().dialogFactory.showCustomDialog(this, build).apply {
            setConfirmListener {
                closeActivity()
            }
        }
    }

    private fun closeActivity() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the delayed keyboard task if the page closes within its 150 ms delay.
        mThreadManager.cancelAll()
    }
}
