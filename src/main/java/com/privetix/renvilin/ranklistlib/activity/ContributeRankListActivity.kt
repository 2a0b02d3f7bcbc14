package com.privetix.renvilin.ranklistlib.activity

import android.os.Bundle
import android.widget.FrameLayout
import com.privetix.base.view.BaseActivity
import com.midezo.renvilin.js.R
import unnamed.RankListTabFragment2

/**
 * The contribution ranks of one user, whose bid the intent carries under "bid".
 */
class ContributeRankListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.media_rank_container })
        if (savedInstanceState == null) {
            val bid = intent.getStringExtra("bid") ?: ""
            supportFragmentManager.beginTransaction().add(R.id.media_rank_container, RankListTabFragment2.newInstance(bid)).commit()
        }
    }
}
