package com.privetix.hunter.voicerecptionhall.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.privetix.base.view.BaseActivity
import unnamed.DispatchCallback
import unnamed.DispatchEditOrderFragment

/**
 * The dispatch-order editor of a dispatch-order room (room type 2): it shows
 * DispatchEditOrderFragment for the room and its group, and closes with RESULT_OK once the order
 * was sent. DispatchOrderVoiceRoomFragment opens it from its one-click dispatch button.
 * Written from that caller and the fragment.
 */
class DispatchEditOrderActivity : BaseActivity(), DispatchCallback {

    private var containerId = View.NO_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.NO_ID)
            ?.takeIf { it != View.NO_ID } ?: View.generateViewId()
        containerId = container.id
        setContentView(container)
        val roomId = intent.getStringExtra(EXTRA_ROOM_ID) ?: ""
        val groupId = intent.getStringExtra(EXTRA_GROUP_ID) ?: ""
        supportFragmentManager.beginTransaction()
            .replace(container.id, DispatchEditOrderFragment.newInstance(roomId, groupId, 1, this))
            .commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    /** The order was sent. */
    override fun onConfirm() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /** The editor has no wait-for-pay list, so there is nothing to hide when none is left. */
    override fun onNoOrders() {
    }

    companion object {
        private const val EXTRA_ROOM_ID = "roomId"
        private const val EXTRA_GROUP_ID = "groupId"
        private const val KEY_CONTAINER_ID = "containerId"

        fun createIntent(context: Context?, roomId: String, groupId: String): Intent {
            return Intent(context, DispatchEditOrderActivity::class.java)
                .putExtra(EXTRA_ROOM_ID, roomId)
                .putExtra(EXTRA_GROUP_ID, groupId)
        }
    }
}
