/*
 * Drives a voice room's pairing rounds for one screen: it loads the room's favor state, pushes
 * stage changes, choices and result publishing to VoiceRoomService, and turns the operate
 * manager's callback events into hat, seat and countdown updates on the view. Round mode and level
 * live in the MakeFriendRoomManager singleton, and seats and favor links live in the room info
 * manager. Both are read fresh on every call, so methods stay consistent only while those
 * singletons are kept current. The eight guest seats are absolute seats 2 to 9, and subtracting 2
 * gives a slot from 0 to 7 that is matched against the blue and red slot arrays. Network
 * subscriptions go to addDisposable, and delayed hat work goes to threadManager, which onDestroy
 * cancels.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import io.reactivex.schedulers.Schedulers
import android.text.TextUtils
import android.util.Log
import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceRoomActivity
import com.privetix.hunter.voicerecptionhall.view.util.voiceroom.VoiceRoomHatManager
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomMatchEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.hh.core.entity.info.SeatInfo
import com.hh.core.entity.message.VoiceRoomCustomMessageWrap
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class RoomPresenter : BaseVoiceRoomPresenter<RoomView>(), RoomPresenterCallback {

  /**
   * Resolved on first use and then reused for every request this presenter sends.
   */
  private val voiceHallBusiness: VoiceRoomService by lazy {
    VoiceRoomService.getInstance()
  }

  /**
   * Built once and handed to the view whenever a start request comes back with code 1024, either
   * as an error or as a response.
   */
  private val restartDialogBuilder: ConfirmDialogBuilder by lazy {
    ConfirmDialogBuilder()
      .message("你还没有公布嘉宾的心动选择结果，确定重新开始吗？")
      .cancelText("取消")
      .confirmText("重新开始")
  }

  /**
   * Shown before a favor choice unless the preference under notRemainFavorKey is true. It is also
   * checkable, with a checkbox.
   */
  private val chooseFavorDialogBuilder: ConfirmDialogBuilder by lazy {
    ConfirmDialogBuilder()
      .message("确定选择该嘉宾作为心动对象吗？")
      .checkable(true)
      .checkBoxText("不再提示")
      .cancelText("取消")
      .confirmText("确定")
  }

  /**
   * Holds the delayed hat-bid task from getFavorRoomInfo, and onDestroy calls cancelAll on it.
   */
  private val threadManager: ThreadManager by lazy { ThreadManager() }

  /**
   * Guest slots, not absolute seats, on one side. Slot 0 is absolute seat 2, so these are seats 2,
   * 3, 6 and 7.
   */
  private val blueSeatIndexes: IntArray by lazy { intArrayOf(0, 1, 4, 5) }
  /**
   * The other side's slots, which are absolute seats 4, 5, 8 and 9. A slot belongs to at most one
   * of the two arrays.
   */
  private val redSeatIndexes: IntArray by lazy { intArrayOf(2, 3, 6, 7) }

  /**
   * Re-evaluated on every access. When the operate manager is missing or is not a FavorScoreView,
   * this is null and each call made through it is skipped.
   */
  private val roomManager: FavorScoreView?
    get() = getOperateManager() as? FavorScoreView

  override fun createSeatModel(): VoiceRoomInfoManager {
    return VoiceRoomManager.getRoomInfoManager()
  }

  override fun getOperateManager(): IBaseVoiceRoomOperateManager? {
    return OperateManagerProvider.getCurrent()
  }

  override fun initDataSource() {
    Logger2.info("roomdev", "MakeFriendRoomPresenter.initByData called")
    // The view must be attached (!! throws otherwise). If there is no activity or no base info,
    // the operate manager is silently left uninitialised.
    val activity: VoiceRoomActivity? = view!!.getActivity6()
    if (activity != null) {
      val baseInfoEntity: VoiceRoomBaseInfoEntity? = view!!.getRoomBaseInfo()
      if (baseInfoEntity != null) {
        getOperateManager()?.initialize(activity, view!!, this, baseInfoEntity, createSeatModel())
      }
    }
  }

  fun getFavorRoomInfo() {
    // Returns early unless the room base info already carries favor data, so no request or view
    // update happens.
    if (VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.favorRoomInfoEntity == null) {
      return
    }
    // Because of subscribeOn(io), the map body, including the singleton setters and setFavorData,
    // runs on an IO thread. Only the subscriber body is observed on the main thread.
    val favorRoomInfoFlowable: Flowable<FavorRoomInfoEntity> = Flowable.just(VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.favorRoomInfoEntity)
      .map { entity: FavorRoomInfoEntity ->
          MakeFriendRoomManager.INSTANCE.setHatStyleConfigs(
            entity.favorRoom?.hatStyleConfig ?: ArrayList(),
          )
          MakeFriendRoomManager.INSTANCE.setScoreStyleConfigs(
            entity.favorRoom?.scoreStyleConfig ?: ArrayList(),
          )
          // The level is set again in the subscriber from the same roundId.
          MakeFriendRoomManager.INSTANCE.setLevel(entity.favorRoom?.roundId ?: 0)
          roomManager?.setFavorData(
            entity.favorScoreList,
            entity.favorSelectedList,
          )
          return@map entity
      }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
    // On failure, the view shows a connection-failed hat name and its loading view is hidden.
    RxUtils.subscribe(
      favorRoomInfoFlowable,
      { e: Throwable ->
        Log.e(
          "MakeFriendRoomPresenter",
          "getFavorRoomInfo " + e.message
        )
        view!!.showHatName("连接房间失败")
        view!!.hideLoadingView()
      },
      null,
      { info: FavorRoomInfoEntity? ->
          MakeFriendRoomManager.INSTANCE.setMode(info?.favorRoom?.roundStage ?: 0)
          MakeFriendRoomManager.INSTANCE.setLevel(info?.favorRoom?.roundId ?: 0)
          view!!.setHatCount(info?.favorRoom?.roundStage)
          view!!.setHatLabel(info?.favorRoom?.favorRule)
          // Stage 2 refreshes seats and countdowns with the remaining select time, and stage 3
          // finishes the round. Any other stage, including null, changes nothing here.
          when (info?.favorRoom?.roundStage) {
            2 -> refreshSeats(info?.favorRoom?.favorSelectRemainingTime ?: 0)
            3 -> resetRound()
            else -> {}
          }
          // Hat bids are applied 300 ms later on the main thread, after the seat updates above
          // have been issued.
          threadManager.runOnMainDelayed(
            {
                info?.favorRoom?.hatBidListFormat?.let { applyHatBids(it) }
            },
            300L,
          )
      },
    )
  }

  /**
   * Maps bidder ids to hat data. Each bid's absolute seat minus 2 gives its slot, a red slot marks
   * the red side, and the score comes from the favor members, or 0 when absent.
   */
  private fun applyHatBids(list: List<String>) {
    Logger2.info(
      "交友房帽子ID信息",
      SkeletonDI.appCmp().jsonParser.toJson(list),
    )
    // An empty list, or a single blank entry, marks the hat as empty.
    if (list.isEmpty()) {
      view!!.getVoiceRoomHatManager()?.setHatEmpty(true)
    } else if (list.size == 1) {
      val targetBid: String = list.get(0)
      if (TextUtils.isEmpty(targetBid)) {
        view!!.getVoiceRoomHatManager()?.setHatEmpty(true)
      } else {
        // Example: a bidder at absolute seat 5 gives slot 3. Slot 3 is red, so the hat is set with
        // that slot and then disabled.
        val fromIndex: Int = getSeatIndex(targetBid) - 2
        val isNanXing: Boolean = redSeatIndexes.contains(fromIndex)
        val score: Int = VoiceRoomManager.getRoomInfoManager().getFavorMembers()
          ?.get(targetBid)?.favorScore ?: 0
        // A bidder who is not on a guest seat gives a negative slot, and the hat is left
        // unchanged.
        if (fromIndex >= 0) {
          view!!.getVoiceRoomHatManager()?.setHatData(
            MakeFriendRoomManager.INSTANCE.getLevel(),
            score,
            isNanXing, fromIndex
          )
          // Enabled only for the single-bid case and only when the bidder is not on the red side.
          // The multi-bid branch never changes enabled state.
          view!!.getVoiceRoomHatManager()?.setHatEnabled(!isNanXing)
        }
      }
    } else {
      // Each seated bidder sets hat data in turn, and unseated bidders (negative slot) are
      // skipped.
      for (targetBid in list) {
        val fromIndex: Int = getSeatIndex(targetBid) - 2
        if (fromIndex < 0) continue
        val isNanXing: Boolean = redSeatIndexes.contains(fromIndex)
        val score: Int = VoiceRoomManager.getRoomInfoManager().getFavorMembers()
          ?.get(targetBid)?.favorScore ?: 0
        view!!.getVoiceRoomHatManager()?.setHatData(
          MakeFriendRoomManager.INSTANCE.getLevel(),
          score,
          isNanXing, fromIndex,
        )
      }
    }
  }

  override fun showSendText(roomId: String) {
    val manager: VoiceRoomHatManager? = view!!.getVoiceRoomHatManager()
    if (manager != null) {
      // Example: a hatBidList of "a,b" gives two bids. An empty string splits into one blank
      // entry, which applyHatBids treats as an empty hat.
      manager.loadHatBids(
        roomId,
        { info: FavorRoomInfoEntity ->
          info.favorRoom?.hatBidList?.split(",")?.let { applyHatBids(it) }
        },
      )
    }
  }

  /**
   * Sends the given stage operation with the current level, a fixed 0 as the third argument, and
   * the room id. An error message or a non-zero response code is shown as the hat name.
   */
  fun requestFavorRound(operateType: Int) {
    val disposable = RxUtils.subscribe(
      voiceHallBusiness.changeMakeFriendsStage(
        operateType,
        MakeFriendRoomManager.INSTANCE.getLevel(),
        0,
        VoiceRoomManager.getRoomInfoManager().getRoomId(),
      ),
      { e: Throwable ->
        Logger2.error(logTag, e.message ?: "")
        view!!.showHatName(e.message ?: "")
      },
      null,
      { it: ApiResponse<String> ->
        if (it.code != 0) {
          view!!.showHatName(it.msg)
        }
      },
    )
    // Registered so the base presenter tracks this request's lifetime, as every request here does.
    addDisposable(DisposableWrapper(disposable))
  }

  /**
   * The host online or a super manager gets a refreshed hat, and everyone else gets it cleared.
   */
  fun getHeadSetReceiver() {
    if (VoiceRoomManager.getRoomInfoManager().isHostOnline()) {
      view!!.refreshHat()
    } else if (VoiceRoomManager.getRoomInfoManager().isSuperManager()) {
      view!!.refreshHat()
    } else {
      view!!.clearHat()
    }
  }

  /**
   * The result is ignored. Only errors are logged.
   */
  fun registerHeadSetReceiver() {
    val roomId = VoiceRoomManager.getRoomInfoManager().getRoomId()
    val disposable: Disposable = voiceHallBusiness.sendMakeFriendsAction(
      roomId,
      MakeFriendRoomManager.INSTANCE.getLevel(),
    ).subscribe({ }, { e: Throwable -> Logger2.error(logTag, e.message ?: "") })
    addDisposable(DisposableWrapper(disposable))
  }

  /**
   * Publishing is only attempted in mode 3. In any other mode the user sees a message and no
   * request is sent.
   */
  fun registerRoomEvents() {
    val mode = MakeFriendRoomManager.INSTANCE.getMode()
    if (mode != 3) {
      view!!.showHatName("只有在公布心动环节才能公布嘉宾的心动选择")
      return
    }
    val disposable = RxUtils.subscribe(
      voiceHallBusiness.publishMakeFriendsResult(
        MakeFriendRoomManager.INSTANCE.getLevel(),
        VoiceRoomManager.getRoomInfoManager().getRoomId(),
      ),
      { e: Throwable ->
        Logger2.error(
          logTag,
          e.message ?: ""
        )
        view!!.showHatName(e.message ?: "")
      },
      null,
      { it: ApiResponse<String> ->
        if (it.code != 0) {
          Logger2.error(logTag, it.msg ?: "")
          view!!.showHatName(it.msg ?: "")
        }
      },
    )
    addDisposable(DisposableWrapper(disposable))
  }

  fun startRound(roundId: Int, restart: Boolean) {
    // The restart flag goes to the service as 1 or 0. The operation type is fixed at 1 and roundId
    // is passed as given, not the stored level.
    val restartFlag = if (restart) 1 else 0
    val disposable = RxUtils.subscribe(
      voiceHallBusiness.changeMakeFriendsStage(
        1,
        roundId,
        restartFlag,
        VoiceRoomManager.getRoomInfoManager().getRoomId(),
      ),
      { e: Throwable ->
        if (e is DataRuntimeException && e.getCode() == 1024) {
          // Code 1024 arriving as an exception hands the restart dialog and roundId to the view,
          // and the error is logged either way.
          view!!.showHatItem(restartDialogBuilder, roundId)
        }
        Logger2.error(logTag, e.message)
      },
      null,
      { it: ApiResponse<String> ->
        if (it.code == 1024) {
          view!!.showHatItem(restartDialogBuilder, roundId)
        } else if (it.code != 0) {
          Logger2.error(logTag, it.msg)
        }
      },
    )
    addDisposable(DisposableWrapper(disposable))
  }

  /**
   * Branches by role. The host online refreshes, a super manager opens the panel only when neither
   * queued nor seated, and others get the panel opened then closed, or stopped and removed. All
   * paths end in showHatList.
   */
  fun sendStatistics() {
    val orderUserCount = VoiceRoomManager.getRoomInfoManager().getOrderUserCount()
    val isInOrderList = VoiceRoomManager.getRoomInfoManager().isInOrderList(
      SkeletonDI.appCmp().accountManager.accountBid,
    )
    if (VoiceRoomManager.getRoomInfoManager().isHostOnline()) {
      view!!.stopHatTimer()
      view!!.removeHat(orderUserCount)
      view!!.refreshHat()
    } else if (VoiceRoomManager.getRoomInfoManager().isSuperManager()) {
      // Open the panel only when the user is neither in the order list nor on a seat. Otherwise
      // only the timer stops.
      if (!isInOrderList && !isInSeatPlugin()) {
        view!!.openHatPanel()
      } else {
        view!!.stopHatTimer()
      }
      view!!.removeHat(orderUserCount)
      view!!.refreshHat()
    } else {
      // Unlike the super manager branch, the hat is removed here only for users who are queued or
      // seated, and the hat always ends cleared.
      if (!isInOrderList && !isInSeatPlugin()) {
        view!!.openHatPanel()
        view!!.closeHatPanel()
      } else {
        view!!.stopHatTimer()
        view!!.removeHat(orderUserCount)
      }
      view!!.clearHat()
    }
    view!!.showHatList()
  }

  /**
   * A seated guest goes through the favor choice rules, and anyone else gets the member's operate
   * action.
   */
  fun onMemberSelected(member: VoiceRoomOperateEntity, seatIndex: Int) {
    if (isInSeatPlugin()) {
      val myBid = SkeletonDI.appCmp().accountManager.accountBid
      // A guest who already has a favor choice recorded cannot choose again.
      if (roomManager?.hasFavorBid(myBid) == true) {
        return
      }
      // seatIndex must be in the same slot array as the caller's own side. A caller on neither
      // side is always refused.
      if (!canSelectSeat(seatIndex)) {
        view!!.showHatName("请选择心动对象")
        return
      }
      // Defaults to false when unset, so the confirm dialog is shown until the preference becomes
      // true.
      val isNotRemain = SkeletonDI.appCmp().preferenceManager
        .get(notRemainFavorKey, false)
      if (isNotRemain) {
        chooseFavor(member.getRoomMemberEntity().bid)
      } else {
        view!!.showHatOwner(
          member.getRoomMemberEntity().bid,
          chooseFavorDialogBuilder,
        )
      }
    } else {
      view!!.setHatOperate(member)
    }
  }

  private fun canSelectSeat(seatIndex: Int): Boolean {
    return if (isSelfInBlueSeats()) {
      blueSeatIndexes.contains(seatIndex)
    } else if (isSelfInRedSeats()) {
      redSeatIndexes.contains(seatIndex)
    } else {
      false
    }
  }

  fun chooseFavor(bid: String) {
    val selfIndex = getSeatIndex(SkeletonDI.appCmp().accountManager.accountBid)
    val bidIndex = getSeatIndex(bid)
    // Both the caller and the target must be seated, because getSeatIndex returns a negative value
    // otherwise.
    if (selfIndex < 0 || bidIndex < 0) {
      return
    }
    // Both seat indexes are sent plus one. Example: seats 3 and 6 go out as 4 and 7.
    val disposable = RxUtils.subscribe(
      voiceHallBusiness.chooseUserAsPartner(
        bid,
        MakeFriendRoomManager.INSTANCE.getLevel(),
        VoiceRoomManager.getRoomInfoManager().getRoomId(),
        selfIndex + 1,
        bidIndex + 1,
      ),
      { e: Throwable ->
        Log.e("PPTing", e.message)
      },
      null,
      { it: ApiResponse<String> ->
        if (it.code != 0) {
          Log.e("PPTing", it.msg)
          view!!.showHatName(it.msg)
        }
      },
    )
    addDisposable(DisposableWrapper(disposable))
  }

  /**
   * Both ids must be non-empty, and the favor link is stored before any drawing.
   */
  override fun showSendMessage(messageType: Int, bid: String, chooseBid: String) {
    if (TextUtils.isEmpty(bid)) {
      return
    }
    if (TextUtils.isEmpty(chooseBid)) {
      return
    }
    roomManager?.updateFavorBid(bid, chooseBid)
    // The host or privileged viewer draws the link between the two seats, but only when both
    // indexes are above 0.
    if (isMatchRoomMode()) {
      val fromIndex = getSeatIndex(bid)
      val toIndex = getSeatIndex(chooseBid)
      if (fromIndex > 0 && toIndex > 0) {
        view!!.updateHatSlot(fromIndex, toIndex)
      }
    } else if (isInSeatPlugin()) {
      // A seated guest only reacts to their own choice, pointing the hat at the chosen seat.
      if (TextUtils.equals(bid, SkeletonDI.appCmp().accountManager.accountBid)) {
        val index: Int = getSeatIndex(chooseBid)
        if (index > 0) {
          view!!.setHatPosition(index)
        }
      }
    }
  }

  /**
   * Rebuilds favor indicators for the current mode. A seated guest sees only their own link and
   * selection, host or privileged viewers see all eight guest seats, and everyone else has the
   * list hidden.
   */
  override fun showEmptyState() {
    if (isMatchRoomMode() || isInSeatPlugin()) {
      if (isInSeatPlugin()) {
        val selfBid: String = getFavorBid(SkeletonDI.appCmp().accountManager.accountBid)
        val index: Int = getSeatIndex(selfBid)
        if (!TextUtils.isEmpty(selfBid) && index > 0) {
          view!!.setHatPosition(index)
        } else {
          view!!.hideHatList()
        }
        // Mode 2 recomputes selectable and disabled slots. Mode 3 keeps own-side slots minus the
        // chosen one.
        when (MakeFriendRoomManager.INSTANCE.getMode()) {
          2 -> updateSeatSelection()
          3 -> refreshSeatSelection(index)
          else -> {}
        }
      } else if (isMatchRoomMode()) {
        // getSeats() must hold at least ten entries, or subList(2, 10) throws.
        val seatPlugin: SeatPlugin = CoreProxy.getService(SeatPlugin::class.java)
        var seatIndex = 0
        // seatIndex counts 0 to 7 across the guest seats, so seatIndex + 2 converts it back to the
        // absolute seat the view expects.
        for (seat in seatPlugin.getSeats().subList(2, 10)) {
          val entity: VoiceRoomOperateEntity? =
            VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seat.uid)
          // A seat with a negative uid or no known member is drawn as unlinked.
          if (seat.uid < 0 || entity == null) {
            view!!.setHatIndex(seatIndex + 2)
          } else {
            val favorBid: String = getFavorBid(entity.getRoomMemberEntity().bid)
            val favorIndex: Int = getSeatIndex(favorBid)
            // A favor target who is no longer seated (index 0 or less) falls back to the unlinked
            // look.
            if (!TextUtils.isEmpty(favorBid) && favorIndex > 0) {
              view!!.updateHatSlot(seatIndex + 2, favorIndex)
            } else if (!TextUtils.isEmpty(favorBid)) {
              view!!.setHatIndex(seatIndex + 2)
            } else {
              // A seated guest with no choice shows a countdown in mode 2 and an added hat in mode
              // 3.
              when (MakeFriendRoomManager.INSTANCE.getMode()) {
                2 -> view!!.setCountdown(seatIndex + 2)
                3 -> view!!.addHat(seatIndex + 2)
                else -> {}
              }
            }
          }
          seatIndex++
        }
      }
    } else {
      view!!.hideHatList()
    }
  }

  /**
   * Despite the name, collects the absolute seat indexes of seated members who have not chosen
   * anyone yet. Example: guests at seats 3 and 7 with no choice give [3, 7].
   */
  private fun collectEmptySeats(): List<Int> {
    val list: MutableList<Int> = ArrayList()
    val seatPlugin: SeatPlugin = CoreProxy.getService(SeatPlugin::class.java)
    for (seat in seatPlugin.getSeats().subList(2, 10)) {
      val entity: VoiceRoomOperateEntity? =
        VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seat.uid)
      val favorBid = getFavorBid(entity?.getRoomMemberEntity()?.bid)
      // getFavorBid returns an empty string for a null bid, so a missing entity yields "" here and
      // then fails the entity check.
      if (seat.uid >= 0 && entity != null && TextUtils.isEmpty(favorBid)) {
        val index = getSeatIndex(entity.getRoomMemberEntity().bid)
        if (index > 0) {
          list.add(index)
        }
      }
    }
    Log.d("MakeFriendRoomPresenter", list.toString())
    return list
  }

  override fun showSendDetail(
    messageType: Int,
    bid: String,
    score: Int,
    scoreFormat: String,
    time: Long
  ) {
    roomManager?.updateFavorScore(bid, score, scoreFormat, time)
    val index: Int = getSeatIndex(bid)
    // The style index is looked up even when the seat is not shown.
    val styleIndex: Int = MakeFriendRoomManager.INSTANCE.findScoreStyleIndex(score)
    if (index > 0) {
      view!!.showHatMessage(index, styleIndex, scoreFormat)
    }
  }

  /**
   * Refreshes favor data through roomManager when present, and always starts the hat animation.
   */
  override fun showSendStatus(messageType: Int) {
    roomManager?.refreshFavor()
    view!!.startHatAnim()
  }

  override fun showSendRecord(
    messageType: Int,
    bid: String,
    toBid: String,
    toBidScore: Int,
    toBidScoreFormat: String,
    time: Long,
    hatBidList: List<String>
  ) {
    roomManager?.updateFavorScore(toBid, toBidScore, toBidScoreFormat, time)
    // Updates the target's score first, so applyHatBids reads the new favorScore.
    applyHatBids(hatBidList)
  }

  /**
   * The mode is stored before dispatching so that showEmptyState sees the new stage. Stage 1
   * re-enables the hat and hides favor marks.
   */
  override fun showSendResult(messageType: Int, roundStage: Int, remainingTime: Int) {
    MakeFriendRoomManager.INSTANCE.setMode(roundStage)
    when (roundStage) {
      2 -> refreshSeats(remainingTime)
      3 -> resetRound()
      1 -> {
        view!!.enableHat()
        roomManager?.hideFavor()
      }
      else -> {}
    }
  }

  override fun hideSendStatus(roundId: Int) {
    val matchesFlowable = voiceHallBusiness.getFavorRoomMatchList(
      VoiceRoomManager.getRoomInfoManager().getRoomId(),
      roundId,
    )
    // Errors are swallowed by the empty handler, and an empty list does nothing.
    val disposable = RxUtils.subscribe(matchesFlowable, { }, null) { it: List<FavorRoomMatchEntity> ->
      if (it.isNotEmpty()) {
        // Every match is posted as a chat message, but only type 2 matches are passed to
        // showFavorMatches.
        sendMatchMessages(it)
        val list: MutableList<FavorRoomMatchEntity> = java.util.ArrayList()
        val iterator = it.iterator()
        while (iterator.hasNext()) {
          val match = iterator.next()
          if (match.type == 2) {
            list.add(match)
          }
        }
        if (list.isNotEmpty()) {
          view?.showFavorMatches(list.toMutableList())
        }
      }
    }
    this.addDisposable(DisposableWrapper(disposable))
  }

  /**
   * Order matters. The level and timer are set first, then seated-guest selection and match
   * countdowns, and showEmptyState runs last, so its per-seat state wins.
   */
  private fun refreshSeats(remainingTime: Int) {
    view!!.setHatLevel(remainingTime)
    if (isInSeatPlugin()) {
      updateSeatSelection()
    }
    if (isMatchRoomMode()) {
      // Each guest who has not chosen gets a countdown on their absolute seat.
      val iterator = collectEmptySeats().iterator()
      while (iterator.hasNext()) {
        val seatIndex = iterator.next()
        view!!.setCountdown(seatIndex)
      }
    }
    showEmptyState()
  }

  /**
   * Ends the round on the view, then redraws favor state, which in mode 3 uses
   * refreshSeatSelection.
   */
  private fun resetRound() {
    view!!.finishHatRound()
    showEmptyState()
  }

  /**
   * Returns the absolute seat from the room info manager. Callers treat a negative value as not
   * seated.
   */
  private fun getSeatIndex(bid: String): Int {
    return VoiceRoomManager.getRoomInfoManager().getSeatStatusOf(bid)
  }

  /**
   * True only for a user on a seat while the host is not online, so it is never true together with
   * the host-online case of isMatchRoomMode.
   */
  private fun isInSeatPlugin(): Boolean {
    return CoreProxy.getService(SeatPlugin::class.java).containsUser(AppUtils.getUid()) &&
            !VoiceRoomManager.getRoomInfoManager().isHostOnline()
  }

  /**
   * Returns the id this member chose, or an empty string when the member id is null or empty, or
   * when no favor entry or choice exists.
   */
  private fun getFavorBid(bid: String?): String {
    if (TextUtils.isEmpty(bid)) {
      return ""
    }
    val favorInfo: FavorInfoEntity? = VoiceRoomManager.getRoomInfoManager().getFavorMembers()[bid ?: return ""]
    return favorInfo?.favorBid ?: ""
  }

  /**
   * The host online, or a privileged user who is not on a seat, sees every guest's links.
   */
  private fun isMatchRoomMode(): Boolean {
    return VoiceRoomManager.getRoomInfoManager().isHostOnline() ||
            (VoiceRoomManager.getRoomInfoManager().isPrivileged() &&
                    !CoreProxy.getService(SeatPlugin::class.java).containsUser(AppUtils.getUid()))
  }

  /**
   * Looks only at slots on the caller's side. Empty seats, unknown members and the caller go into
   * hatIds, other members are disabled unless they are the caller's current choice, and that
   * choice goes into neither list.
   */
  private fun updateSeatSelection() {
    val disables: MutableList<Int> = ArrayList()
    val hatIds: MutableList<Int> = ArrayList()
    val selfBid = SkeletonDI.appCmp().accountManager.accountBid
    val selfFavorBid = getFavorBid(selfBid)
    var index = 0
    val iterator = CoreProxy.getService(SeatPlugin::class.java).getSeats().subList(2, 10).iterator()
    while (iterator.hasNext()) {
      val seat: SeatInfo = iterator.next()
      val entity: VoiceRoomOperateEntity? =
        VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seat.uid)
      if (isSelfInBlueSeats() && blueSeatIndexes.contains(index)) {
        // This check uses uid <= 0, while the other seat loops treat only negative uids as empty.
        if (seat.uid <= 0 || entity == null || entity.getRoomMemberEntity().bid == selfBid) {
          hatIds.add(index)
        } else if (entity.getRoomMemberEntity().bid != selfFavorBid) {
          disables.add(index)
        }
      }
      if (isSelfInRedSeats() && redSeatIndexes.contains(index)) {
        if (seat.uid <= 0 || entity == null || entity.getRoomMemberEntity().bid == selfBid) {
          hatIds.add(index)
        } else if (entity.getRoomMemberEntity().bid != selfFavorBid) {
          disables.add(index)
        }
      }
      ++index
    }
    view!!.setHatList(disables)
    view!!.setHatIds(hatIds)
  }

  /**
   * True when the caller's absolute seat minus 2 is a blue slot. An unseated caller gives a
   * negative value and is on neither side.
   */
  private fun isSelfInBlueSeats(): Boolean {
    val selfBid: String = SkeletonDI.appCmp().accountManager.accountUserInfo.bid
    val myIndex: Int = getSeatIndex(selfBid)
    return blueSeatIndexes.contains(myIndex - 2)
  }

  private fun isSelfInRedSeats(): Boolean {
    val selfBid: String = SkeletonDI.appCmp().accountManager.accountUserInfo.bid
    val myIndex: Int = getSeatIndex(selfBid)
    return redSeatIndexes.contains(myIndex - 2)
  }

  /**
   * favorIndex is an absolute seat. Its slot is removed from whichever array holds it, and only
   * the caller's side is sent.
   */
  private fun refreshSeatSelection(favorIndex: Int) {
    val hatIds: MutableList<Int> = blueSeatIndexes.toMutableList()
    val disables: MutableList<Int> = redSeatIndexes.toMutableList()
    if (favorIndex > 0) {
      // remove takes a value here, not a position. Example: favorIndex 6 gives slot 4, which turns
      // the blue list into [0, 1, 5].
      hatIds.remove(favorIndex - 2)
      disables.remove(favorIndex - 2)
    }
    // A caller who is not on the blue side, including one on neither side, gets the red list.
    view!!.setHatIds(if (isSelfInBlueSeats()) hatIds else disables)
  }

  private fun sendMatchMessages(list: List<FavorRoomMatchEntity>) {
    Logger2.info("配对数据", SkeletonDI.appCmp().jsonParser.toJson(list))
    for (entity in list) {
      val wrap = VoiceRoomCustomMessageWrap()
      wrap.setNeedToShow(true)
      wrap.setToSendNotify(false)
      wrap.setFavorRoomMatchEntity(entity)
      // Each match is added through the operate manager as message type 1001018, flagged to be
      // shown without a send notification.
      getOperateManager()?.addMessage(1001018, wrap)
    }
  }

  /**
   * Runs operation 20 on the caller's own operate entity and does nothing when the caller has
   * none.
   */
  fun getTalkMode2() {
    val operateEntity: VoiceRoomOperateEntity? = VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()
    if (operateEntity != null) {
      getOperateManager()?.operationExecute(
        20,
        operateEntity,
        params = null,
        extra = null,
        callback = { code: Int, msg: String ->
          // the code carries the operation type (code / 10000) and its result (code % 10000)
          val operateType = code / 10000
          val result = code % 10000
          if (operateType == 20 && result != 0) {
            // Example: a code of 200003 splits into type 20 and result 3, so msg is shown as a
            // toast.
            view!!.showToast(msg)
          }
        },
      )
    }
  }

  /**
   * Shows four match entries, each built with the account's own user info on both ends, and makes
   * no request.
   */
  fun getRoomMembersOnline() {
    val info: BaseUserInfo = SkeletonDI.appCmp().accountManager.accountUserInfo
    val list: MutableList<FavorRoomMatchEntity> = ArrayList()
    list.add(FavorRoomMatchEntity(info, info, 2, 3))
    list.add(FavorRoomMatchEntity(info, info, 2, 2))
    list.add(FavorRoomMatchEntity(info, info, 2, 4))
    list.add(FavorRoomMatchEntity(info, info, 2, 1))
    view?.showFavorMatches(list)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Runs after the base cleanup, and also covers the pending 300 ms hat-bid task.
    threadManager.cancelAll()
  }

  companion object {
    /**
     * Tag used for request error logs across this presenter.
     */
    const val logTag = "PPTing"
    /**
     * Preference key read as a boolean in onMemberSelected. When it is true, a favor choice is
     * sent without the confirm dialog.
     */
    const val notRemainFavorKey = "KEY_IS_VOICE_ROOM_SET_NOT_REMAIN_TO_CHOOSE_FAVOR"
  }
}
