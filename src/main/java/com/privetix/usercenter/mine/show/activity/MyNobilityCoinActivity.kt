/*
 * Shows the user's nobility coin balance and a button whose label depends on that balance.
 * onCreate sets up the views, then reads presenter, which creates and attaches the
 * NobilityCoinPresenter on first access, and then asks it to load. showCoin is the
 * NobilityCoinView method that puts a MyNobilityCoin result into the views.
 */
package com.privetix.usercenter.mine.show.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.skeleton.modules.usercenter.mine.entity.MyNobilityCoin
import com.privetix.usercenter.R
import unnamed.DateUtils2
import unnamed.NobilityCoinPresenter
import unnamed.NobilityCoinView
import unnamed.SkeletonDI
import unnamed.WebUrls

class MyNobilityCoinActivity : BaseActivity(),NobilityCoinView {

    /**
     * Because this is lazy, attachView runs only once, on the first read of presenter, and it
     * receives this activity's presenterManager and this activity as the view.
     */
    private val presenterLazy = lazy {
        val presenter = NobilityCoinPresenter()
        presenter.attachView(this.presenterManager,this)
        presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mynobility_coin)

        initActionBar()

        initOperateButton()

        presenter.loadNobilityCoin()
    }

    private fun initActionBar(){
        actionBarView.setTitle(getString(R.string.uc_my_nobility_coin))
                     .setRightVisible(true)
                     .setRightText(getString(R.string.uc_pay_receive_detail))
                     .setRightClickListener {
                         // The right-hand action-bar text opens the share page, not a detail
                         // screen.
                         SkeletonDI.appCmp().appNavigator.openSharePage(this)
                     }
    }

    private fun initOperateButton(){
        findViewById<TextView>(R.id.tv_nobility_oper).setOnClickListener {
            SkeletonDI.appCmp().navigator.openUrl(this,WebUrls.NOBLE_URL)
        }
    }

    override fun showCoin(item: MyNobilityCoin) {
        findViewById<TextView>(R.id.tv_nobility_coin_count).text = item.nobilityCoinInfo.quantity.toString()

        // The deadline line is made visible only when deadline is positive. A zero or negative
        // deadline leaves the view as the layout defines it.
        if(item.nobility.deadline > 0L){
            findViewById<TextView>(R.id.tv_deadline_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_deadline_time).text = getString(R.string.uc_deadline_str) + DateUtils2.formatDateTime(item.nobility.deadline)
        }

        // The count is parsed back from the text that was just set. For example, a quantity of 3
        // gives the renew tip and a quantity of 0 gives the open tip.
        if (findViewById<TextView>(R.id.tv_nobility_coin_count).text.toString().toInt() > 0){
            findViewById<TextView>(R.id.tv_nobility_oper).text = getString(R.string.uc_renew_nobility_tip)
        }else{
            findViewById<TextView>(R.id.tv_nobility_oper).text = getString(R.string.uc_open_nobility_tip)
        }

        // This check must come after the one above. When any coins are frozen, it overwrites the
        // label chosen there and also shows the forbid icon.
        if (item.nobilityCoinInfo.frozenQuantity > 0){
            findViewById<ImageView>(R.id.iv_remain_forbid).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_nobility_oper).text = getString(R.string.uc_renew_open_tip)
        }

    }



    /**
     * Every use of presenter goes through presenterLazy, so the first read triggers creation and
     * attachment.
     */
    private val presenter:NobilityCoinPresenter
        get() = presenterLazy.value


}
