/*
 * Runs a customer service chat screen on top of BaseIMActivity, which gets its list, new-message
 * flag, loading view, keyboard and presenter from the create overrides here. onCreate sets the
 * layout, clears the input hint, disables or hides several keyboard functions, then syncs offline
 * messages. If the intent carries a complaint text or image list, it is sent once on first
 * creation. Function-item taps are reported with the saved draft or the conversation id.
 */
package com.privetix.hunter.order.view.activity.im

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.privetix.aipaikeyboard.keyboard.ImNewEmoticonsKeyBoard
import com.privetix.hunter.order.R
import kotlinx.android.synthetic.main.order_activity_cs_im.*
import unnamed.BaseChatPresenter
import unnamed.ImItemDecoration
import unnamed.ImMessageView
import unnamed.ImStatsReporter
import unnamed.OrderChatPresenter
import unnamed.OrderParamKeys

class CsImActivity : BaseIMActivity<ImMessageView>() {
    /**
     * Read lazily from the intent; null when the extra is absent.
     */
    private val msg:String? by lazy {
        intent.getStringExtra(OrderParamKeys.msgContentKey)
    }

    private val imgList:String? by lazy {
        intent.getStringExtra(OrderParamKeys.imgListKey)
    }

    private val csImPresenter: OrderChatPresenter by lazy {
        OrderChatPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_cs_im)

        keyboard.etChat.hint = ""

        // Function items at positions 11, 12 and 15 are turned off for this chat.
        keyboard.setFuncEnabled(11, false);
        keyboard.setFuncEnabled(12, false);
        keyboard.setFuncEnabled(15, false);

        recycler_view.addItemDecoration(ImItemDecoration(this))
        checkLoginAndInit();

        keyboard.setProfessionVisibility(false)
        keyboard.setDiceAdventureVisibility(false)
        keyboard.setDiceQuestionVisibility(false)
        csImPresenter.syncOfflineMessages()

        // 带有投诉内容或图片时直接发送
        if (savedInstanceState == null && (!msg.isNullOrEmpty() || !imgList.isNullOrEmpty())){
            // The savedInstanceState check keeps a recreated activity, for example after rotation,
            // from sending the same complaint again.
            csImPresenter.sendComplaint(msg,imgList)
        }
    }

    override fun onFuncItemSelected(position: Int) {
        super.onFuncItemSelected(position)
        // saveDraft's result is used when it is non-null, otherwise the conversation id; the -1
        // and null are passed through as they are.
        ImStatsReporter.instance.reportImDialogClick(position, csImPresenter.saveDraft() ?: csImPresenter.conversationId, -1, null)
    }

    override fun createImPresenter(): BaseChatPresenter<ImMessageView> {
        return csImPresenter
    }


    override fun createRecyclerView(): RecyclerView {
        return recycler_view
    }

    override fun createNewMsgFlag(): TextView {
        return tv_new_msg_flag
    }

    override fun createLoadingFlag(): View {
        return progress_bar_load_more
    }

    override fun onTabChangeIntercept(position: Int): Boolean {
        return false
    }

    override fun createKeyboard(): ImNewEmoticonsKeyBoard {
        return keyboard
    }

    /**
     * The activity itself serves as the ImMessageView that the base class passes to the chat
     * presenter.
     */
    override fun createPresenter(): ImMessageView {
        return this
    }
}
