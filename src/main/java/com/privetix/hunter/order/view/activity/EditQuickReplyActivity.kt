/*
 * Lets the user write a new quick reply or change an existing one, on top of the editor screen
 * that BaseEditActivity provides. The two companion start functions build the launching intent: a
 * mode flag, the scene type and, for editing, the reply's id, content and type. initView copies
 * the id and type out of the intent when in edit mode. The base class then calls the title,
 * starting-text and length hooks. onSave sends the text to the presenter as an add or an update,
 * tagged with the scene read from the intent.
 */
package com.privetix.hunter.order.view.activity

import android.content.Context
import android.content.Intent
import com.privetix.base.view.BaseEditActivity
import unnamed.QuickReplyPresenter
import unnamed.QuickReplyFragment

class EditQuickReplyActivity : BaseEditActivity() {//编辑快捷回复

    /**
     * The start functions write extras under these keys and the hooks below read them back, so
     * both sides must use the same names. Reads of the mode default to 0, which equals MODE_ADD,
     * so an intent without a mode extra is treated as adding.
     */
    companion object Navigator {
        var editTypeKey = "edit_type"
            private set
        var QUICK_REPLY_ID = "quick_reply_id"
            private set
        var QUICK_REPLY_CONTENT = "quick_reply_content"
            private set
        var QUICK_REPLY_TYPE = "quick_reply_type"
            private set
        val MODE_ADD = 0
        var MODE_EDIT = 1
            private set

        /**
         * Edit entry point: it passes the id, content and type so that getOriginalText can
         * pre-fill the editor and onSave can update this reply.
         */
        fun start(context: Context, id: String, content: String, type: String, sceneType: Int) {
            val starter = Intent(context, EditQuickReplyActivity::class.java)
            starter.putExtra(editTypeKey, MODE_EDIT)
            starter.putExtra(QUICK_REPLY_CONTENT, content)
            starter.putExtra(QUICK_REPLY_ID, id)
            starter.putExtra(QUICK_REPLY_TYPE, type)
            starter.putExtra(QuickReplyFragment.sceneTypeKey, sceneType)
            context.startActivity(starter)
        }

        /**
         * Add entry point: it passes only the mode and scene, so quickReplyId and quickReplyType
         * keep their "1" defaults.
         */
        fun startWithMode(context: Context, sceneType: Int) {
            val starter = Intent(context, EditQuickReplyActivity::class.java)
            starter.putExtra(editTypeKey, MODE_ADD)
            starter.putExtra(QuickReplyFragment.sceneTypeKey, sceneType)
            context.startActivity(starter)
        }
    }

    /**
     * These defaults are only replaced in edit mode, by initView, and are read only by the update
     * path in onSave.
     */
    var quickReplyId = "1"
    var quickReplyType = "1"

    /**
     * Falls back to QuickReplyFragment.defaultType when there is no intent or no scene extra.
     */
    private val mPageType: Int by lazy {
        intent?.getIntExtra(QuickReplyFragment.sceneTypeKey, QuickReplyFragment.defaultType) ?: QuickReplyFragment.defaultType
    }

    /**
     * Built on first use, which is the first onSave, and attached to presenterManager with this
     * activity as its view.
     */
    private val mPresenter: QuickReplyPresenter by lazy {
        QuickReplyPresenter().apply {
            attachView(presenterManager, this@EditQuickReplyActivity)
        }
    }

    override fun initView() {
        if (intent.getIntExtra(editTypeKey, 0) == MODE_EDIT) {
            quickReplyId = intent.getStringExtra(QUICK_REPLY_ID)
            quickReplyType = intent.getStringExtra(QUICK_REPLY_TYPE)
        }
    }

    override fun getTitleText(): String {
        return if (intent.getIntExtra(editTypeKey, 0) == MODE_EDIT) "编辑" else "添加"
    }


    override fun getOriginalText(): String {
        return if (intent.getIntExtra(editTypeKey, 0) == MODE_ADD) {
            ""
        } else {
            intent.getStringExtra(QUICK_REPLY_CONTENT)
        }
    }


    /**
     * Adding sends only the text and scene, while updating also sends the id and type captured in
     * initView.
     */
    override fun onSave(content: String) {
        if (intent.getIntExtra(editTypeKey, 0) == MODE_ADD) {
            mPresenter.addQuickReply(content, mPageType)
        } else {
            mPresenter.updateQuickReply(quickReplyId, content, quickReplyType, mPageType)
        }
    }

    /**
     * The base editor receives 300 as its character limit.
     */
    override fun getMaxLength(): Int {
        return 300
    }
}
