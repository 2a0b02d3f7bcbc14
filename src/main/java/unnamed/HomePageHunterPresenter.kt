/*
 * Pages through hunters for one tag. Each loadHunters call requests pageIndex and wraps every
 * returned hunter as a type-8 HomePageShowDataBean in showDataList, which is then passed to the
 * view. pageIndex advances only after a full page of pageSize items. refreshHunters and
 * callback.release set it back to 1. reportHomeSpreadHunters reads showDataList by position to
 * send promotion exposure stats.
 */
package unnamed

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.renvilin.homepagelib.entity.HomePageHunterInfoDelegateBean
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

class HomePageHunterPresenter : BasePresenter2<HomePageDataView>() {

    private var pageIndex: Int = 1
    /**
     * A page shorter than 30 items is treated as the last page.
     */
    private val pageSize: Int = 30
    val showDataList = ArrayList<HomePageShowDataBean>()
    private val httpModule by lazy { HomePageRepository() }
    /**
     * Only release has an effect, resetting pageIndex. getPosition returns -1 and getHost returns
     * null.
     */
    val callback: CategoryListPresenter2 = object : CategoryListPresenter2 {
        override fun refresh() {}

        override fun showError(msg: String) {}

        override fun getPosition(): Int {
            return -1
        }

        override fun getHost(): AudioPlayer? = null

        override fun release() {
            pageIndex = 1
        }
    }

    /**
     * 按标签分页请求达人数据
     */
    fun loadHunters(tagId: Int) {
        // The callback reads pageIndex when the response arrives, so changes made while the
        // request is pending affect how the result is merged.
        httpModule.fetchHotTagHunters(pageIndex, tagId, object : ResultCallback2<List<BaseHunterInfoEntity>?> {
            override fun onUpdate(userList: List<BaseHunterInfoEntity>?) {}

            override fun onSuccess(userList: List<BaseHunterInfoEntity>?) {
                if (!userList.isNullOrEmpty()) {
                    // A page-1 result replaces the existing list, and later pages append to it.
                    if (pageIndex == 1 && showDataList.isNotEmpty()) {
                        showDataList.clear()
                    }
                    for (info in userList) {
                        val userInfoBean = HomePageHunterInfoDelegateBean()
                        userInfoBean.hunterUserInfo = info
                        val bean = HomePageShowDataBean(8)
                        bean.hunterInfo = userInfoBean
                        showDataList.add(bean)
                    }
                    view.showItems(showDataList)
                    // Thirty items move pageIndex from 1 to 2 for the next call. Twelve items call
                    // hideLoading and leave pageIndex unchanged.
                    if (userList.size < pageSize) {
                        view.hideLoading()
                    } else {
                        pageIndex++
                    }
                } else {
                    // An empty first page calls showLoading, and an empty later page calls
                    // hideLoading.
                    if (pageIndex == 1) {
                        view.showLoading()
                    } else {
                        view.hideLoading()
                    }
                }
            }

            // Errors are forwarded with their code. Updates and cancellation are ignored.
            override fun onError(code: Int, message: String?) {
                view.showError(code, message)
            }

            override fun onCancel() {}
        })
    }

    fun refreshHunters(tagId: Int) {
        this.pageIndex = 1
        this.loadHunters(tagId)
    }

    fun reportHomeSpreadHunters(firstPos: Int, lastPos: Int, pageType: Int, tagName: String) {
        Logger2.info("tanzy","HomePageKotlinFragmentPresenter.reportHomeSpreadHunter called firstPos == $firstPos and lastPos = $lastPos")
        // Uses the same range rule as the category presenter: negative or inverted ranges and
        // starts beyond the size return early, and lastPos is clamped to the last index. Every
        // entry is read as a hunter, with no view-type check.
        if (firstPos > showDataList.size || firstPos < 0 || lastPos < 0 || firstPos > lastPos) {
            return
        }
        var lPos = if (lastPos >= showDataList!!.size) {
            showDataList.size - 1
        } else {
            lastPos
        }
        for (i in firstPos..lPos) {
            // With no active tracker keys, each position is reported unconditionally, tracked and
            // flushed. Otherwise a position is reported only when track returns true. The fixed
            // arguments "0" and 17 go with the caller's pageType and tagName.
            if (TimedEventTracker.getInstance().activeKeys.isEmpty()) {
                RenviLinPromotionStatsManager.getInstance().showPromotionWithLabel(
                    pageType,
                    tagName,
                    "",
                    showDataList[i].hunterInfo.hunterUserInfo.user.bid,
                    "0",
                    17,
                    showDataList[i].hunterInfo.hunterUserInfo.spreadUser,
                    showDataList[i].hunterInfo.hunterUserInfo.recommendUser)
                Logger2.info("burning", "HomePageKotlinFragmentPresenter.reportHomeSpreadHunter report spread user  ${showDataList[i].hunterInfo.hunterUserInfo.user.nickname}")
                TimedEventTracker.getInstance().track(showDataList[i].hunterInfo.hunterUserInfo.user.bid, i)
                TimedEventTracker.getInstance().scheduleFlush()
            } else {
                if (TimedEventTracker.getInstance().track(showDataList[i].hunterInfo.hunterUserInfo.user.bid, i)) {
                    RenviLinPromotionStatsManager.getInstance().showPromotionWithLabel(
                        pageType,
                        tagName,
                        "",
                        showDataList[i].hunterInfo.hunterUserInfo.user.bid,
                        "0",
                        17,
                        showDataList[i].hunterInfo.hunterUserInfo.spreadUser,
                        showDataList[i].hunterInfo.hunterUserInfo.recommendUser)
                    Logger2.info("burning", "HomePageKotlinFragmentPresenter.reportHomeSpreadHunter report spread user ${showDataList[i].hunterInfo.hunterUserInfo.user.nickname}")
                }
            }
        }
    }

    /**
     * Returns the page the next loadHunters call will request.
     */
    fun getCurrentPage(): Int {
        return pageIndex
    }

    fun getPageLimit(): Int {
        return pageSize
    }

}
