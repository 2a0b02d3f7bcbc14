/*
 * Builds the IntimateDelegate for ZonePersonNewActivity, which opens a guardian web page chosen by
 * whose profile is shown. The zone id and the count view are read when the delegate runs, not when
 * it is built.
 */
package com.privetix.usercenter.person.activity

import android.text.TextUtils
import android.widget.TextView
import com.privetix.usercenter.R
import unnamed.IntimateDelegate
import unnamed.SkeletonDI
import unnamed.WebUrls

internal class IntimatesActionProvider(private val activity: ZonePersonNewActivity) : () -> IntimateDelegate {
    override fun invoke(): IntimateDelegate {
        return createIntimates()
    }

    fun createIntimates(): IntimateDelegate {
        return IntimateDelegate {

            val zoneBid = activity.zoneBid

            val accountManager = SkeletonDI.appCmp().accountManager

            if (TextUtils.equals(zoneBid, accountManager.userId)) {//自己主页
                val tv_personal_intimates_num = activity.findViewById<TextView>(R.id.view_personal_intimates_num)

                // Exact text match: only "(0)" opens the play page. Any other count opens the
                // detail page with isHunter=1 for VIP accounts and 0 otherwise.
                if(tv_personal_intimates_num.text == "(0)"){
                    SkeletonDI.appCmp().activityRouter.openH5Page(activity, WebUrls.GUARD_PLAY_URL, false, false, false, true)
                }else{
                    // vip
                    SkeletonDI.appCmp().activityRouter.openH5Page(activity, WebUrls.GUARD_DETAIL_URL + "?isHunter=" + if (SkeletonDI.appCmp().accountManager.isVip) 1 else 0, false, false, false, true)
                }

            } else {

                // Another user's profile: their id is appended as toBid, e.g. zoneBid 42 gives
                // GUARD_RIGHT_URL?toBid=42.
                SkeletonDI.appCmp().activityRouter.openH5Page(activity, WebUrls.GUARD_RIGHT_URL + "?toBid=" + activity.zoneBid, false, true, false, false)
            }
        }
    }
}
