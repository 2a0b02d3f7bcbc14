package com.privetix.hunter.voicerecptionhall.view.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.voicerecptionhall.R

/**
 * The voice room hall as a screen of its own, used where the live hall replaces the main tab:
 * it shows the same hall page as the main screen's chat-room tab, made by name as MainActivity
 * makes it.
 */
class VoiceHallActivity : BaseActivity() {

    companion object {
        private const val hallFragment = "unnamed.VoiceHallListFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vrscreens_activity_voice_hall)
        // After a restore the fragment manager brings the hall back itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.vrscreens_hall_container, Fragment.instantiate(this, hallFragment, intent.extras))
                    .commit()
        }
    }
}
