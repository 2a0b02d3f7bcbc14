/*
 * Builds the system message screen on BaseIMActivity: the activity acts as its own ImMessageView,
 * supplies a SystemImPresenter, and answers each create hook with views from the
 * order_activity_system_im layout, returning no keyboard.
 */
package com.privetix.hunter.order.view.activity.im

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.privetix.aipaikeyboard.keyboard.ImNewEmoticonsKeyBoard
import com.privetix.hunter.order.R
import unnamed.BaseChatPresenter
import unnamed.ImItemDecoration
import unnamed.ImMessageView
import unnamed.SystemImPresenter

class SystemImActivity : BaseIMActivity<ImMessageView>() {
    override fun createPresenter(): ImMessageView = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_system_im)
        // These lookups work only after setContentView, and createRecyclerView later returns this
        // same view by id.
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.addItemDecoration(ImItemDecoration(this))
        // Called last, once the layout and the item decoration are in place.
        checkLoginAndInit()
    }

    override fun createImPresenter(): BaseChatPresenter<ImMessageView> {
        return SystemImPresenter()
    }

    override fun createRecyclerView(): RecyclerView {
        return findViewById(R.id.recycler_view)
    }

    override fun createKeyboard(): ImNewEmoticonsKeyBoard? {
        return null
    }

    override fun createLoadingFlag(): View {
        return findViewById<ProgressBar>(R.id.progress_bar_load_more)
    }

    override fun createNewMsgFlag(): TextView {
        return findViewById(R.id.tv_new_msg_flag)
    }

    /**
     * Returns true for every tab position.
     */
    override fun onTabChangeIntercept(position: Int): Boolean {
        return true
    }
}
