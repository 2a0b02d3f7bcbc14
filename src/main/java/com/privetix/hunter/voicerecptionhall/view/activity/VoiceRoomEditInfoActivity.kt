package com.privetix.hunter.voicerecptionhall.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomSongRoomDataEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomAdminEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomInfoEntity
import unnamed.RoomEditPresenter
import unnamed.VoiceRoomSettingsView

/**
 * The room owner's "edit room info" screen: shows the room's name, play intro, notice and welcome
 * text, and opens the matching editor for each. Any saved edit sets RESULT_OK, so the voice room
 * (which starts this screen for VoiceRoomActivity.editInfoRequestCode) reloads its info.
 */
class VoiceRoomEditInfoActivity : BaseActivity(), VoiceRoomSettingsView {

    companion object {
        const val roomIdKey = "intent_key_room_id"
        private const val editNameCode = 1
        private const val editPlayCode = 2
        private const val editNoticeCode = 3
        private const val editWelcomeCode = 4
    }

    private val roomId: String by lazy { intent.getStringExtra(roomIdKey) ?: "" }
    private val presenter = RoomEditPresenter()
    private lateinit var tvName: TextView
    private lateinit var tvPlay: TextView
    private lateinit var tvNotice: TextView
    private lateinit var tvWelcome: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vrscreens_activity_edit_info)
        tvName = findViewById(R.id.vrscreens_tv_room_name)
        tvPlay = findViewById(R.id.vrscreens_tv_room_play)
        tvNotice = findViewById(R.id.vrscreens_tv_room_notice)
        tvWelcome = findViewById(R.id.vrscreens_tv_room_welcome)
        tvName.setOnClickListener {
            startActivityForResult(Intent(this, VoiceRoomEditNameActivity::class.java)
                    .putExtra(VoiceRoomEditNameActivity.roomIdKey, roomId)
                    .putExtra(VoiceRoomEditNameActivity.roomNameKey, tvName.text.toString()), editNameCode)
        }
        tvPlay.setOnClickListener {
            startActivityForResult(Intent(this, VoiceRoomEditPlayIntroActivity::class.java)
                    .putExtra(VoiceRoomEditPlayIntroActivity.roomIdKey, roomId)
                    .putExtra(VoiceRoomEditPlayIntroActivity.playContentKey, tvPlay.text.toString()), editPlayCode)
        }
        tvNotice.setOnClickListener {
            startActivityForResult(Intent(this, VoiceRoomEditNoticeActivity::class.java)
                    .putExtra(VoiceRoomEditNoticeActivity.roomIdKey, roomId)
                    .putExtra(VoiceRoomEditNoticeActivity.noticeContentKey, tvNotice.text.toString()), editNoticeCode)
        }
        tvWelcome.setOnClickListener {
            startActivityForResult(Intent(this, VoiceRoomEditWelcomeActivity::class.java)
                    .putExtra(VoiceRoomEditWelcomeActivity.roomIdKey, roomId)
                    .putExtra(VoiceRoomEditWelcomeActivity.welcomeContentKey, tvWelcome.text.toString()), editWelcomeCode)
        }
        findViewById<TextView>(R.id.vrscreens_tv_back).setOnClickListener { finish() }
        presenter.attachView(getPresenterManager(), this)
        presenter.loadRoomInfo(roomId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        val text = data?.getStringExtra("data") ?: return
        when (requestCode) {
            editNameCode -> tvName.text = text
            editPlayCode -> tvPlay.text = text
            editNoticeCode -> tvNotice.text = text
            editWelcomeCode -> tvWelcome.text = text
            else -> return
        }
        setResult(Activity.RESULT_OK)
    }

    override fun showRoomSettings(info: VoiceRoomInfoEntity?) {
        tvName.text = info?.voiceRoom?.roomName ?: ""
        tvPlay.text = info?.voiceRoom?.roomIntro ?: ""
        tvNotice.text = info?.voiceRoomBulletin?.content ?: ""
        tvWelcome.text = info?.voiceRoom?.roomWelcome ?: ""
    }

    override fun showRoomName(name: String) {
        tvName.text = name
    }

    override fun showRoomNotice(notice: String) {
        tvNotice.text = notice
    }

    override fun showSongRoomData(data: VoiceRoomSongRoomDataEntity) {}

    override fun showAdminList(list: List<VoiceRoomAdminEntity>) {}

    override fun setSwitchChecked(isOpen: Boolean) {}

    override fun setSettingMode(mode: Int) {}

    override fun setMicEnabled(isOff: Boolean) {}

    override fun setMuteEnabled(allMute: Boolean) {}

    override fun showUploadLoading(show: Boolean) {}
}
