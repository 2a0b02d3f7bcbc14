/*
 * Shows a hunter-level description, coloured blue, whose text comes from a presenter created and
 * attached in onCreate. The description is filled once when the screen opens.
 */
package com.privetix.usercenter.mine.show.activity

import android.os.Bundle
import android.widget.TextView

import com.privetix.base.view.BaseActivity
import com.privetix.usercenter.R

import unnamed.HunterIntroPresenter
import unnamed.MarkerView2

@Deprecated("H5实现")
class ZoneMyHunterLevelActivity : BaseActivity(), MarkerView2 {
  lateinit var mPresenter: HunterIntroPresenter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_zone_my_hunter_level)
    mPresenter = HunterIntroPresenter()
    // The presenter must be attached before refreshDescription, because that method reads the
    // description from it.
    mPresenter.attachView(getPresenterManager(), this)

    refreshDescription()
  }

  override fun getActionBarTitle(): String {
    return "我的猎人等级"
  }

  fun refreshDescription() {
    // The text is set once here; nothing in this class refreshes it later.
    findViewById<TextView>(R.id.tv_my_hunter_des).setText(mPresenter.getServiceDescription())
    findViewById<TextView>(R.id.tv_my_hunter_des).setTextColor(resources.getColor(R.color.blue))
  }
}
