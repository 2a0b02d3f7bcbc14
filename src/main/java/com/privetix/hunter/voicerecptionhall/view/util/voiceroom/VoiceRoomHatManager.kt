package com.privetix.hunter.voicerecptionhall.view.util.voiceroom

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import com.privetix.hunter.voicerecptionhall.view.util.voiceroom.hat.Hat
import com.privetix.hunter.voicerecptionhall.view.util.voiceroom.hat.Team
import com.privetix.hunter.voicerecptionhall.view.widget.FakeSeatView
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomInfoEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.DensityUtils
import unnamed.Logger2

/**
 * The hats of the make-friend room: the male and the female guest with the most heart points each
 * wear a hat (its level follows the points, Hat). A hat sits over its holder's seat in the page's
 * root view and jumps to the new holder's seat when the holder changes. `seats` holds the eight
 * guest seats by their position (0..7, seat 2..9). Written from MakeFriendVoiceRoomFragment and
 * its presenter (RoomPresenter).
 */
class VoiceRoomHatManager(
    private val context: Context,
    private val root: ViewGroup,
    private val seats: SparseArray<FakeSeatView>
) {

    private val hats = HashMap<Team, ImageView>()
    private val hatSeats = HashMap<Team, Int>()
    private var showing = true
    private var enabled = true
    private var loading: Disposable? = null

    /** The hats show (the seat rows are shown). */
    fun show() {
        showing = true
        refreshVisibility()
    }

    /** The hats hide with the seat rows. */
    fun hide() {
        showing = false
        refreshVisibility()
    }

    /** The hats may show (a new round starts) or not. */
    fun enable(enable: Boolean) {
        enabled = enable
        refreshVisibility()
    }

    /** Whether the hats can be operated (taps reach them). */
    fun setHatEnabled(enable: Boolean) {
        for (hat in hats.values) {
            hat.isEnabled = enable
        }
    }

    /** No one holds a hat (empty) any more. */
    fun setHatEmpty(empty: Boolean) {
        if (empty) {
            hatSeats.clear()
            refreshVisibility()
        }
    }

    /**
     * The male (isMale) or female hat goes to the guest on seat position `seatIndex` (0..7) with
     * `score` heart points; `round` is the round the points were gained in.
     */
    fun setHatData(round: Int, score: Int, isMale: Boolean, seatIndex: Int) {
        val seat = seats.get(seatIndex) ?: return
        val team = if (isMale) Team.BLUE else Team.RED
        val prefix = if (isMale) "MALE" else "FEMALE"
        val level = Hat.values().firstOrNull { it.name.startsWith(prefix) && score >= it.minValue && score <= it.maxValue }
        Logger2.info("VoiceRoomHatManager", "round $round ${team.name} score $score seat $seatIndex hat ${level?.name}")
        if (level == null) {
            hatSeats.remove(team)
            refreshVisibility()
            return
        }
        val hat = hats.getOrPut(team) {
            ImageView(context).also {
                val size = DensityUtils.dpToPx(context, 24f)
                root.addView(it, ViewGroup.LayoutParams(size, size))
            }
        }
        hat.setImageResource(level.resId)
        val jump = hatSeats[team] != null && hatSeats[team] != seatIndex && hat.visibility == View.VISIBLE
        hatSeats[team] = seatIndex
        refreshVisibility()
        seat.post { placeOver(hat, seat.getSeatView(), jump) }
    }

    /** Loads the room's hat holders (the bids in favorRoom.hatBidList) and hands them to `callback`. */
    fun loadHatBids(roomId: String, callback: (FavorRoomInfoEntity) -> Unit) {
        loading?.dispose()
        loading = VoiceHallBusiness.getInstance().getMakeFriendRoomInfo(roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback(it) }, { Logger2.error("VoiceRoomHatManager", it.message ?: "") })
    }

    private fun placeOver(hat: ImageView, seat: View, animate: Boolean) {
        val rootPos = IntArray(2)
        val seatPos = IntArray(2)
        root.getLocationInWindow(rootPos)
        seat.getLocationInWindow(seatPos)
        val x = (seatPos[0] - rootPos[0] + (seat.width - hat.layoutParams.width) / 2).toFloat()
        val y = (seatPos[1] - rootPos[1] - hat.layoutParams.height / 2).toFloat()
        if (animate) {
            hat.animate().x(x).y(y).setDuration(500).start()
        } else {
            hat.x = x
            hat.y = y
        }
    }

    private fun refreshVisibility() {
        for ((team, hat) in hats) {
            hat.visibility = if (showing && enabled && hatSeats[team] != null) View.VISIBLE else View.GONE
        }
    }
}
