/*
 * Loads the nobility info page from the hunter API and turns it into view settings plus a flat
 * list of rows. load picks one of two builders, depending on whether a resumed nobility is active.
 * It then appends a divider and, when logs exist, a record title followed by those logs. Each
 * builder sets the level, resume level and action button on the view. It then adds a nobility card
 * and privilege icons, padded to whole rows of seven.
 */
package unnamed

import me.drakeet.multitype.Items
import com.privetix.usercenter.R
import com.privetix.usercenter.nobility.entity.MyNobilityInfoPageResponse
import com.privetix.usercenter.nobility.entity.NobilityDetailEmpty
import com.privetix.usercenter.nobility.entity.NobilityDetailMyNobility
import com.privetix.usercenter.nobility.entity.NobilityDetailMyNobilityWithExp
import com.privetix.usercenter.nobility.entity.NobilityDetailPrivilege
import com.privetix.usercenter.nobility.entity.NobilityDetailTitle
import io.reactivex.rxkotlin.subscribeBy

class NobilityDetailPresenter : BasePresenter2<NobilityDetailView>() {

  private val httpRequest: HunterDataApi by lazy {
    SkeletonDI.appCmp().userCenterMod().getHunterApi()
  }

  fun load () {
    val disposable = httpRequest.getBackgroundText()
      .map { ResponseParser.parseOrThrow(it, MyNobilityInfoPageResponse::class.java) }
      .subscribeBy(
        onError = { view.showError(it.message ?: "") },
        onNext = {
          val canUseExperienceCard = (it.canUseExperienceCard == 1)
          if (canUseExperienceCard) view.showExperienceCard()
          else view.hideExperienceCard()

          val items = Items()
          if (it.resumeNobility != null && it.resumeNobility!!.nobilityStatus == 1) {
            buildExpItems(it, items)
          } else {
            buildNormalItems(it, items)
          }

          items.add(NobilityDetailDivider(10.dp(), R.color.ffffff))

          val logs = it.nobilityLogList
          if (logs != null && !logs.isEmpty()) {
            items.add(NobilityDetailTitle(
              R.string.uc_open_nobility_record,
              R.string.uc_preview_all,
              NobilityConstants.TYPE_PRIVILEGE, true)
            )
            items.addAll(logs)
          }
          view.showItems(items)
        })
    addDisposable(DisposableWrapper(disposable))
  }

  private fun buildNormalItems (it: MyNobilityInfoPageResponse, items: Items) {
    val nobility = it.nobility
    // -1 is this presenter's value for no level, and the normal layout never shows a resume level.
    view.setResumeLevel(-1)
    // Disabled by default. Only status 1 with a nonzero ownCardId enables it again below.
    view.setActionEnabled(false)
    var emptyItem = NobilityDetailEmpty()
    // Only status 1 shows the user's own nobility card. Statuses 0, 2, 3 and unknown values add
    // the empty placeholder and clear the level.
    when (nobility.nobilityStatus) {
      0,
      3 -> {
        view.setActionText(R.string.uc_open_immediately)
        items.add(emptyItem)

        view.setLevel(-1)
      }

      1 -> {
        // With a card owned, the button offers opening and is enabled. Otherwise it reads renew
        // but stays disabled from the default above.
        if (nobility.ownCardId != 0) {
          view.setActionText(R.string.uc_open_immediately)
          view.setActionEnabled(true)
        } else {
          view.setActionText(R.string.uc_renew_immediately)
        }

        val myNobility = NobilityDetailMyNobility(it.nobility, it.nobilityConfig.hasHorse)
        items.add(myNobility)
        view.setLevel(it.nobility.nobilityLevel)
      }

      2 -> {
        view.setActionText(R.string.uc_renew_immediately)

        items.add(emptyItem)

        view.setLevel(-1)
      }

      else -> {
        view.setActionText(R.string.uc_open_immediately)
        items.add(emptyItem)
        view.setLevel(-1)
      }
    }

    // The placeholder is added for every status except 1, so the privilege title appears only
    // above an owned nobility card.
    if (!items.contains(emptyItem)) {
      items.add(NobilityDetailTitle(
        R.string.uc_privilege,
        R.string.uc_preview_detail,
        NobilityConstants.TYPE_NOBILITY))
    }

    if (it.nobilityConfig.privilegeIcon != null) {
      for (privilegeIcon in it.nobilityConfig.privilegeIcon!!) {
        val privilege = NobilityDetailPrivilege(privilegeIcon)
        items.add(privilege)
      }
    }

    // fill the last row of the privilege grid up to 7 cells
    val offset = (it.nobilityConfig.privilegeIcon?.size ?: 0) % 7
    // Example: 10 icons give offset 3, so the loop adds 4 blank cells for 14 in total. With 0 or 7
    // icons, none are added.
    if (offset != 0) {
      for (i in 0..(7 - offset - 1)) {
        val privilege = NobilityDetailPrivilege("")
        items.add(privilege)
      }
    }
  }

  private fun buildExpItems (it: MyNobilityInfoPageResponse, items: Items) {
    val nobility = it.nobility
    val resumeNobility = it.resumeNobility
    // The main level is shown only while the main nobility is active, and -1 clears it.
    if (nobility.nobilityStatus == 1) {
      view.setLevel(it.nobility.nobilityLevel)
    } else {
      view.setLevel(-1)
    }

    if (resumeNobility != null && resumeNobility.nobilityStatus == 1) {
      view.setResumeLevel(resumeNobility.nobilityLevel)
    } else {
      view.setResumeLevel(-1)
    }

    // Unlike the normal layout, here the button is always enabled and always offers renewal.
    view.setActionEnabled(true)
    view.setActionText(R.string.uc_renew_immediately)

    val empty = NobilityDetailMyNobilityWithExp(
      nobility,
      it.nobilityConfig.hasHorse,
      resumeNobility)
    items.add(empty)

    items.add(NobilityDetailTitle(
      R.string.uc_privilege,
      R.string.uc_preview_detail,
      NobilityConstants.TYPE_NOBILITY))

    if (it.nobilityConfig.privilegeIcon != null) {
      for (privilegeIcon in it.nobilityConfig.privilegeIcon!!) {
        val privilege = NobilityDetailPrivilege(privilegeIcon)
        items.add(privilege)
      }
    }

    // fill the last row of the privilege grid up to 7 cells
    val offset = (it.nobilityConfig.privilegeIcon?.size ?: 0) % 7
    // Example: 15 icons give offset 1, so 6 blanks are added, making 21 cells.
    if (offset != 0) {
      for (i in 0..(7 - offset - 1)) {
        val privilege = NobilityDetailPrivilege("")
        items.add(privilege)
      }
    }
  }
}
