/*
 * Shows another user's received gifts in a four-column grid, with their charm value and a title
 * built from the user name. onCreate copies every launch extra into fields first, and only then do
 * setupActionBar and setupRecyclerView read them. setupActionBar must run before setupRecyclerView
 * because it sets isOwnGift, which the grid adapter takes when it is built. The companion
 * constants are the extra keys a caller must use.
 */
package com.privetix.hunter.giftlibrary.gift.view.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.OtherGiftListEntity
import kotlinx.android.synthetic.main.activity_others_gift_list.*
import unnamed.DensityUtils
import unnamed.NumberFormatter
import unnamed.OtherGiftDelegate
import unnamed.SkeletonDI
import unnamed.SpaceItemDecoration3

class GiftListActivity :BaseActivity() {

    private  var toBid =""
    private  var toUserName =""
    private  var portrait =""
    private  var gender =0
    private var isOwnGift = false
    private var isHunter = false
    private lateinit var mOthersGiftAdapter : OtherGiftDelegate
    private var giftList:List<OtherGiftListEntity>? = null
    private  var  charm:Long=-1L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_others_gift_list)
        // The three string extras must be present; if one is missing, the non-null assertion
        // throws and the activity fails in onCreate.
        toBid = intent.getStringExtra(TO_BID)!!
        toUserName = intent.getStringExtra(TO_USER_NAME)!!
        gender = intent.getIntExtra(EXTRA_GENDER,0)
        portrait = intent.getStringExtra(PORTRAIT)!!
        giftList = intent.getParcelableArrayListExtra<OtherGiftListEntity>(EXTRA_GIFT_LIST)
        charm = intent.getLongExtra(EXTRA_CHARM,-1)
        // Only an extra equal to 1 counts; a missing extra falls back to -1, so isHunter stays
        // false.
        isHunter = intent.getIntExtra(EXTRA_IS_HUNTER ,-1) == 1
        setupActionBar()
        setupRecyclerView()
    }


    fun setupActionBar(){
        // Matching the target id against the signed-in account's id marks the list as the viewer's
        // own.
        if (toBid == SkeletonDI.appCmp().accountManager.userId){
            isOwnGift = true
        }
        // Long user names are cut to 8 characters in the title
        actionBarView.setTitleText((if (toUserName.length > 8 ) toUserName.substring(0 ,8 )+"..." else toUserName) +"收到的礼物" )
        // The chat icon appears only on someone else's list when isHunter is set. Gender 2 picks
        // the female icon, and any other value, including the default 0, picks the male one.
        if (!isOwnGift && isHunter){
            if (gender == 2){
                actionBarView.setRightIcon(R.drawable.other_gift_list_icon_female)
            }else{
                actionBarView.setRightIcon(R.drawable.other_gift_list_icon_male)
            }
        }
        actionBarView.setRightIconClickListener({
            SkeletonDI.appCmp().orderMod().openImPage(this@GiftListActivity, toBid, toUserName, portrait)
        })

    }


    fun setupRecyclerView(){
        mOthersGiftAdapter=OtherGiftDelegate(this@GiftListActivity , mutableListOf() ,true , isOwnGift)
        rv_gift_list.setAdapter(mOthersGiftAdapter)
        rv_gift_list.setLayoutManager(GridLayoutManager(this@GiftListActivity,4))
        val decoration = SpaceItemDecoration3(DensityUtils.dip2px(this@GiftListActivity ,14F) , Color.parseColor("#ffffff"))
        rv_gift_list.addItemDecoration(decoration)
        // A missing charm extra arrives as -1 and is passed to the formatter unchanged.
        tv_charm_value.setText("魅力值"+NumberFormatter.formatCount(charm.toInt(),10000.00,0))
        mOthersGiftAdapter.setData(giftList)
    }
    companion object {
        const val TO_BID="TO_BID"
        const val TO_USER_NAME="TO_USER_NAME"
        const val EXTRA_GENDER="GENDER"
        const val PORTRAIT="PORTRAIT"
        const val EXTRA_GIFT_LIST="gift_list"
        const val EXTRA_CHARM="charm"
        const val EXTRA_IS_HUNTER="is_hunter"
    }
}
