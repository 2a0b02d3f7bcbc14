package com.privetix.renvilin.ranklistlib.activity

import android.os.Bundle
import android.widget.FrameLayout
import com.privetix.base.view.BaseActivity
import com.midezo.renvilin.js.R
import unnamed.RankListFragment

/**
 * The rank lists (total, gift and trade tabs): a RankListFragment, which draws its own header and
 * opens on the tab the intent's rank type names (RankListFragment.rankTypeKey).
 */
class RankListActivity : BaseActivity() {

    override fun isShowActionBar() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.media_rank_container })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.media_rank_container, RankListFragment()).commit()
        }
    }
}
