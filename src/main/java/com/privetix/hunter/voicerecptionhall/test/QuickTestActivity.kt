package com.privetix.hunter.voicerecptionhall.test

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.voicerecptionhall.R
import unnamed.SkeletonDI

/**
 * Test screen: enters a voice room straight from its cocos room id, room id, room type and host
 * id, typed in by the tester.
 */
class QuickTestActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vrscreens_activity_quick_test)
        val cocosRoomId = findViewById<EditText>(R.id.vrscreens_et_cocos_room_id)
        val roomId = findViewById<EditText>(R.id.vrscreens_et_room_id)
        val roomType = findViewById<EditText>(R.id.vrscreens_et_room_type)
        val hostId = findViewById<EditText>(R.id.vrscreens_et_host_id)
        findViewById<TextView>(R.id.vrscreens_tv_enter_room).setOnClickListener {
            SkeletonDI.appCmp().voiceRoomNavigator.enterVoiceRoom(this, cocosRoomId.text.toString(), roomId.text.toString(),
                    roomType.text.toString().toIntOrNull() ?: 1, hostId.text.toString(), 0)
        }
    }
}
