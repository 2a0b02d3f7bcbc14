/*
 * Every 20 seconds on an io scheduler, reports a heartbeat analytics event describing the screen
 * on top of the activity stack. A tick is skipped while a chat is active or before the app module
 * is ready. Otherwise the top activity's type picks a location code and, for some screens, a
 * category, a target id or a tab name. These values are sent with the user id through
 * StatsReporter.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import com.privetix.dynamicdetail.activity.DynamicDetailActivity
import com.privetix.hunter.giftlibrary.gift.view.activity.MineGiftListActivity
import com.privetix.hunter.order.view.activity.im.OrderImActivity
import com.privetix.hunter.order.view.activity.im.SystemImActivity
import com.privetix.renvilin.homepagelib.activity.HomePageCategoryActivity
import com.privetix.lieyoudynamic.view.activity.MatchingActivity
import com.privetix.lieyoudynamic.view.activity.SquareTopicDetail1Activity
import com.privetix.searchlibrary.activity.SearchResultActivity
import com.privetix.usercenter.mine.show.activity.RenviLinCollectionActivity
import com.privetix.usercenter.mine.show.activity.RenviLinRelationshipActivity
import com.privetix.videodetail.view.activity.VideoPlayerActivity
import com.privetix.weex.view.ZoneOrderActivity
import com.midezo.renvilin.js.view.MainActivity
import java.util.concurrent.TimeUnit

class AppUsageDataReportManager private constructor() {

  companion object {

    /**
     * Synchronized lazy initialization makes concurrent first accesses share one instance.
     */
    val instance: AppUsageDataReportManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      AppUsageDataReportManager()
    }

    /**
     * These values are written into the heartbeat's actLocation parameter; each screen type
     * checked below maps to one of them.
     */
    val CODE_THREE = 3
    val CODE_FOUR = 4
    val CODE_FIVE = 5
    val CODE_SIX = 6
    val CODE_SEVEN = 7
    val CODE_EIGHT = 8
    val CODE_NINE = 9
    val CODE_TEN = 10
    val CODE_ELEVEN = 11
    val CODE_TWELVE = 12
    val CODE_THIRTEEN = 13
    val CODE_FOURTEEN = 14
    val CODE_FIFTEEN = 15
    val CODE_SIXTEEN = 16
    val CODE_SEVENTEEN = 17
    val CODE_EIGHTEEN = 18
    val CODE_NINETEEN = 19
    val CODE_TWENTY = 20
    val CODE_TWENTY_1 = 21
    val CODE_NINETY_EIGHT = 98
    val CODE_NINETY_NINE = 99
  }

  fun startHeartbeat() {
    // The first tick fires 20 seconds after subscribing, not immediately, and each call to this
    // method starts its own separate interval.
    Flowable.interval(20L, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .subscribe { aLong ->
          if (ChatActionManager.instance.isChatting()) {
            // An active chat suppresses the whole heartbeat for that tick, rather than reporting a
            // chat location.
            return@subscribe
          }
          //App未就绪时不上报
          val appMod = SkeletonDI.appCmp().appMod()
          if (!appMod.isReady) {
            return@subscribe
          }
          val activityStackManager = SkeletonDI.appCmp().activityStackManager
          val topActivity = activityStackManager.topActivity()
          // 99 is kept when the top activity is null (an is-check on null is false) or matches
          // none of the types below. It is also kept for MainActivity when its tab is neither the
          // success nor the empty state.
          var actLoaction = CODE_NINETY_NINE
          var categoryId = ""
          var categoryName = ""
          var toBid = ""
          var tabName = ""
          if (topActivity is MainActivity) {
            if (topActivity.currentTab == ViewStates.COMPANION.success) {
              actLoaction = CODE_TEN
            } else if (topActivity.currentTab == ViewStates.COMPANION.empty) {
              actLoaction = CODE_THIRTEEN
            }
          } else if (topActivity is HomePageCategoryActivity) {
            actLoaction = CODE_FOUR
            // Only category screens fill categoryId and categoryName; every other branch leaves
            // them empty.
            categoryId = topActivity.categoryId
            categoryName = topActivity.categoryName
          } else if (topActivity is DynamicDetailActivity) {
            actLoaction = CODE_SEVEN
            toBid = topActivity.toBid

          } else if (topActivity is VideoPlayerActivity) {
            actLoaction = CODE_EIGHT
            toBid = topActivity.toBid

          } else if (topActivity is SearchResultActivity) {
            actLoaction = CODE_NINE
            tabName = topActivity.curTabName
          } else if (topActivity is SystemImActivity) {
            actLoaction = CODE_ELEVEN
          } else if (topActivity is OrderImActivity) {
            actLoaction = CODE_TWELVE
            toBid = topActivity.toBid
          } else if (topActivity is RenviLinRelationshipActivity) {
            // Tab index 0 reports 15 and any other index reports 14; the tab name is sent in both
            // cases.
            actLoaction = if (topActivity.curTabIndex == 0) CODE_FIFTEEN else CODE_FOURTEEN
            tabName = topActivity.curTabName
          } else if (topActivity is RenviLinCollectionActivity) {
            actLoaction = CODE_SIXTEEN
          } else if (topActivity is ZoneOrderActivity) {
            actLoaction = CODE_SEVENTEEN
            tabName = topActivity.curTabName
          } else if (topActivity is MineGiftListActivity) {
            actLoaction = CODE_EIGHTEEN
          } else if (topActivity is SquareTopicDetail1Activity) {
            actLoaction = CODE_TWENTY_1
          } else if (topActivity is MatchingActivity) {
            actLoaction = CODE_TWENTY
          }
          // Fields that a screen does not supply go out as empty strings, so every heartbeat
          // carries the same five keys. For example, a DynamicDetailActivity on top sends
          // actLocation 7 and its toBid, with categoryId, categoryName and tabName all "".
          val eventParams = EventParams("130730000041", "用户心跳")
              .withParam("actLocation", actLoaction)
              .withParam("categoryId", categoryId)
              .withParam("categoryName", categoryName)
              .withParam("tabName", tabName)
              .withParam("toBid", toBid)
          val accountManager = SkeletonDI.appCmp().accountManager
          val userId = accountManager.userId
          // The user id is added after the location fields; reportParams is logged as JSON and
          // then passed to reportEvent with an empty first argument.
          val reportParams = eventParams.withParam("userid", userId)
          Logger2.info("心跳埋点", "AppUsageDataReportManager.init APP使用统计：${SkeletonDI.appCmp().jsonConverter.toJson(reportParams)}")
          StatsReporter.reportEvent("", reportParams)
        }
  }
}
