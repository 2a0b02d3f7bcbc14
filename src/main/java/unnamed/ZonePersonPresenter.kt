/*
 * Loads a user's zone profile through PersonApi and pushes the results to ZonePersonView, along
 * with blacklist changes, a bind-phone check and header-bar states. loadZoneInfo is the entry
 * point. Only after a profile arrives with user info does it start loadIntimates, rebuild the
 * shared services list and store personInfo. Each request's handle is registered through
 * addCancelable or addDisposable from BasePresenter2.
 */
package unnamed

import android.text.TextUtils
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonInfoEntity
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonServiceEntity
import io.reactivex.rxkotlin.subscribeBy

class ZonePersonPresenter : BasePresenter2<ZonePersonView>() {

    /**
     * Built lazily on first use, from the application context and HTTP client that SkeletonDI
     * provides.
     */
    private val mRespository: PersonApi by lazy {
        PersonApi(SkeletonDI.appCmp().applicationContext(), SkeletonDI.appCmp().httpClient())
    }

    /**
     * Rebuilt on each profile load that has user info, and cleared before it is refilled. When it
     * is not empty, its first entry is marked selected.
     */
    var services: MutableList<ZonePersonServiceEntity> = mutableListOf()

    // true when the shown profile belongs to the logged-in account
    private var loaded: Boolean = false

    fun showAllViews() {
        view.showPageLoading(false)
        view.showIntimateEmpty(false)
        view.showPageEmpty(false)

    }

    fun hideAllViews() {
        view.showIntimateEmpty(true)
        view.showPageEmpty(true)
        view.showPageNetError(true)
    }

    fun onLoadFinished(flag: Boolean) {
        // Acts only when flag is false; a true flag changes nothing.
        if (!flag) {
            view.showIntimateEmpty(false)
            view.showPageLoading(false)
            view.showPageEmpty(false)
        }
    }

    fun loadZoneInfo(bid: String, fromType: Int) {
        // Without a network, only the net error shows and no request is made.
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.appCmp().applicationContext())) {
            view.showPageNetError(true)
        } else {
            // A null entity or one with null userInfo shows page error -100002. Otherwise it
            // reports the visit, starts the intimates load, refills services, stores personInfo
            // and shows it.
            val function: (ZonePersonInfoEntity?) -> Unit = {
                if (it != null && it.userInfo != null) {
                    ProfileVisitStats.instance.reportProfileVisit(fromType, bid, it.userInfo.gender, it.userInfo.isHunter == 1)
                    loadIntimates(bid)
                    services.clear()
                    // Compares the bid in the returned userInfo, not the requested bid, with the
                    // logged-in userId.
                    this.loaded = it.userInfo.bid == SkeletonDI.appCmp().accountManager.userId
                    if (it.service != null) {
                        it.service.forEach { serviceEntity ->
                            if (this.loaded) {
                                services.add(serviceEntity)
                            } else {
                                // other users only see services that accept orders
                                if (serviceEntity.hunterCategory.acceptStatus != 0) {
                                    services.add(serviceEntity)
                                }
                            }
                        }
                    }
                    // Example: another user's profile with services whose acceptStatus is 0, 1 and
                    // 2 keeps the last two and selects the acceptStatus 1 entry. If no service is
                    // kept, none is selected.
                    if (services.isNotEmpty()) services[0].isSelected = true
                    this.personInfo = it
                    view.showPersonInfo(personInfo)
                    view.showPageLoading(false)
                } else {
                    view.showPageError(true, -100002)
                }
            }
            // The loading indicator shows when no profile is held or the held one lacks userInfo.
            // A reload over a complete profile therefore leaves the shown page uncovered.
            if (personInfo != null) {
                if (personInfo?.userInfo == null) {
                    view.showPageLoading(true)
                }
            } else {
                view.showPageLoading(true)
            }

            addCancelable(mRespository.getPersonInfo(bid, object : ResultCallback7<ZonePersonInfoEntity>() {

                override fun onSuccess(t: ZonePersonInfoEntity?) = function(t)

                override fun onError(code: Int, message: String) {
                    // Only the error path checks view for null before using it.
                    if (view != null) {
                        view.showPageError(true, code)
                    }
                }
            }))
        }
    }

    private fun loadIntimates(bid: String) {
        // Compares the requested bid, unlike loaded, which uses the bid the server returns.
        val isMyself = TextUtils.equals(bid, SkeletonDI.appCmp().accountManager.userId)
        val observable = mRespository.getIntimates(bid)
        addDisposable(DisposableWrapper(observable
                .subscribeBy(onError = {
                    if (isMyself) {
                        if (SkeletonDI.appCmp().accountManager.isVip) {
                            view.showIntimateTips("(0)")
                            view.showMyGuardians(null)
                        } else {
                            view.showIntimateTips("(0)")
                            view.showIntimates(null)
                        }
                    } else {
                        view.showIntimateEmpty(true)
                    }
                }) { entity ->
                    if (isMyself) {
                        if (SkeletonDI.appCmp().accountManager.isVip) {
                            if (entity.intimateNum > 0) {
                                // The tip is the count in brackets, so intimateNum 3 gives "(3)".
                                view.showIntimateTips("(${entity.intimateNum})")
                                view.showMyGuardians(entity.intimateInfo)
                            } else {
                                view.showIntimateTips("(0)")
                                view.showMyGuardians(null)
                            }
                        } else {
                            if (entity.intimateNum > 0) {
                                view.showIntimateTips("(${entity.intimateNum})")
                                view.showIntimates(entity.intimateInfo)
                            } else {
                                view.showIntimateTips("(0)")
                                view.showIntimates(null)
                            }
                        }
                    } else {
                        // On another user's profile only the first intimate entry is checked. The
                        // angel view appears only when that entry's user is the logged-in account
                        // and its level is 4; any other first entry hides the section.
                        if (entity.intimateInfo.isNotEmpty()) {
                            if (entity.intimateInfo[0].user.bid == SkeletonDI.appCmp().accountManager.userId) {
                                if (entity.intimateInfo[0].intimate.level == 4) {
                                    view.showAngelIntimate(entity.intimateInfo[0])
                                } else {
                                    view.hideIntimate()
                                }
                            } else {
                                view.hideIntimate()
                            }
                        } else {
                            view.showIntimateEmpty(true)
                        }
                    }
                })
        )
    }

    fun addToBlacklist(bid: String) {
        // Shows only a toast on either outcome. Neither personInfo nor the view's content is
        // refreshed.
        addDisposable(DisposableWrapper(mRespository.pullBlack(bid)
                .subscribeBy(onError = {
                    view.toastMessage("加入黑名单失败")
                }) {
                    view.toastMessage("加入黑名单成功")
                }))
    }

    fun removeFromBlacklist(bid: String) {
        addDisposable(DisposableWrapper(mRespository.cancelBlack(bid)
                .subscribeBy(onError = {
                    view.toastMessage("移除黑名单失败")
                }) {
                    view.toastMessage("移除黑名单成功")
                }))
    }

    /**
     * The last profile stored by loadZoneInfo's success handler, which also reads it to decide
     * whether to show the loading indicator.
     */
    var personInfo: ZonePersonInfoEntity? = null

    fun checkBindPhone() {
        // Editing goes on only when the check reports no phone binding is needed; otherwise, and
        // on a failed check, the bind-phone dialog shows.
        addCancelable(UserBehaviorImpl().checkBindPhone(5, object : LoadingController {
            override fun showError(code: Int, msg: String) {
                view.showBindPhoneDialog()
            }

            override fun hide() {
                view.showBindPhoneDialog()
            }

            override fun show() {
                view.toEditInfo()
            }
        }))
    }

    // The header bar: collapsed shows the white bar with dark icons and the title, expanded the
    // transparent bar with white icons and the page index.
    fun onCollapsed() {
        view.showWhiteToolbar()
        view.setIconsDark()
        view.showTitle()
    }

    fun onExpanded() {
        view.showTransparentToolbar()
        view.setIconsWhite()
        view.showTitleIndex()
    }

    // Mid-scroll the icons keep the colour they had.
    fun onIdle(iconsWhite: Boolean) {
        // The presenter keeps no toolbar state, so the caller must supply the current icon colour.
        if (iconsWhite) view.setIconsWhite() else view.setIconsDark()
    }

}
