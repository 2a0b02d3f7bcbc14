/*
 * Builds the pages of a view pager: a user card, a hunter card, order-progress cards and a plain
 * status page, chosen by each item's runtime type. getItemView inflates each page on first request
 * and caches it by position in viewArray. The update methods can therefore rebind a page that is
 * already built instead of rebuilding it. Shared state such as hunterStatus, statusNotified,
 * loveRank, statusMessages and serviceBid is stored first. The bind helpers then read it, both
 * when a page is first built and when an update reaches an existing page. Taps are forwarded to
 * OrderPagerCallback or to the replaceable moreLeftAction and moreRightAction lambdas.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.CreateOrderOption
import com.privetix.hunter.order.data.entity.HunterDetailInfo
import com.privetix.hunter.order.data.entity.HunterStatusInfo
import com.privetix.hunter.order.data.entity.UserCardInfo
import com.privetix.hunter.order.data.entity.UserCharacterTagEntity
import com.privetix.hunter.order.view.widget.LoveMatchLayout
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity
import com.privetix.skeleton.modules.im.entity.TalkUserInfo
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.ui.view.UserTagTextView
import com.privetix.ui.view.audio.AudioIconView
import com.privetix.ui.view.flowlayout.FlowLayout
import com.privetix.ui.view.ratingbar.CustomRatingBar

import java.util.ArrayList
import java.util.HashMap

/**
 * gender 1 is treated as male when styling the hunter's game tags. items is kept as given and read
 * by position. The adapter also listens for LoveMatchLayout mark clicks and turns them into swipe
 * callbacks.
 */
internal class HunterOrderPagerAdapter(val context: Context, val gender: Int, data: List<Any>, private val mCallback: OrderPagerCallback) : PagerAdapter(), LoveMatchLayout.OnMarkClickListener {

    /**
     * Resolved on first use by invoking ImageManagerProvider, which asks the order component for
     * its image loader. It is used only to load the avatar in bindUserInfo.
     */
    private val imageManager by lazy(ImageManagerProvider.instance)
    /**
     * Set by updateHunterStatus and read by bindHunterStatusIcon. A hunter page built while it is
     * null keeps the status image from its layout.
     */
    var hunterStatus: HunterStatusInfo? = null
    private var userCard: UserCardInfo? = null
    /**
     * One-shot flag: when it is true, the next bind that resolves a hint shows that hint through
     * showMessage and clears the flag.
     */
    var statusNotified: Boolean = false
    /**
     * 0 hides the love-rank badge and 1 to 4 pick an angel icon. It is stored so that a user card
     * built after updateLoveRank still shows the rank.
     */
    var loveRank: Int = 0
    /**
     * Page views keyed by position. destroyItem only detaches a view from the container, so a page
     * built once is reused as the same instance.
     */
    private val viewArray = SparseArray<View>()
    /**
     * Shared voice player. Its click listener drives every voice icon, and releaseAudio stops it
     * and drops the reference.
     */
    private var audioProxy: AudioPlayer? = SkeletonDI.appCmp().mediaModule.dynamicVoicePlayer
    /**
     * Send-button label per orderId. When an entry exists, bindSendOrderButton shows it in place
     * of the default start-order text.
     */
    private val statusMessages = HashMap<String, CharSequence>()
    /**
     * Compared with each order's serviceBid to decide whether the send button stays enabled for a
     * time-mode order that is in progress.
     */
    var serviceBid: String = ""
    /**
     * Passed along when an avatar tap opens the user center.
     */
    var sourceTag: String = ""
    /**
     * Run by the right arrow on hunter and order pages. The defaults are no-op objects, so a tap
     * before the host assigns an action does nothing.
     */
    var moreRightAction: () -> Unit = NoOpMoreRightAction.instance
    var moreLeftAction: () -> Unit = NoOpMoreLeftAction.instance
    val items = data

    /**
     * instantiateItem returns the page view itself as the key, so a view matches only itself.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getCount() = items.size

    /**
     * Looks the object up in items by equality. A missing object yields -1, which PagerAdapter
     * reads as POSITION_UNCHANGED.
     */
    override fun getItemPosition(obj: Any): Int = items.indexOf(obj)

    /**
     * Builds or reuses the cached page and attaches it. The view doubles as the key that
     * isViewFromObject checks.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = getItemView(container, position)
        container.addView(view)
        return view
    }

    /**
     * Removes the view cached for this position from the container but keeps it in viewArray for
     * later reuse.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(viewArray.get(position))
    }

    /**
     * Stops playback but keeps the player, so voice icons bound later can still use its listener.
     */
    fun pauseAudio() {
        audioProxy!!.stop()
    }

    fun releaseAudio() {
        audioProxy!!.stop()
        audioProxy = null
    }

    /**
     * Looks up the user-card subviews once so the setters below can fill them. Only
     * buildUserCardView uses it.
     */
    class HunterCardHolder(val rootView: View) {
        val descTag = rootView.findViewById<TextView>(R.id.tv_desc_tag)
        val operationTab = rootView.findViewById<ImageView>(R.id.iv_operation_tab)
        val constellationTab = rootView.findViewById<ImageView>(R.id.iv_constellation_tab)
        val tagFlow = rootView.findViewById<FlowLayout>(R.id.fl_tag)
        val hobbyText = rootView.findViewById(R.id.tv_hobby) as TextView
        val qualityLayout = rootView.findViewById<LinearLayout>(R.id.ll_quality_id)
        val qualityText = rootView.findViewById<TextView>(R.id.tv_quality_id)
        val userIdText = rootView.findViewById<TextView>(R.id.tv_user_id)

        /**
         * A non-empty tag is passed to the image manager as the image source and drawn with 4-unit
         * rounded corners. A null or empty tag hides the view.
         */
        fun setOperationTag(tag: String?) {
            if (tag != null && tag.length > 0) {
                operationTab?.visibility = View.VISIBLE
                SkeletonDI.appCmp().imageManager().displayImageWithOptions(tag, operationTab, DisplayOptions2.roundedDefaultOptions(4))
            } else
                operationTab?.visibility = View.GONE
        }

        /**
         * birthday is a count of seconds held as a numeric string. For example, "86400" becomes
         * 86,400,000 ms before the zodiac icon is looked up. A non-numeric string makes toLong
         * throw. Null or empty hides the icon.
         */
        fun setConstellation(birthday: String?) {
            if (birthday != null && birthday.length > 0) {
                constellationTab.visibility = View.VISIBLE
                val time = birthday.toLong() * 1000
                constellationTab?.setImageResource(getZodiacIconByTime(time))
            } else
                constellationTab.visibility = View.GONE
        }

        /**
         * Women and men get different tag layouts. The flow is always emptied first, so rebinding
         * never stacks old tags. It stays empty for a null or empty list.
         */
        fun setCharacterTags(list: List<UserCharacterTagEntity>?, isFemale: Boolean) {
            val layout = if (isFemale) R.layout.ordr_im_head_user_card_girl_tag else R.layout.ordr_im_head_user_card_boy_tag
            tagFlow?.removeAllViews()
            if (tagFlow != null && list != null && list.size > 0)
                list.forEach {
                    val view = buildTagView(layout, it.tagName)
                    tagFlow?.addView(view)
                }
        }

        /**
         * A null or empty list falls back to a string resource instead of the joined hobbies.
         */
        fun setHobbies(list: List<String>?) {
            if (list != null && list.size > 0) {
                hobbyText.text = buildHobbyText(list)
            } else
                hobbyText.text = rootView.context?.getString(R.string.order_im_head_userino_hobby)
        }

        /**
         * The hobby line may use the screen width minus 140 dp. TagTextHelper finds the last index
         * that fits with 12 dp spacing, and the joined text stops at that index.
         */
        private fun buildHobbyText(list: List<String>): String {
            val screenWidth = DensityUtils.getScreenWidth(rootView.context) - DensityUtils.dip2px(rootView.context, 140f)
            val lineSpacing = DensityUtils.dip2px(rootView.context, 12f)
            val lastIndex = TagTextHelper.lastFittingIndex(list, screenWidth, lineSpacing, "", "" + list.size + "")
            return TagTextHelper.buildJoined(list, lastIndex, "", "" + list.size + "").toString()
        }

        /**
         * Inflated without a parent, so the tag layout's root layout params are not applied when
         * the view is created.
         */
        private fun buildTagView(layoutId: Int, text: String?): View {
            val view = LayoutInflater.from(rootView.context).inflate(layoutId, null)
            val textView = view.findViewById(R.id.tv_content) as TextView?
            textView?.text = text
            return view
        }
    }

    /**
     * Builds a page only on its first request; later calls return the cached view. hasNext is true
     * when another item follows, e.g. position 2 of 4 items. With a null group nothing is built or
     * cached.
     */
    private fun getItemView(group: ViewGroup?, position: Int): View {
        if (viewArray.get(position) == null) {
            val item = items[position]
            val hasNext = items.size > position + 1
            if (group != null) {
                // Hunter pages are built here with showMore false, so their right arrow is hidden.
                // Any unmatched type gets the bare order-status layout with no binding.
                val view = when (item) {
                    is HunterDetailInfo -> buildHunterView(item, group, false)
                    is OrderEntity -> buildOrderView(item, group, hasNext, position)
                    is UserCardInfo -> buildUserCardView(item, group)
                    else -> {
                        val inflater = group.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        inflater.inflate(R.layout.order_include_order_status, group, false)
                    }
                }
                viewArray.put(position, view)
            }
        }
        return viewArray.get(position)
    }

    fun updateHunterStatus(info: HunterStatusInfo, notified: Boolean) {
        // Looks for the hunter page at position 1. If that page is not built yet, only the stored
        // state changes, and buildHunterView applies it later.
        val view = viewArray.get(1)
        hunterStatus = info
        statusNotified = notified
        if (view != null) {
            val statuImageView = view.findViewById<ImageView>(R.id.iv_hunter_statu)
            bindHunterStatusIcon(statuImageView)
        }
    }

    /**
     * Stores the label under orderId, replacing any earlier one. It then rebinds the button if the
     * page at position is already built; otherwise buildOrderView picks the label up.
     */
    fun updateOrderStatus(position: Int, order: OrderEntity, status: CharSequence) {
        if (statusMessages.get(order.orderId) != null) {
            statusMessages.remove(order.orderId)
        }
        statusMessages.put(order.orderId, status)
        val view = viewArray.get(position)
        if (view != null)
            bindSendOrderButton(view, order)
    }

    /**
     * Looks for the user card at position 0. The stored rank also covers a card that is built
     * later.
     */
    fun updateLoveRank(rank: Int) {
        loveRank = rank
        val view = viewArray.get(0)
        if (view != null)
            bindLoveRank(view, rank)
    }

    /**
     * Shows either the quality number (when qualityID.useStatus is 1) or the formatted user id,
     * never both. Without a userTag only the description tag shows. Otherwise the operation tag,
     * constellation and character tags are filled, using the female tag layout when gender is 2.
     */
    private fun buildUserCardView(card: UserCardInfo, group: ViewGroup): View {
        userCard = card
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.order_include_im_user_info, group, false)
        val holder = HunterCardHolder(view)
        if (card.qualityID != null && card.qualityID?.useStatus == 1) {
            holder.qualityLayout.show()
            holder.qualityText.text = card.qualityID?.priceNumber
            holder.userIdText.hide()
        } else {
            holder.userIdText.show()
            holder.qualityLayout.hide()
            holder.userIdText.text = "${card.user?.bidFormat}"
        }
        bindUserInfo(view, card.user, card.user?.voiceMood)
        bindLoveRank(view, loveRank)
        if (card.userTag == null) {
            holder.descTag?.visibility = View.VISIBLE

        } else {
            holder.descTag?.visibility = View.GONE
            holder.setOperationTag(card.userTag?.operationalTag)
            holder.setConstellation(card.user.birthday)
            holder.setCharacterTags(card.userTag?.individualityTagList, card.user?.gender == 2)
        }
        holder.setHobbies(card.likeList)

        return view
    }

    /**
     * Binds the shared user header, a read-only rating bar, a tag line with ranking badge, the
     * game-category area, promotion icons, the pay button and the status icon. showMore controls
     * the right arrow.
     */
    @SuppressLint("")
    private fun buildHunterView(info: HunterDetailInfo, group: ViewGroup, showMore: Boolean): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.order_include_im_hunter_info, group, false)
        val hunterImageView = view.findViewById<ImageView>(R.id.iv_hunter_statu)
        bindUserInfo(view, info.user, info.user?.voiceMood)
        val customRatingBar = view.findViewById(R.id.crb_star_score) as CustomRatingBar
        customRatingBar.setStarSize(13, 13)
                .setHunter(info.hunter)
                .setEditable(false)
                .setStarSpacing(12f).setScoreTextSize(12f)
                .setStyle(1)
                .setOnEvaluateClick(HunterDetailClickListener(info))
        val descTextView = view.findViewById(R.id.tv_desc) as TextView
        // The tag line may use the screen width minus 160 dp. lastFittingIndex returns the last
        // tag that fits, allowing 10 dp for each separator.
        val availableWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 160f)
        val builder = SpannableStringBuilder()
        val slashColor = Color.parseColor("")
        val slashMargin = DensityUtils.dip2px(context, 10f)
        if (info.hunterTagMarkList != null) {
            val source = TagTextHelper.extractTags(info.hunterTagMarkList)
            val lastIndex = TagTextHelper.lastFittingIndex(source, availableWidth, slashMargin, "", null)
            // The range includes lastIndex. For lastIndex 2, tags 0, 1 and 2 are written, with a
            // colored, margined separator span after tags 0 and 1 only.
            for (i in 0..lastIndex) {
                builder.append(info.hunterTagMarkList!![i].tag)
                if (i != lastIndex) {
                    builder.append(" | ")
                    builder.setSpan(ColoredTextSpan(slashMargin, slashColor), builder.length - " | ".length, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
        descTextView.text = builder
        // Elvis binds tighter than ==, so a null flag counts as 0. When both flags are 1, the
        // day-rank icon is set second and replaces the hour-rank icon.
        if (info.inHourRank ?: 0 == 1) {
            val drawable = context.resources.getDrawable(R.drawable.icon_hour_gift_rank_top_ten)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            descTextView.setCompoundDrawables(drawable, null, null, null)
        }
        if (info.inDayRank ?: 0 == 1) {
            val drawable = context.resources.getDrawable(R.drawable.icon_gift_rank_top_ten)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            descTextView.setCompoundDrawables(drawable, null, null, null)
        }

        val isMale = gender == 1
        // Two or more categories go into a horizontal list. Exactly one fills the single-game
        // block with a tappable name. None leaves both areas as the layout defines them.
        if (info.hunterCategoryList != null && info.hunterCategoryList.size >= 2) {
            val recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = CreateOrderGameTagDelegate(context, R.layout.order_item_hunter_game_info, info.hunterCategoryList, isMale)
        } else if (info.hunterCategoryList != null && info.hunterCategoryList.isNotEmpty()) {
            val singleLayout = view.findViewById(R.id.layout_game_info) as View
            singleLayout.visibility = View.VISIBLE
            val name = view.findViewById(R.id.tv_game_name) as TextView
            val tagTextView = view.findViewById(R.id.game_tag) as UserTagTextView
            val option: CreateOrderOption = info.hunterCategoryList[0]
            // The arrow image and the selected state of the name and tag views switch the styling
            // between male and female.
            val drawableResId = if (isMale) {
                R.drawable.icon_game_tag_arrow_male
            } else {
                R.drawable.icon_game_tag_arrow_female
            }
            val drawable = context.resources.getDrawable(drawableResId)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            name.isSelected = isMale
            name.setCompoundDrawables(null, null, drawable, null)
            name.text = option.hunterCategory.categoryName
            // Opens the game-info view through the hosting activity's support fragment manager, so
            // context must be an AppCompatActivity; the click is then reported.
            name.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val categoryBid = option.hunterCategory.bid.toString()
                    val categoryName = option.hunterCategory.categoryName
                    val categoryId = option.hunterCategory.categoryId
                    (context as AppCompatActivity).supportFragmentManager.apply {
                        SkeletonDI.appCmp().orderMod().showGameInfo(this, categoryBid, categoryName, categoryId)
                    }
                    EventReporter.reportCategoryAction(categoryBid, Shared.categoryClick())
                }
            })
            tagTextView.isSelected = isMale
            // This list shadows the info parameter inside this block. Each service config adds its
            // alias when that is non-empty, otherwise its config value when non-empty; configs
            // with neither are skipped.
            val info = ArrayList<String>()
            option.hunterServiceConfigList?.forEach {
                if (it.hunterServiceConfigAlias != null && it.hunterServiceConfigAlias.alias.length > 0)
                    info.add(it.hunterServiceConfigAlias.alias)
                else if (it.hunterServiceConfig != null && it.hunterServiceConfig.configValue.isNotEmpty())
                    info.add(it.hunterServiceConfig.configValue)
            }
            if (info.isNotEmpty()) {
                tagTextView.setTags(info, "")
            }
        }
        val promotionTypeLayout = view.findViewById(R.id.ll_promotion_type_list) as LinearLayout
        val fullSubtractImage = view.findViewById(R.id.iv_promotion_full_subtract) as ImageView
        val discountImage = view.findViewById(R.id.iv_promotion_discount) as ImageView
        val fullSentImage = view.findViewById(R.id.iv_promotion_full_sent) as ImageView
        // All three icons start hidden, and each promotion reveals the icon for its discountType.
        // Unknown types reveal nothing, although the row stays visible.
        if (info.hunterPromotionUserList != null && info.hunterPromotionUserList.isNotEmpty()) {
            promotionTypeLayout.visibility = View.VISIBLE
            fullSubtractImage.visibility = View.GONE
            discountImage.visibility = View.GONE
            fullSentImage.visibility = View.GONE
            for (item in info.hunterPromotionUserList) {
                when (item.discountType) {
                    "fullSubtract" -> fullSubtractImage.visibility = View.VISIBLE
                    "discount" -> discountImage.visibility = View.VISIBLE
                    "fullSent" -> fullSentImage.visibility = View.VISIBLE
                }
            }
        } else {
            promotionTypeLayout.visibility = View.GONE
        }
        // Visibility follows showMore, but the click listener is installed either way.
        val moreRight = view.findViewById(R.id.iv_more_right) as ImageView
        moreRight.visibility = if (showMore) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.iv_more_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                moreRightAction()
            }
        })
        val payOrderLayout = view.findViewById(R.id.fl_pay_order) as FrameLayout
        val payTextView = view.findViewById(R.id.tv_pay_order) as TextView
        val imgAreaImButton = view.findViewById(R.id.iv_one_zone_icon) as ImageView
        // The area-IM image replaces the pay text only when the callback allows it, a picture
        // exists and transactionNum is positive. The whole frame stays clickable either way.
        if (mCallback.isAreaImEnabled() && info.areaImButtonPic != null && info.transactionNum > 0) {
            payTextView.visibility = View.GONE
            imgAreaImButton.visibility = View.VISIBLE
            SkeletonDI.appCmp().imageManager().displayFromUrl(info.areaImButtonPic ?: "",imgAreaImButton)
        } else {
            imgAreaImButton.visibility = View.GONE
            payTextView.visibility = View.VISIBLE
        }
        payOrderLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mCallback.onPayOrder()
            }
        })
        // Applies any status already received through updateHunterStatus, which may also show the
        // pending hint message.
        bindHunterStatusIcon(hunterImageView)
        return view
    }

    /**
     * Builds an order-progress page with a title, three progress steps styled for payer or
     * counterpart, side arrows, a complaint label and a send button.
     */
    @SuppressLint("")
    private fun buildOrderView(order: OrderEntity, group: ViewGroup, hasMore: Boolean, position: Int): View {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.order_include_order_status, group, false)
        view.findViewById<View>(R.id.tv_order_detail).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                SkeletonDI.appCmp().orderMod().openOrderDetail(context, order.orderId)
            }

        })
        // The title prefix is chosen first by whether preOrderId is positive, then by isRapid.
        // When isRapid is 2, the title is rebuilt with different literals around the category
        // name.
        val timeText = if (order.preOrderId != null && order.preOrderId.toInt() > 0) "" else if (order.isRapid == 1) "" else ""
        var orderTitle = timeText + order.categoryName + order.serviceTypeFormat + order.number + order.unit
        if (order.isRapid == 2) {
            orderTitle = "" + order.categoryName + "" + order.serviceTypeFormat + order.number + order.unit
        }
        view.findViewById<View>(R.id.tv_order_title).let {
            (it as TextView).text = orderTitle
        }
        // The current account counts as the payer when payBid equals its userId. That choice picks
        // the male/blue or female/red flag and line styles.
        val payBid = order.payBid
        val userBuy = SkeletonDI.appCmp()?.accountManager?.userId
        val isOrderUser = payBid == userBuy
        val imgResId = if (isOrderUser) R.drawable.order_selector_order_status_flag_male else R.drawable.order_selector_order_status_flag_female
        val imgBgColor = if (isOrderUser) R.drawable.order_shape_line_blue else R.drawable.order_shape_line_red
        view.findViewById<View>(R.id.iv_order_ready).let {
            (it as ImageView).setImageResource(imgResId)
            it.isSelected = true
        }
        // Steps fill cumulatively. Waiting keeps only the first flag. Processing adds the first
        // line and the serving flag. Completed also adds the second line and the finish flag. Any
        // other status looks like waiting.
        when (order.serviceStatus) {
            OrderStatus.waitingStartStatus -> {
            }
            OrderStatus.processingStatus -> {
                view.findViewById<View>(R.id.view_line_0).setBackgroundResource(imgBgColor)
                view.findViewById<ImageView>(R.id.iv_order_serving).apply {
                    ViewUtils.setImageResource(this, imgResId)
                    isSelected = true
                }
            }
            OrderStatus.completedStatus -> {
                view.findViewById<View>(R.id.view_line_0).setBackgroundResource(imgBgColor)
                view.findViewById<View>(R.id.view_line_1).setBackgroundResource(imgBgColor)
                view.findViewById<ImageView>(R.id.iv_order_serving).apply {
                    ViewUtils.setImageResource(this, imgResId)
                    isSelected = true
                }
                view.findViewById<ImageView>(R.id.iv_order_finish).apply {
                    ViewUtils.setImageResource(this, imgResId)
                    isSelected = true
                }
            }
        }
        val moreRight = view.findViewById<View>(R.id.iv_more_right)
        (moreRight as ImageView).visibility = if (hasMore) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.iv_more_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                moreRightAction()
            }
        })
        val moreLeft = view.findViewById<View>(R.id.iv_more_left)
        (moreLeft as ImageView).visibility = if (position > 0) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.iv_more_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                moreLeftAction()
            }
        })
        val tvComplaintsStatus = view.findViewById(R.id.tv_complaints_status) as TextView
        // The complaint label shows only for reportStatus "1" or "3", each with its own text.
        if (order.reportStatus == "1" || order.reportStatus == "3") {
            tvComplaintsStatus.visibility = View.VISIBLE
        } else {
            tvComplaintsStatus.visibility = View.GONE
        }
        if (order.reportStatus == "3") {
            tvComplaintsStatus.text = ""
        }
        if (order.reportStatus == "1") {
            tvComplaintsStatus.text = ""
        }
        tvComplaintsStatus.setOnClickListener {
            if (tvComplaintsStatus.text == "") {
                mCallback.onComplaintsClick()
            }
        }
        // Also called from updateOrderStatus, so a label stored before this page existed still
        // appears.
        bindSendOrderButton(view, order)
        view.findViewById<LinearLayout>(R.id.ll_send_order)?.setOnClickListener {
            mCallback.onSendOrder()
        }

        return view
    }

    /**
     * The label falls back to the start-order string when nothing is stored. The button is
     * disabled only when the bids differ, the order is processing and its mode is time mode. A
     * disabled button is drawn at 70% alpha.
     */
    fun bindSendOrderButton(view: View, order: OrderEntity) {
        val sendButton = view.findViewById(R.id.ll_send_order) as LinearLayout?
        view.findViewById<View>(R.id.tv_send_order)?.let {
            (it as TextView).text = statusMessages.get(order.orderId) ?: context.getString(R.string.im_start_order)
        }
        sendButton?.isEnabled = order.serviceBid == serviceBid || order.serviceStatus != OrderStatus.processingStatus || order.serviceMode != DispatchModeKeys.timeMode
        sendButton?.alpha = if (sendButton?.isEnabled == true) 1.0f else 0.7f
    }

    /**
     * Used by both hunter and user-card pages. An exception from the avatar load is caught and
     * printed so the rest of the binding continues. An avatar tap opens the user center with
     * sourceTag.
     */
    private fun bindUserInfo(view: View, user: TalkUserInfo, voiceMood: String?) {
        val faceAuthImage = view.findViewById(R.id.iv_hunter_auth_state) as ImageView
        val iconView = view.findViewById(R.id.iv_audio_icon) as AudioIconView
        val avatorImageView = view.findViewById(R.id.iv_img_url) as ImageView
        val imageViewRound = view.findViewById(R.id.iv_user_head_circle) as ImageView

        faceAuthImage.visibility = if (user.isFaceAuth == 1) View.VISIBLE else View.GONE
        SkeletonDI.appCmp().imageManager().displayFromUrl(user.avatarBoxIdFormat?.circle_normal ?: "", imageViewRound)
        try {
            imageManager.displayImageWithOptions(user.normal80, avatorImageView, DisplayOptions2.whiteBorderDefaultOptions())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        avatorImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                context.startActivity(SkeletonDI.appCmp().userCenterMod().buildIntentByPair(context, user.bid, sourceTag))
            }
        })
        // The voice icon shows only for a non-empty voiceMood, with gender 1 selecting the male
        // style. Playback state comes from the shared player's listener, and taps report stats
        // through TalkUserClickListener.
        if (voiceMood != null && voiceMood.length > 0) {
            iconView.visibility = View.VISIBLE
            iconView.setGender(user.gender == 1)
            iconView.isSelected = user.gender == 1
            iconView.setVoiceEntity(DynamicVoiceEntity().apply { src = voiceMood })
            iconView.setOnStateListener(audioProxy!!.clickListener)
            iconView.setOnClickListener(TalkUserClickListener(user))
        } else
            iconView.visibility = View.GONE
    }

    /**
     * Needs both a stored status and a view. Each known code sets its icon, and every code except
     * idle also sets a hint. Only resting installs a tap that shows hunterStatus.restStr, read at
     * tap time. An unknown code changes nothing.
     */
    private fun bindHunterStatusIcon(view: ImageView?) {
        var statusHint: String? = null
        if (hunterStatus != null && view != null) {
            val status = hunterStatus?.status
            if (status != null && status == Defaults.HunterStatusCodes.STATUS_IDLE) {
                view.setImageResource(R.drawable.order_ic_hunter_work_statu_idle)
            } else if (status != null && status == Defaults.HunterStatusCodes.STATUS_HOT) {
                view.setImageResource(R.drawable.order_ic_hunter_work_statu_busy)
                statusHint = "\u730e\u4eba\u592a\u62a2\u624b\u4e86\uff01\u5f53\u524d\u6709\u591a\u4e2a\u7528\u6237\u6b63\u5728\u548cTA\u6c9f\u901a\uff0c\u53ef\u80fd\u65e0\u6cd5\u53ca\u65f6\u56de\u590d\u4f60\u7684\u6d88\u606f"
            } else if (status != null && status == Defaults.HunterStatusCodes.STATUS_SERVING) {
                view.setImageResource(R.drawable.order_ic_hunter_work_statu_server)
                statusHint = "\u730e\u4eba\u6b63\u5728\u670d\u52a1\u4e2d\uff0c\u53ef\u80fd\u65e0\u6cd5\u53ca\u65f6\u56de\u590d\u4f60\u7684\u6d88\u606f"
            } else if (status != null && status == Defaults.HunterStatusCodes.STATUS_RESTING) {
                view.setImageResource(R.drawable.order_ic_hunter_work_statu_reset)
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mCallback.showRestInfo(hunterStatus?.restStr)
                    }
                })
                statusHint = "\u730e\u4eba\u6b63\u5728\u4f11\u606f\u4e2d\uff0c\u53ef\u80fd\u65e0\u6cd5\u53ca\u65f6\u56de\u590d\u4f60\u7684\u6d88\u606f"
            } else if (status != null && status == Defaults.HunterStatusCodes.STATUS_NOT_ACCEPTING) {
                view.setImageResource(R.drawable.order_ic_hunter_work_statu_pause)
                statusHint = "\u730e\u4eba\u5df2\u8bbe\u7f6e\u6682\u4e0d\u63a5\u5355\uff0c\u4f60\u53ef\u4ee5\u5148\u7559\u8a00\u54a8\u8be2"
            }
            // The flag is cleared before the message is shown, so one notified update yields at
            // most one message. With the idle status no hint exists and the flag stays set.
            if (statusHint != null && statusNotified) {
                statusNotified = false
                mCallback.showMessage(statusHint)
            }
        }
    }

    /**
     * Rank 0 hides the icon and 1 to 4 map to angel images. Any other non-zero rank shows the view
     * with its previous image. A tap goes to onLoveRankClick.
     */
    private fun bindLoveRank(view: View, rank: Int) {
        val rankImageView = view.findViewById(R.id.iv_love_rank) as ImageView
        rankImageView.visibility = if (rank == 0) View.GONE else View.VISIBLE
        when (rank) {
            1 -> ViewUtils.setImageResource(rankImageView, R.drawable.im_icon_love_angel_1)
            2 -> ViewUtils.setImageResource(rankImageView, R.drawable.im_icon_love_angel_2)
            3 -> ViewUtils.setImageResource(rankImageView, R.drawable.im_icon_love_angel_3)
            4 -> ViewUtils.setImageResource(rankImageView, R.drawable.im_icon_love_angel_4)
        }
        rankImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mCallback.onLoveRankClick()
            }
        })
    }

    /**
     * Mark clicks are relayed: like becomes onSwipeLeft and unlike becomes onSwipeRight.
     */
    override fun onLike() {
        mCallback.onSwipeLeft()
    }

    override fun onUnlike() {
        mCallback.onSwipeRight()
    }

    /**
     * Host-side hooks that the pages call for taps, for messages and for the rest-info display.
     */
    interface OrderPagerCallback {
        fun onSendOrder()
        fun onPayOrder()
        fun isAreaImEnabled(): Boolean
        fun onSwipeLeft()
        fun onSwipeRight()
        fun onHunterRefresh()
        fun onComplaintsClick()
        fun onLoveRankClick()
        fun showMessage(message: String)
        fun showRestInfo(restInfo: String?)
    }
}
