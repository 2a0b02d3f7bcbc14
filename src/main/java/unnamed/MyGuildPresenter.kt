/*
 * Loads the current user's guild data and runs the quit flows by calling HunterDataApi through
 * privetixSubscribe and reporting to MyGuildView. loadMyGuildInfo should run first, because
 * quitGuild, applyQuitGuild and loadPenalty read the guild id from myGuildBean. Before it runs,
 * those calls send a null id. Each request sets a loading state, and on success it stores its
 * result in a public field. The view then reads that field once its callback fires.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.mine.entity.GuildMemberEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.GuildPenaltyEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.MyGuildBean
import com.privetix.skeleton.modules.usercenter.mine.entity.QuitGuildReasonEntity

class MyGuildPresenter : BasePresenter2<MyGuildView>() {

    /**
     * Filled by loadMyGuildInfo. Its hunterGroup id feeds the later requests, and applyQuitGuild
     * changes its renewal time in place.
     */
    var myGuildBean: MyGuildBean? = null

    var hunterGroupMember: GuildMemberEntity? = null

    var penalty: GuildPenaltyEntity? = null

    /**
     * The same list instance is cleared and refilled by loadQuitReasons, so any holder of the
     * reference sees the new contents.
     */
    val quitReasons = ArrayList<QuitGuildReasonEntity>()

    /**
     * Resolved from the DI graph on first use, not when the presenter is built.
     */
    private val repository: HunterDataApi by lazy {
        SkeletonDI.appCmp().userCenterMod().hunterApi
    }

    fun loadMyGuildInfo() {
        repository.myGuild.privetixSubscribe(
                onError = { throwable ->
                    view.showErrorMessage(ResponseParser.getErrorCode(throwable))
                },
                onNext = {
                    view.setLoading(false)
                    myGuildBean = it
                    hunterGroupMember = it.hunterGroupMember
                    view.refreshGuildInfo()
                })
    }

    fun quitGuild() {
        view.setLoadingState(true, 163, "提交中...")
        // The guild id comes from the cached bean, so this is null if loadMyGuildInfo has not
        // succeeded yet.
        repository.getShareText(myGuildBean?.hunterGroup?.id).privetixSubscribe(
                onError = { throwable ->
                    view.setLoadingState(true, 162, "提交失败，请重试")
                    throwable.printStackTrace()
                },
                onNext = { _ ->
                    view.setLoadingState(true, 161, "提交成功，你已退出该公会")
                    view.onQuitSuccess()
                })
    }

    fun applyQuitGuild(reason: String) {
        view.setLoadingState(true, 163, "提交中...")
        repository.getTokenValue(myGuildBean?.hunterGroup?.id, reason).privetixSubscribe(
                onError = { _ ->
                    view.setLoadingState(true, 162, "提交失败，请重试")
                },
                onNext = { _ ->
                    view.setLoadingState(false, 161, "提交成功")
                    if (myGuildBean?.hunterGroupMemberRenewalTime != null) {
                        myGuildBean?.hunterGroupMemberRenewalTime?.dataStatus = 3
                    }
                    view.onApplySuccess()
                })
    }

    fun loadPenalty() {
        view.setLoadingState(true, 163, "加载中")
        repository.getGuildPenalty(myGuildBean?.hunterGroup?.id).privetixSubscribe(
                onError = { throwable ->
                    throwable.printStackTrace()
                    view.setLoadingState(true, 162, "请求数据失败，请重试")
                },
                onNext = {
                    view.setLoadingState(false, 163, "加载中")
                    penalty = it
                    view.showThirtyDayMaxProfit(it.thirtyDayMaxProfitFormat)
                })
    }

    fun loadQuitReasons() {
        view.setLoadingState(true, 163, "加载中")
        repository.quitGuildReasons.privetixSubscribe(
                onError = { throwable ->
                    throwable.printStackTrace()
                    view.setLoadingState(true, 162, "请求数据失败，请重试")
                },
                onNext = {
                    view.setLoadingState(false, 161, "")
                    quitReasons.clear()
                    quitReasons.addAll(it)
                    view.onReasonListLoaded()
                })
    }

}
