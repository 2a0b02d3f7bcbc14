/*
 * Binds the first three entries of a rank list into a fixed three-seat podium layout. convert
 * looks up every seat's views, picks the background from rankType, then fills seats one, two and
 * three on their own. A seat with an entry at its index gets a portrait, a name, score text, up to
 * three sponsor portraits, a voice-room badge and a click handler. A seat without one gets a
 * placeholder. Tapping a filled seat's portrait enters that entry's voice room if it has one;
 * otherwise it may pass the user's bid to delegateCallback.onTitleChanged.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.privetix.renvilin.ranklistlib.R
import com.privetix.renvilin.ranklistlib.entity.RankListTabItemBean

/**
 * rankType is a var, so changing it only changes the background on the next convert call; callback
 * goes straight to the RankListTabDelegate constructor.
 */
class TopThreeRankDelegate(var rankType: Int, callback: RankListView) :
    RankListTabDelegate(callback) {

    /**
     * One border width is shared by all nine sponsor portraits and passed, with the context and a
     * seat colour, to ImageOptions.borderedCircleOptions.
     */
    private val borderWidth = 1.5f
    /**
     * The border colours are #AARRGGBB strings with full alpha: gold for seat one, silver for seat
     * two, bronze for seat three.
     */
    private val goldBorderColor = "#FFFBD25C"
    private val silverBorderColor = "#FFB1B3CF"
    private val bronzeBorderColor = "#FFDBA46E"

    /**
     * This delegate handles only items whose itemType is 2, whatever the position.
     */
    override fun isForViewType(item: RankListTabItemBean, position: Int) = item.itemType == 2

    override fun getItemViewLayoutId(): Int  = R.layout.delegate_rank_list_tab_now_top_three


    /**
     * Sets every seat's views on both the filled and the placeholder branch, so no visibility,
     * text or listener from an earlier bind is left behind.
     */
    override fun convert(holder: ViewHolder, t: RankListTabItemBean, i: Int) {
        // The list size alone decides which seats are filled. For example, size 1 fills seat one
        // and shows placeholders in seats two and three. Size 5 fills all three seats and ignores
        // entries from index 3 on.
        val rankList = t.rankList

        val ivThisTOp1Head = holder.getView<ImageView>(R.id.iv_this_top_1_head)
        val iv1Sponsor1 = holder.getView<ImageView>(R.id.iv_this_top_1_sponsor_1)
        val iv1Sponsor2 = holder.getView<ImageView>(R.id.iv_this_top_1_sponsor_2)
        val iv1Sponsor3 = holder.getView<ImageView>(R.id.iv_this_top_1_sponsor_3)
        val tvThisTop1Name = holder.getView<TextView>(R.id.tv_this_top_1_name)
        val tvThisTop1Mark = holder.getView<TextView>(R.id.tv_this_top_1_mark)
        val v1Blank = holder.getView<View>(R.id.v_blank_1)

        val ivThisTOp2Head = holder.getView<ImageView>(R.id.iv_this_top_2_head)
        val iv2Sponsor1 = holder.getView<ImageView>(R.id.iv_this_top_2_sponsor_1)
        val iv2Sponsor2 = holder.getView<ImageView>(R.id.iv_this_top_2_sponsor_2)
        val iv2Sponsor3 = holder.getView<ImageView>(R.id.iv_this_top_2_sponsor_3)
        val tvThisTop2Name = holder.getView<TextView>(R.id.tv_this_top_2_name)
        val tvThisTop2Mark = holder.getView<TextView>(R.id.tv_this_top_2_mark)
        val v2Blank = holder.getView<View>(R.id.v_blank_2)

        val ivThisTOp3Head = holder.getView<ImageView>(R.id.iv_this_top_3_head)
        val iv3Sponsor1 = holder.getView<ImageView>(R.id.iv_this_top_3_sponsor_1)
        val iv3Sponsor2 = holder.getView<ImageView>(R.id.iv_this_top_3_sponsor_2)
        val iv3Sponsor3 = holder.getView<ImageView>(R.id.iv_this_top_3_sponsor_3)
        val tvThisTop3Name = holder.getView<TextView>(R.id.tv_this_top_3_name)
        val tvThisTop3Mark = holder.getView<TextView>(R.id.tv_this_top_3_mark)
        val v3Blank = holder.getView<View>(R.id.v_blank_3)

        val voiceRoomLayout = holder.getView<FrameLayout>(R.id.voice_room_fl)
        val voiceRoomLive = holder.getView<ImageView>(R.id.iv_voice_room_live)

        val voiceRoomTwoLayout = holder.getView<FrameLayout>(R.id.voice_room_two_fl)
        val voiceRoomTwoLive = holder.getView<ImageView>(R.id.iv_voice_room_two_live)
        val voiceRoomThreeLayout = holder.getView<FrameLayout>(R.id.voice_room_three_fl)
        val voiceRoomThreeLive = holder.getView<ImageView>(R.id.iv_voice_room_three_live)



        val ivNowTopThreeBg = holder.getView<ImageView>(R.id.iv_now_top_three_bg)

        // Background depends on the rank tab type
        val topThreeBg = when (rankType) {
            // rankType 1 picks the total background and 3 the order background; any other value,
            // such as 0 or 2, falls to the gift background.
            1 -> R.drawable.rank_list_bg_rank_this_top_three_total
            3 -> R.drawable.rank_list_bg_rank_this_top_three_order
            else -> R.drawable.rank_list_bg_rank_this_top_three_gift
        }
        ivNowTopThreeBg.setImageResource(topThreeBg)
        // This itemView context is used only to build the border options; the placeholder text and
        // the voice-room cast read holder.context instead.
        val context = holder.itemView.context
        if (rankList.size >= 1) {
            with(SkeletonDI.appCmp().imageLoader) {
                // A null user gives a null URL, which is still handed to the image loader with the
                // white-border options.
                displayUrlWithOptions(rankList[0].user?.getPortraitUrl(3), ivThisTOp1Head, ImageOptions.whiteBorderDefaultOptions())
            }

            tvThisTop1Name.text = rankList[0].user?.nickname


            tvThisTop1Mark.visibility = View.GONE
            // The blank spacer is hidden for a real entry and shown only in the placeholder
            // branch.
            v1Blank.visibility = View.GONE

            val topOne = rankList[0].rank
            tvThisTop1Mark.text = topOne?.showValueText

            var sponsorList = topOne?.threePortraits

            // Each sponsor view is shown, and loaded, only when the list has at least that many
            // items. For example, two portraits show sponsors one and two and hide the third.
            // Items past the third are never read.
            if (sponsorList != null) {
                iv1Sponsor1.visibility = if (sponsorList.size >= 1) View.VISIBLE else View.GONE
                if (sponsorList.size >= 1) {
                    with(SkeletonDI.appCmp().imageLoader) {
                        displayUrlWithOptions(sponsorList.getOrNull(0), iv1Sponsor1, ImageOptions.borderedCircleOptions(context, borderWidth, goldBorderColor))
                    }
                }
                iv1Sponsor2.visibility = if (sponsorList.size >= 2) View.VISIBLE else View.GONE
                if (sponsorList.size >= 2) {
                    with(SkeletonDI.appCmp().imageLoader) {
                        displayUrlWithOptions(sponsorList.getOrNull(1), iv1Sponsor2, ImageOptions.borderedCircleOptions(context, borderWidth, goldBorderColor))
                    }
                }
                iv1Sponsor3.visibility = if (sponsorList.size >= 3) View.VISIBLE else View.GONE
                if (sponsorList.size >= 3) {
                    with(SkeletonDI.appCmp().imageLoader) {
                        displayUrlWithOptions(sponsorList.getOrNull(2), iv1Sponsor3, ImageOptions.borderedCircleOptions(context, borderWidth, goldBorderColor))
                    }
                }
            } else {
                // A null portrait list hides all three sponsor views rather than keeping those
                // from an earlier bind.
                iv1Sponsor1.visibility = View.GONE
                iv1Sponsor2.visibility = View.GONE
                iv1Sponsor3.visibility = View.GONE
            }
            // The badge follows only whether voiceRoom is non-null; its icon is loaded through the
            // image loader rather than with setImageResource.
            if(rankList[0].voiceRoom != null){
                voiceRoomLayout.visibility = View.VISIBLE
                SkeletonDI.appCmp().imageLoader.displayImage(R.drawable.voiceroom_icon_people_count_1, voiceRoomLive)
            }else {
                voiceRoomLayout.visibility = View.GONE
            }

            // The lambda captures rankList and reads rankList[0] again when tapped, so it acts on
            // whatever that list holds at tap time.
            ivThisTOp1Head.setOnClickListener {
                // A voice room takes priority: when one exists, the allowClick and bid path below
                // is never reached.
                if(rankList[0].voiceRoom != null){
                    rankList[0].voiceRoom?.let {
                        // holder.context must be an Activity, or the cast below throws
                        // ClassCastException.
                        SkeletonDI.appCmp().voiceRoomManager.enterVoiceRoomByEntity(
                            holder.context as Activity,
                            it,
                            rankList[0].voiceRoom?.presenterBid?:"",
                            TopOneVoiceRoomCallback,
                            0,
                            0
                        )
                    }


                }else {

                    // The bid is reported only when rank is non-null, allowClick is exactly 1 and
                    // bid is non-null and non-empty; in every other case the tap does nothing.
                    rankList[0].rank?.let { rank ->
                        if (rank.allowClick == 1) {
                            rankList[0].user?.bid?.also {id ->
                                if(id.isNotEmpty()) {
                                    delegateCallback.onTitleChanged(id)
                                }
                            }
                        }
                    }
                }
            }
        } else {

            // The placeholder sets the default portrait directly, without the image loader, and
            // takes the seat label from a string resource.
            ivThisTOp1Head.setImageResource(R.drawable.ic_renvilin_user_rank_default)
            tvThisTop1Name.text = holder.context.resources.getString(R.string.rank_list_seat)
            tvThisTop1Mark.visibility = View.GONE
            v1Blank.visibility = View.VISIBLE

            iv1Sponsor1.visibility = View.GONE
            iv1Sponsor2.visibility = View.GONE
            iv1Sponsor3.visibility = View.GONE
            // Clearing the listener stops a tap on an empty seat from acting on an entry bound
            // before.
            ivThisTOp1Head.setOnClickListener(null)
            voiceRoomLayout.visibility = View.GONE
        }

        // Seat two repeats seat one's steps for rankList[1], using silver borders and
        // TopTwoVoiceRoomCallback.
        if (rankList.size >= 2) {
            with(SkeletonDI.appCmp().imageLoader) {
                displayUrlWithOptions(rankList[1].user?.getPortraitUrl(3), ivThisTOp2Head, ImageOptions.whiteBorderDefaultOptions())
            }
            tvThisTop2Name.text = rankList[1].user?.nickname


            tvThisTop2Mark.visibility = View.GONE
            v2Blank.visibility = View.GONE

            val topTwo = rankList[1].rank
            tvThisTop2Mark.text = topTwo?.showValueText

            // A null rank gives a null portrait list here, which leads to the branch that hides
            // all three sponsors.
            var sponsorList = topTwo?.threePortraits
            if (sponsorList != null) {

                // With three or more portraits all three sponsors are shown; with none, all three
                // are hidden even though the list itself is not null.
                iv2Sponsor1.visibility = if (sponsorList.size >= 1) View.VISIBLE else View.GONE
                if (sponsorList.size >= 1) {
                    with(SkeletonDI.appCmp().imageLoader) {
                        displayUrlWithOptions(sponsorList.getOrNull(0), iv2Sponsor1, ImageOptions.borderedCircleOptions(context, borderWidth, silverBorderColor))
                    }
                }
                iv2Sponsor2.visibility = if (sponsorList.size >= 2) View.VISIBLE else View.GONE
                if (sponsorList.size >= 2) {
                    with(SkeletonDI.appCmp().imageLoader) {
                        displayUrlWithOptions(sponsorList.getOrNull(1), iv2Sponsor2, ImageOptions.borderedCircleOptions(context, borderWidth, silverBorderColor))
                    }
                }
                iv2Sponsor3.visibility = if (sponsorList.size >= 3) View.VISIBLE else View.GONE
                if (sponsorList.size >= 3) {
                    with(SkeletonDI.appCmp().imageLoader) {
                        displayUrlWithOptions(sponsorList.getOrNull(2), iv2Sponsor3, ImageOptions.borderedCircleOptions(context, borderWidth, silverBorderColor))
                    }
                }
            } else {
                iv2Sponsor1.visibility = View.GONE
                iv2Sponsor2.visibility = View.GONE
                iv2Sponsor3.visibility = View.GONE
            }
            // This badge is independent of seat one's: each seat checks only its own entry's
            // voiceRoom.
            if(rankList[1].voiceRoom != null){
                voiceRoomTwoLayout.visibility = View.VISIBLE
                SkeletonDI.appCmp().imageLoader.displayImage(R.drawable.voiceroom_icon_people_count_1, voiceRoomTwoLive)
            }else {
                voiceRoomTwoLayout.visibility = View.GONE
            }
            ivThisTOp2Head.setOnClickListener {

                // When the voice room exists, a null presenterBid is replaced by an empty string
                // before the call.
                if(rankList[1].voiceRoom != null){
                    rankList[1].voiceRoom?.let {
                        SkeletonDI.appCmp().voiceRoomManager.enterVoiceRoomByEntity(
                            holder.context as Activity,
                            it,
                            rankList[1].voiceRoom?.presenterBid?:"",
                            TopTwoVoiceRoomCallback,
                            0,
                            0
                        )
                    }

                }else {

                    rankList[1].rank?.let { rank ->
                        if (rank.allowClick == 1) {
                            // id here is already non-null, so isNullOrEmpty acts the same as seat
                            // one's isNotEmpty check.
                            rankList[1].user?.bid?.also { id ->
                                if (!id.isNullOrEmpty()) {
                                    delegateCallback.onTitleChanged(id)
                                }
                            }
                        }
                    }
                }
            }
        } else {

            // Seat two's placeholder mirrors seat one's: default portrait, seat label, spacer
            // shown, sponsors, badge and listener cleared.
            ivThisTOp2Head.setImageResource(R.drawable.ic_renvilin_user_rank_default)
            tvThisTop2Name.text = holder.context.resources.getString(R.string.rank_list_seat)
            tvThisTop2Mark.visibility = View.GONE
            v2Blank.visibility = View.VISIBLE

            iv2Sponsor1.visibility = View.GONE
            iv2Sponsor2.visibility = View.GONE
            iv2Sponsor3.visibility = View.GONE
            ivThisTOp2Head.setOnClickListener(null)
            voiceRoomTwoLayout.visibility = View.GONE
        }

        // Seat three repeats the same steps for rankList[2], using bronze borders and
        // TopThreeVoiceRoomCallback.
        if (rankList.size >= 3) {
            with(SkeletonDI.appCmp().imageLoader) {
                displayUrlWithOptions(rankList[2].user?.getPortraitUrl(3), ivThisTOp3Head, ImageOptions.whiteBorderDefaultOptions())
            }
            tvThisTop3Name.text = rankList[2].user?.nickname

            tvThisTop3Mark.visibility = View.GONE
            v3Blank.visibility = View.GONE

            val topThree = rankList[2].rank
            tvThisTop3Mark.text = topThree?.showValueText


            // As in the other seats, only the rank's portrait list decides the sponsors; the user
            // object plays no part.
            var sponsorList = topThree?.threePortraits

            if (sponsorList != null) {
                // Each index is checked against size before getOrNull is called, so getOrNull
                // never runs past the end here.
                iv3Sponsor1.visibility = if (sponsorList.size >= 1) View.VISIBLE else View.GONE
                if (sponsorList.size >= 1) {
                    with(SkeletonDI.appCmp().imageLoader) {
                        displayUrlWithOptions(sponsorList.getOrNull(0), iv3Sponsor1, ImageOptions.borderedCircleOptions(context, borderWidth, bronzeBorderColor))
                    }
                }
                iv3Sponsor2.visibility = if (sponsorList.size >= 2) View.VISIBLE else View.GONE
                if (sponsorList.size >= 2) {
                    with(SkeletonDI.appCmp().imageLoader) {
                        displayUrlWithOptions(sponsorList.getOrNull(1), iv3Sponsor2, ImageOptions.borderedCircleOptions(context, borderWidth, bronzeBorderColor))
                    }
                }
                iv3Sponsor3.visibility = if (sponsorList.size >= 3) View.VISIBLE else View.GONE
                if (sponsorList.size >= 3) {
                    with(SkeletonDI.appCmp().imageLoader) {
                        displayUrlWithOptions(sponsorList.getOrNull(2), iv3Sponsor3, ImageOptions.borderedCircleOptions(context, borderWidth, bronzeBorderColor))
                    }
                }
            } else {
                iv3Sponsor1.visibility = View.GONE
                iv3Sponsor2.visibility = View.GONE
                iv3Sponsor3.visibility = View.GONE
            }
            // Only a non-null voiceRoom shows this badge; it says nothing about whether the tap
            // will go on to report a bid.
            if(rankList[2].voiceRoom != null){
                voiceRoomThreeLayout.visibility = View.VISIBLE
                SkeletonDI.appCmp().imageLoader.displayImage(R.drawable.voiceroom_icon_people_count_1, voiceRoomThreeLive)
            }else {
                voiceRoomThreeLayout.visibility = View.GONE
            }
            // The voice-room call and the bid report are exclusive: each tap leads to one of them
            // at most.
            ivThisTOp3Head.setOnClickListener {
                if(rankList[2].voiceRoom != null){
                    rankList[2].voiceRoom?.let {
                        SkeletonDI.appCmp().voiceRoomManager.enterVoiceRoomByEntity(
                            holder.context as Activity,
                            it,
                            rankList[2].voiceRoom?.presenterBid?:"",
                            TopThreeVoiceRoomCallback,
                            0,
                            0
                        )
                    }
                }else {
                    // Seat three keeps the same rule: allowClick must equal 1 and the bid must be
                    // non-empty before onTitleChanged runs.
                    rankList[2].rank?.let { rank ->
                        if (rank.allowClick == 1) {
                            rankList[2].user?.bid?.also {id ->
                                if(! id.isNullOrEmpty()) {
                                    delegateCallback.onTitleChanged(id)
                                }
                            }
                        }
                    }
                }
            }
        } else {

            // The placeholder covers any list with fewer than three entries, including an empty
            // list, where all three seats show it.
            ivThisTOp3Head.setImageResource(R.drawable.ic_renvilin_user_rank_default)
            tvThisTop3Name.text = holder.context.resources.getString(R.string.rank_list_seat)
            tvThisTop3Mark.visibility = View.GONE
            v3Blank.visibility = View.VISIBLE

            iv3Sponsor1.visibility = View.GONE
            iv3Sponsor2.visibility = View.GONE
            iv3Sponsor3.visibility = View.GONE
            // Hiding the badge here keeps a voice-room badge from an earlier bind from appearing
            // on an empty seat.
            ivThisTOp3Head.setOnClickListener(null)
            voiceRoomThreeLayout.visibility = View.GONE
        }


    }

}
