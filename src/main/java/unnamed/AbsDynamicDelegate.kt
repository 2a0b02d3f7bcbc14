/*
 * Provides the shared base for binding one feed post (a DynamicEntity) into an inflated row:
 * subclasses supply the layout and call the protected bind helpers for the author header,
 * rich-text body, bottom action bar, label and top replies. bindUserHeader also fills the service
 * or promotion strip through bindServiceLink. Almost every click first asks adapterCallback
 * whether the post is visible or shareable, and posts that are neither only get an audit toast.
 * mContext comes from the first inflated view, linkTexts is rebuilt on each content bind, and
 * pendingRunnable holds one delayed hide of the comment menu shared by all rows. Likes are shown
 * at once and reverted if the request fails.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity
import com.privetix.skeleton.modules.dynamic.entity.TopCommentEntity
import com.privetix.skeleton.modules.dynamic.entity.TopicEntity
import com.privetix.skeleton.modules.userhehavior.entity.CommentReplysEntity
import com.privetix.ui.R
import com.privetix.ui.view.ScaleLikeButton
import com.privetix.ui.view.SpreadTextView
import com.privetix.ui.view.audio.AudioIconView
import com.privetix.ui.view.ratingbar.CustomRatingBar
import com.privetix.ui.viewgroup.identification.IdentificationAvatar
import java.net.URLDecoder
import java.text.MessageFormat
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref

/**
 * adapterCallback is the list host queried for visibility, sharing, edit, refresh and loading
 * state. squareMode chooses between the square layout (rating bar or level icon, and a label
 * image) and the other layout (zodiac icon, no label).
 */
abstract class AbsDynamicDelegate(
        var adapterCallback: DynamicFeedView2,
        var squareMode: Boolean) : ItemViewBinder<DynamicEntity, ViewHolder>() {

    /**
     * Null until createViewHolder runs for the first time; the click handlers, the copy menu and
     * the clipboard use it, and showCopyMenu does nothing while it is null.
     */
    var mContext: Context? = null
    var maxLines = 2
    /**
     * Maps each link key to its marked display text: a user link is keyed by its bid, and an HTML
     * link by its href with "html" appended so the two kinds can be told apart by suffix.
     * Insertion order is kept, so spans are applied in the order the links appear; a repeated bid
     * or href overwrites the earlier value. It is cleared at the start of every bindContent.
     */
    var linkTexts: MutableMap<String, String> = LinkedHashMap()
    /**
     * The one pending delayed hide of the comment menu, shared by all rows bound by this delegate;
     * while it is non-null the more button ignores taps.
     */
    private var pendingRunnable: Runnable? = null

    /**
     * Layout resource that createViewHolder inflates for every row of the concrete subclass.
     */
    abstract val layoutRes: Int

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return createViewHolder(inflater, parent)
    }

    /**
     * Inflates without attaching to parent, because the RecyclerView attaches the row itself; it
     * also records the view's context as mContext for later clicks and dialogs.
     */
    protected open fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(layoutRes, parent, false)
        mContext = view.context
        val viewHolder = ViewHolder.createViewHolder(mContext, view)
        return viewHolder
    }

    /**
     * Fills the author header from the post's user info and hunter data. Without user info only
     * the header and voice icon are hidden, and the listeners and service strip are left as they
     * were from any earlier bind.
     */
    protected fun bindUserHeader(holder: ViewHolder, dynamicEntity: DynamicEntity) {
        val user_avatar_id = holder.getView<IdentificationAvatar>(R.id.identity_avatar)
        val tv_user_name = holder.getView<TextView>(R.id.tv_user_name)
        val ratingBar = holder.getView<CustomRatingBar>(R.id.custom_rb_star)
        val rl_user_child = holder.getView<RelativeLayout>(R.id.view_standard_head)
        val iv_voice = holder.getView<AudioIconView>(R.id.iv_voice)
        val iv_sex = holder.getView<ImageView>(R.id.iv_sex)
        val iv_attention = holder.getView<ImageView>(R.id.iv_attention)
        val iv_rank = holder.getView<ImageView>(R.id.iv_user_rank)

        val ll_square_sex_and_constellations = holder.getView<LinearLayout>(R.id.ll_square_sex_and_constellations)
        val constellationsIcon = holder.getView<ImageView>(R.id.iv_sex_square)
        val iv_constellations = holder.getView<ImageView>(R.id.iv_constellations)
        val iv_top = holder.getView<ImageView>(R.id.iv_top)
        val iv_face_auth = holder.getView<ImageView>(R.id.iv_face_auth)

        if (dynamicEntity.getUserInfo() == null) {
            rl_user_child.visibility = View.GONE
            iv_voice.visibility = View.GONE
        } else {
            rl_user_child.visibility = View.VISIBLE
            iv_voice.visibility = View.VISIBLE

            val baseUserInfo = dynamicEntity.getUserInfo()
            // Every gender value except 2 is treated as male; the flag picks the sex icons and the
            // voice icon's gender and selected state.
            val sex = baseUserInfo.gender != 2
            val b_entity = dynamicEntity.getHunter()

            if (baseUserInfo.isFaceAuth == 1) {
                iv_face_auth.visibility = View.VISIBLE
            } else {
                iv_face_auth.visibility = View.GONE
            }

            // The hunter's voice mood is preferred; a missing hunter or a null mood becomes "",
            // which sends control to the userExt fallback below.
            val voiceMoodValue = if (dynamicEntity.getHunter() == null || dynamicEntity.getHunter().voiceMood == null)
                ""
            else
                dynamicEntity.getHunter().voiceMood

            if (TextUtils.isEmpty(voiceMoodValue)) {
                val userExtVoiceMoodValue = if (dynamicEntity.userExt == null || dynamicEntity.userExt.getVoiceMood() == null)
                    ""
                else
                    dynamicEntity.userExt.getVoiceMood()

                // The voice icon stays visible only when either the hunter or userExt has a
                // non-empty voice mood.
                if (TextUtils.isEmpty(userExtVoiceMoodValue)) {
                    iv_voice.visibility = View.GONE
                } else {
                    iv_voice.visibility = View.VISIBLE
                    val voiceEntity = DynamicVoiceEntity()
                    if (dynamicEntity.getHunter() != null) {
                        voiceEntity.setSrc(userExtVoiceMoodValue)
                    } else {
                        voiceEntity.setSrc(dynamicEntity.userExt.getVoiceMood())
                    }
                    iv_voice.setGender(sex)
                    iv_voice.isSelected = sex
                    iv_voice.setVoiceEntity(voiceEntity)
                }
            } else {
                iv_voice.visibility = View.VISIBLE
                val voiceEntity = DynamicVoiceEntity()
                if (dynamicEntity.getHunter() != null) {
                    voiceEntity.setSrc(dynamicEntity.getHunter().voiceMood)
                } else {
                    voiceEntity.setSrc(dynamicEntity.userExt.getVoiceMood())
                }
                iv_voice.setGender(sex)
                iv_voice.isSelected = sex
                iv_voice.setVoiceEntity(voiceEntity)
            }
            // The click listener set here is replaced further down by NoOpClickHandler, because a
            // view keeps only its most recent click listener; playback state changes go to the
            // host's dynamic callback.
            iv_voice.setOnClickListener(VoiceClickListener())
            iv_voice.setOnStateListener(adapterCallback.dynamicCallback.clickListener)

            user_avatar_id.setUserInfo(baseUserInfo)
            user_avatar_id.setIcon(0)
            // The avatar frame uses the circle_normal entry of avatarBoxIdFormat, or "" when that
            // format object is absent.
            user_avatar_id.setAvatarBox(if (baseUserInfo.avatarBoxIdFormat == null) "" else baseUserInfo.avatarBoxIdFormat.circle_normal)
            user_avatar_id.setAvatarImage(baseUserInfo.getPortraitUrl(3))
            tv_user_name.text = baseUserInfo.nickname
            iv_sex.setImageResource(if (sex) R.drawable.dy_icon_sex_male else R.drawable.dy_icon_sex_femal)
            constellationsIcon.setImageResource(if (sex) R.drawable.dy_icon_sex_male else R.drawable.dy_icon_sex_femal)

            // The rank icon starts hidden and only the square branch below can show it again, so a
            // recycled row never keeps a stale level icon.
            iv_rank.visibility = View.GONE
            //用户等级
            if (squareMode) {
                ll_square_sex_and_constellations.visibility = View.GONE
                // In square mode a hunter gets a read-only rating bar; anyone else gets the level
                // icon, unless it is empty or its URL ends with "L0.png".
                if (b_entity != null) {
                    ratingBar?.visibility = View.VISIBLE
                    ratingBar.setHunter(b_entity).setEditable(false)
                } else {
                    ratingBar?.visibility = View.GONE
                    if (!TextUtils.isEmpty(baseUserInfo.levelIcon)) {
                        val levelIconUrl = baseUserInfo.levelIcon
                        if (!levelIconUrl.endsWith("L0.png")) {
                            iv_rank.visibility = View.VISIBLE
                            SkeletonDI.appCmp().getImageLoader().load(baseUserInfo.levelIcon, iv_rank)
                        }
                    }
                }
            } else {
                ratingBar?.visibility = View.GONE
                ll_square_sex_and_constellations.visibility = View.VISIBLE
                // The birthday is multiplied by 1000 before the zodiac lookup, turning a value
                // kept in seconds into the millisecond time the lookup receives.
                ViewUtils.setImage(iv_constellations, getZodiacIconByTime(dynamicEntity.getUserInfo().birthday * 1000))
                iv_sex.visibility = View.GONE
            }

            iv_top.visibility = if (dynamicEntity.isTop == 1) View.VISIBLE else View.GONE

            val hunterCategoryEntities = dynamicEntity.getHunterCategoryList()
            // Only a post with exactly one hunter category is examined; for each service config
            // the alias is preferred over the raw config value when collecting tag text.
            if (hunterCategoryEntities != null && hunterCategoryEntities.size == 1) {
                if (!TextUtils.isEmpty(hunterCategoryEntities[0].hunterCategory.categoryName)) {
                    if (hunterCategoryEntities[0].hunterServiceConfigList != null) {
                        val dynamicTagEntities = ArrayList<String>()
                        for (entity in hunterCategoryEntities[0].hunterServiceConfigList) {
                            if (!TextUtils.isEmpty(entity.hunterServiceConfigAlias.alias)) {
                                dynamicTagEntities.add(entity.hunterServiceConfigAlias.alias)
                            } else if (!TextUtils.isEmpty(entity.hunterServiceConfig.configValue)) {
                                dynamicTagEntities.add(entity.hunterServiceConfig.configValue)
                            }
                        }
                    }
                }
            }

            // Tapping the header does nothing on the viewer's own post. A post that is neither
            // visible nor shareable shows the audit toast. Otherwise, when the post is not
            // shareable, the author's profile opens with the source "动态" and the visit is reported
            // with the author's bid, gender and hunter flag.
            rl_user_child.setOnClickListener(
                    fun(view: View) {
                        val b_bid = baseUserInfo.bid
                        if (b_bid == SkeletonDI.appCmp().accountManager.accountBid) {
                            return
                        } else if (!adapterCallback.isDynamicVisible(dynamicEntity.getBlog()) && !adapterCallback.canShareDynamic(dynamicEntity.getBlog())) {
                            showAuditToast()
                            return
                        }

                        if (!adapterCallback.canShareDynamic(dynamicEntity.getBlog())) {
                            val intent = SkeletonDI.appCmp().getNavigator().buildIntentByPair(SkeletonDI.appCmp().getCurrentActivity(), baseUserInfo.bid, "动态")
                            SkeletonDI.appCmp().getCurrentActivity().startActivity(intent)
                            ProfileVisitStats.instance.reportProfileVisit(null, baseUserInfo.bid, baseUserInfo.gender, baseUserInfo.isHunter == 1)
                        }
                    }
            )

            //屏蔽点击事件
            iv_voice.setOnClickListener(NoOpClickHandler())
            // Voice playback is refused while the post is visible and allowed when it is not, as
            // the guard returns the inverse of isDynamicVisible.
            iv_voice.setPlayGuard(object : PlayGuard {
                override fun canPlay(): Boolean {
                    if (adapterCallback.isDynamicVisible(dynamicEntity.getBlog())) {
                        return false
                    }
                    return true
                }
            })

            // The follow button is hidden in edit mode, when the host has more to load, or when
            // the author is already followed. Otherwise it shows only for a visible post by
            // someone other than the viewer, and a locally followed author shows it selected and
            // disabled.
            if (adapterCallback.isEditMode || adapterCallback.hasMore || dynamicEntity.getUserInfo().isIdol == 1) {
                iv_attention.visibility = View.GONE
            } else {
                if (adapterCallback.isDynamicVisible(dynamicEntity.getBlog())) {
                    val userId = dynamicEntity.getUserInfo().bid
                    val selfId = SkeletonDI.appCmp().accountManager.accountBid
                    val isSelf = userId == selfId
                    iv_attention.visibility = if (isSelf) View.GONE else View.VISIBLE

                    if (dynamicEntity.getUserInfo().isLocalIdol == 1) {
                        iv_attention.isSelected = true
                        iv_attention.isEnabled = false
                    } else {
                        iv_attention.isSelected = false
                        iv_attention.isEnabled = true
                    }
                } else {
                    iv_attention.visibility = View.GONE
                }
            }

            // Tapping follow hands the whole entity to the host via addDynamicEntity, which does
            // the follow work.
            iv_attention.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    adapterCallback?.addDynamicEntity(dynamicEntity)
                }
            })

            bindServiceLink(holder, dynamicEntity)
        }
    }

    /**
     * Turns the post text into a styled body. Anchor tags are swapped for marked link text, user
     * links, HTML links and "#topic#" strings get spans, and the markers are deleted last. The Ref
     * cells let the spans and listeners created here share the text builder and the link-tap flag
     * with this call.
     */
    protected fun bindContent(
            holder: ViewHolder,
            dynamicEntity: DynamicEntity,
            title: CharSequence) {
        linkTexts.clear()
        // Set by an HTML link span when it is tapped, so the body's own click handler that follows
        // can skip its report and toast once.
        val isLinkDy = Ref.BooleanRef()
        isLinkDy.element = false

        val tvTitle = holder.getView<SpreadTextView>(R.id.tv_dy_content)
        //动态超链接富文本
        var html: String = title.toString()
        val styledText = Ref.ObjectRef<SpannableStringBuilder>()

        if (!TextUtils.isEmpty(title)) {
            tvTitle.visibility = View.VISIBLE
            tvTitle.setSpread(false)
            try {
                // Jsoup finds the anchors and their text, but the replacement itself uses regexes
                // on the raw string. Those regexes expect spaces around "=" and, for user links,
                // an "@" before the text, so anchors written differently remain in the string as
                // markup.
                val document = org.jsoup.Jsoup.parse(title.toString())
                val elements = document.body()?.getElementsByTag("a")

                if (elements != null) {
                    for (el in elements) {
                        if (el.hasText()) {
                            if (el.attr("bid").length > 0) {
                                linkTexts.put(el.attr("bid"), "\uFE44" + el.text())
                                html = Pattern.compile("<a bid = \"(.*?)\">@(.*?)</a>").matcher(html).replaceFirst(
                                        Matcher.quoteReplacement("\uFE44" + el.text())
                                )
                            }

                            if (el.attr("href").length > 0) {
                                linkTexts.put(el.attr("href") + "html", "\u2518" + el.text())
                                html = Pattern.compile("<a href = \"(.*?)\">(.*?)</a>").matcher(html).replaceFirst(
                                        Matcher.quoteReplacement("\u2518" + el.text())
                                )
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            if (linkTexts.isEmpty()) {
                styledText.element = SpannableStringBuilder(html)
            } else {
                styledText.element = SpannableStringBuilder(html)
                for (entry in linkTexts.entries) {
                    val findStr = entry.value
                    val lastIndexList = ArrayList<Int>()
                    var lastIndex = 0
                    // Collects every start index of this link text before any span is set, moving
                    // past each hit so the same occurrence is not found twice.
                    while (styledText.element.indexOf(findStr, lastIndex) != -1
                    ) {
                        lastIndex = styledText.element.indexOf(findStr, lastIndex)
                        lastIndexList.add(lastIndex)
                        lastIndex += findStr.length
                    }

                    if (lastIndexList.isNotEmpty()) {
                        var shift = 0
                        // Each HTML occurrence gains a leading space, so each later index found in
                        // the unmodified text moves one further right; shift counts the spaces
                        // already added. Example: hits at 0 and 10 with a 4-character text give
                        // the second replacement at 11.
                        for (rawIndex in lastIndexList) {
                            val index = rawIndex + shift
                            if (entry.key.endsWith("html")) {
                                val drawable = CenteredImageSpan(
                                        holder.context,
                                        R.drawable.icon_publish_html
                                )
                                val linkSpan = HtmlLinkSpan(entry, findStr, this, styledText, holder, isLinkDy)
                                // The leading space is the spot for the centred link icon, which
                                // covers exactly that one character, while the click span covers
                                // the icon plus the link text.
                                styledText.element.replace(index, index + findStr.length, " " + findStr)
                                styledText.element.setSpan(drawable, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                styledText.element.setSpan(linkSpan, index, findStr.length + index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                shift++
                            } else {
                                // User links are coloured and made clickable over the marker plus
                                // their text; no icon or extra space is added, so no shift is
                                // needed.
                                styledText.element.setSpan(
                                        ForegroundColorSpan(Color.parseColor("#FF4A90E2")),
                                        index,
                                        findStr.length + index,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                val linkSpan = UserLinkSpan(entry, findStr, this, styledText, holder, isLinkDy)
                                styledText.element.setSpan(linkSpan, index, findStr.length + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                    }
                }
            }

            // Each topic is matched as "#title#" in the text after the link spans are placed, and
            // every occurrence gets colour and a topic span; this runs whether or not links were
            // found.
            if (dynamicEntity.topicList != null && !dynamicEntity.topicList.isEmpty()) {
                for (entity in dynamicEntity.topicList) {
                    val findStr = "#" + entity.getTitle() + "#"
                    val lastIndexList = ArrayList<Int>()
                    var lastIndex = 0
                    while (styledText.element.indexOf(findStr, lastIndex) != -1
                    ) {
                        lastIndex = styledText.element.indexOf(findStr, lastIndex)
                        lastIndexList.add(lastIndex)
                        lastIndex += findStr.length
                    }

                    if (lastIndexList.isNotEmpty()) {
                        for (index in lastIndexList) {
                            styledText.element.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#FF4A90E2")),
                                    index,
                                    findStr.length + index,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            val linkSpan = TopicLinkSpan(findStr, entity, this, styledText, holder)
                            styledText.element.setSpan(linkSpan, index, findStr.length + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
            }

            //判断解析符存在
            while (styledText.element.indexOf("\u2518") != -1) {
                styledText.element = styledText.element.replace(
                        styledText.element.indexOf("\u2518"),
                        styledText.element.indexOf("\u2518") + 1,
                        ""
                )
            }
            while (styledText.element.indexOf("\uFE44") != -1) {
                styledText.element = styledText.element.replace(
                        styledText.element.indexOf("\uFE44"),
                        styledText.element.indexOf("\uFE44") + 1,
                        ""
                )
            }

            TextViewUtils.setText(tvTitle, styledText.element)
            // The span-aware movement method sends taps inside a link to its span, and
            // long-pressing the body offers to copy the final plain text.
            tvTitle.movementMethod = SpanMovementMethod.getInstance()
            tvTitle.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View): Boolean {
                    showCopyMenu(styledText.element.toString())
                    return true
                }
            })
        } else {
            tvTitle.visibility = View.GONE
        }

        // Repeated taps on the same view within 800 ms are ignored. A hidden, non-shareable post
        // shows the audit toast. A non-shareable post then reports the blog and shows the download
        // toast, unless an HTML link just set the flag, in which case the flag is only reset.
        tvTitle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastDoubleClickById(v.getId(), 800)) {
                } else {
                    if (adapterCallback.isDynamicVisible(dynamicEntity.getBlog())) {

                    } else if (!adapterCallback.canShareDynamic(dynamicEntity.getBlog())) {
                        showAuditToast()
                        return
                    }

                    if (!adapterCallback.canShareDynamic(dynamicEntity.getBlog())) {
                        if (isLinkDy.element) {
                            isLinkDy.element = false
                        } else {
                            reportBlog(dynamicEntity.getBlog().did)
                            SkeletonDI.appCmp().getToaster().show("当前不支持观看，请下载猎游APP")
                        }
                    }
                }
            }
        })

    }

    /**
     * Binds the time or audit text, the more-menu region, the comment entry points, the like icon
     * and the login overlay. likeParent and several looked-up views are not used here.
     */
    protected fun bindBottomInfo(holder: ViewHolder, dynamicEntity: DynamicEntity, likeParent: ViewGroup) {
        val dynamicInfo = dynamicEntity.getBlog()

        val tv_time = holder.getView<TextView>(R.id.tv_time)
        val tv_audit = holder.getView<TextView>(R.id.tv_audit)
        val rl_praise = holder.getView<RelativeLayout>(R.id.rl_praise)
        val imgbt_praise = holder.getView<ScaleLikeButton>(R.id.imgbt_praise)
        val mPraiseView = holder.getView<TextView>(R.id.tv_praise)
        val ll_comment = holder.getView<LinearLayout>(R.id.ll_comment)
        val iv_comment = holder.getView<ImageView>(R.id.iv_comment)
        val mCommentView = holder.getView<TextView>(R.id.tv_comment)
        val view_standard_handler = holder.getView<View>(R.id.view_standard_handler)
        val ll_say_something = holder.getView<LinearLayout>(R.id.ll_say_something)
        val ll_all_comment = holder.getView<LinearLayout>(R.id.ll_all_comment)
        val iv_more_operate = holder.getView<ImageView>(R.id.iv_more_operate)
        val fl_more_comment_region = holder.getView<FrameLayout>(R.id.fl_more_comment_region)
        val iv_more_like = holder.getView<ImageView>(R.id.iv_more_like)
        val iv_more_comment = holder.getView<ImageView>(R.id.iv_more_comment)
        //设置日期格式
        val dateStr = DateUtils2.formatRelativeTimeFromSeconds(dynamicInfo.getCreateTime())
        tv_time.text = dateStr

        // The region's visibility comes from the post's spreadComment flag rather than the view,
        // so a recycled row shows the right menu state for its post.
        if (dynamicInfo.isSpreadComment()) {
            fl_more_comment_region.visibility = View.VISIBLE
        } else {
            fl_more_comment_region.visibility = View.INVISIBLE
        }
        //点击更多操作按钮
        iv_more_operate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Works only for visible posts with no pending delayed hide. It opens the region,
                // marks the post, refreshes the list and points the host's menu at it, or closes
                // it if already open.
                if (adapterCallback.isDynamicVisible(dynamicInfo) && pendingRunnable == null) {
                    if (fl_more_comment_region.visibility == View.INVISIBLE) {
                        fl_more_comment_region.visibility = View.VISIBLE
                        dynamicInfo.setSpreadComment(true)
                        adapterCallback?.refreshDynamics()
                        adapterCallback?.showDynamicMenu(fl_more_comment_region, dynamicInfo)
                    } else {
                        hideCommentRegion(fl_more_comment_region, dynamicInfo)
                    }
                }
            }
        })

        // Closes the menu and opens the comment detail page for this blog.
        iv_more_comment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                hideCommentRegion(fl_more_comment_region, dynamicInfo)
                val loader = SkeletonDI.appCmp().getCommentLoader()

                loader.openCommentDetail(mContext, dynamicInfo.did, true)
            }
        })

        // The comment button and the "say something" box open the comment input the list was given.
        val openCommentInput = View.OnClickListener {
            // Nothing happens when the host supplied no comment input view or the post is not
            // visible.
            val input = adapterCallback.emptyView
            if (input != null && adapterCallback.isDynamicVisible(dynamicInfo)) {
                showCommentInput(dynamicInfo, input)
            }
        }
        ll_comment.setOnClickListener(openCommentInput)
        ll_say_something.setOnClickListener(openCommentInput)

        // The menu's like icon reflects isLike at bind time; toggleLikeState updates it in place
        // after a tap.
        if (dynamicInfo.isLike() == 1) {
            iv_more_like.setImageResource(R.drawable.uilibrary_dy_ic_like)
        } else {
            iv_more_like.setImageResource(R.drawable.uilibrary_dy_ic_unlike)
        }

        iv_more_like.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (adapterCallback.isDynamicVisible(dynamicInfo)) {
                    // like_state is read before the optimistic toggle, so true means this tap
                    // likes and false means it unlikes.
                    var like_state = dynamicInfo.isLike() == 0
                    // Only one delayed hide may be queued: an earlier one is cancelled and
                    // replaced with a new hide 200 ms later, which clears pendingRunnable when it
                    // runs.
                    if (pendingRunnable != null) {
                        fl_more_comment_region.removeCallbacks(pendingRunnable)
                        pendingRunnable = null
                    }
                    dynamicInfo.setSpreadComment(false)
                    pendingRunnable = object : Runnable {
                        override fun run() {
                            if (fl_more_comment_region == null) {
                                return
                            }
                            hideCommentRegion(fl_more_comment_region, dynamicInfo)
                            pendingRunnable = null
                        }
                    }
                    fl_more_comment_region.postDelayed(pendingRunnable, 200)
                    // While the host is loading more, the menu still closes but no like is sent
                    // and the icon does not change. Otherwise the icon and count flip at once, and
                    // a failure flips them back and shows the server message.
                    if (!adapterCallback.isLoadingMore) {
                        adapterCallback.setLoadingEnabled(true)
                        toggleLikeState(dynamicInfo, iv_more_like)
                        dispatchLike(like_state, dynamicInfo.did, object : LikeCallback2 {
                            override fun onSuccess() {
                                adapterCallback.setLoadingEnabled(false)
                            }

                            override fun onFailure(code: Int, message: String) {
                                adapterCallback.setLoadingEnabled(false)

                                SkeletonDI.appCmp().getToaster().show(message)
                                toggleLikeState(dynamicInfo, iv_more_like)
                            }
                        })
                    }
                }
            }
        })

        // The overlay swallows taps on the action bar for logged-out users and is hidden once
        // logged in.
        view_standard_handler.setOnClickListener(EmptyClickListener)
        view_standard_handler.visibility = if (SkeletonDI.accountManager().isLoggedIn) View.GONE else View.VISIBLE

        // A post that is not visible shows the audit label in place of the time.
        if (!adapterCallback.isDynamicVisible(dynamicInfo)) {
            tv_audit.visibility = View.VISIBLE
            tv_time.visibility = View.GONE
        } else {
            tv_audit.visibility = View.GONE
            tv_time.visibility = View.VISIBLE

        }
    }

    /**
     * Closes the menu visually, clears the post's flag so rebinding keeps it closed, and tells the
     * host no menu is open.
     */
    private fun hideCommentRegion(fl_more_comment_region: FrameLayout, dynamicInfo: DynamicInfo) {
        fl_more_comment_region.visibility = View.INVISIBLE
        dynamicInfo.setSpreadComment(false)
        adapterCallback.showDynamicMenu(null, null)
    }

    private fun updateLikeCount(
            dynamicInfo: DynamicInfo,
            imgbt_praise: ScaleLikeButton,
            mPraiseView: TextView,
            rl_praise: View) {

        // A zero count shows the word "赞"; any other count is passed to NumberFormatter with
        // 10000.0 and 1, and the result is shown.
        if (dynamicInfo.getLikeNum() == 0) {
            mPraiseView.text = "赞"
        } else {
            mPraiseView.text = NumberFormatter.formatCount(dynamicInfo.getLikeNum(), 10000.0, 1)
        }

        // The praise area is always re-enabled after the count is redrawn.
        rl_praise.isEnabled = true
    }

    private fun updateLikeIcon(dynamicInfo: DynamicInfo, imgbt_praise: ImageView) {
        if (dynamicInfo.isLike() == 1) {
            imgbt_praise.setImageResource(R.drawable.uilibrary_dy_ic_like)
        } else {
            imgbt_praise.setImageResource(R.drawable.uilibrary_dy_ic_unlike)
        }
    }

    /**
     * Flips the like flag and count just as toggleLikeState does, then redraws the count text
     * instead of the icon.
     */
    private fun applyLikeChange(
            dynamicInfo: DynamicInfo,
            user_info: BaseUserInfo,
            imgbt_praise: ScaleLikeButton,
            mPraiseView: TextView,
            rl_praise: View) {

        if (dynamicInfo.isLike() == 0) {
            dynamicInfo.setLike(1)
            dynamicInfo.setLikeNum(dynamicInfo.getLikeNum() + 1)
        } else {
            dynamicInfo.setLike(0)
            if (dynamicInfo.getLikeNum() > 0) {
                dynamicInfo.setLikeNum(dynamicInfo.getLikeNum() - 1)
            }
        }

        updateLikeCount(dynamicInfo, imgbt_praise, mPraiseView, rl_praise)
    }

    /**
     * Flips liked/unliked and changes the count by one, never letting it go below zero: liked with
     * a count of 0 becomes unliked with 0. A second call restores the first state whenever the
     * count did not clamp.
     */
    private fun toggleLikeState(dynamicInfo: DynamicInfo, imgbt_praise: ImageView) {
        if (dynamicInfo.isLike() == 0) {
            dynamicInfo.setLike(1)
            dynamicInfo.setLikeNum(dynamicInfo.getLikeNum() + 1)
        } else {
            dynamicInfo.setLike(0)
            if (dynamicInfo.getLikeNum() > 0) {
                dynamicInfo.setLikeNum(dynamicInfo.getLikeNum() - 1)
            }
        }

        updateLikeIcon(dynamicInfo, imgbt_praise)
    }

    /**
     * true sends a like request for the blog id and false an unlike; the callback receives the
     * outcome.
     */
    private fun dispatchLike(like_state: Boolean, id: String, callback: LikeCallback2) {
        if (like_state) {
            SkeletonDI.appCmp().getLikeManager().likeBlog(mContext, id, callback)
        } else {
            SkeletonDI.appCmp().getLikeManager().unlikeBlog(mContext, id, callback)
        }
    }

    /**
     * Only in square mode is a label shown, and then only the first label's picture; the view is
     * hidden in every other case.
     */
    fun bindLabel(holder: ViewHolder, entity: DynamicEntity) {
        val iVLable = holder.getView<ImageView>(R.id.iv_lable)
        val labelList = entity.Label
        if (squareMode) {
            if (labelList != null && labelList.size > 0) {
                iVLable.visibility = View.VISIBLE
                SkeletonDI.appCmp().getImageLoader().load(labelList[0].labelPicUrl, iVLable)
            } else {
                iVLable.visibility = View.GONE
            }
        } else {
            iVLable.visibility = View.GONE
        }
    }

    /**
     * Does nothing when tapped; in bindUserHeader it is replaced by NoOpClickHandler before the
     * user can tap.
     */
    private class VoiceClickListener : View.OnClickListener {
        override fun onClick(v: View) {

        }
    }

    /**
     * Opens the linked theme service's redirect URL with the row's context.
     */
    class ThemeServiceClickListener(private val holder: ViewHolder, private val entity: DynamicEntity) : View.OnClickListener {

        override fun onClick(v: View) {
            SkeletonDI.appCmp().getRouter().openUrl(holder.context, entity.blogLinkThemeService.getRedirectUrl())
        }
    }

    companion object {

        /**
         * Shared listener that consumes taps without acting, used by the login overlay.
         */
        private val EmptyClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {}
        }
    }

    fun showAuditToast() {
        SkeletonDI.appCmp().getToaster().show("动态正在审核，请耐心等待")
    }

    /**
     * Reports the blog id with the viewer's bid, the host's current index as text and its item
     * count; the last two arguments are null.
     */
    protected fun reportBlog(blogId: String) {
        val promotionTracker = com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager.getInstance()
        val userId = SkeletonDI.accountManager().accountBid

        promotionTracker.showPromotion(blogId, userId, adapterCallback.currentIndex.toString(), adapterCallback.getItemCount(), null, null)
    }

    class NoOpClickHandler : DebouncedClickListener() {
        override fun onSingleClick(view: View) {

        }
    }

    /**
     * Shows at most one strip in priority order: summer activity, then the hunter word link, then
     * a linked service or theme service. Each branch hides the other child views, so a recycled
     * row keeps no stale strip.
     */
    private fun bindServiceLink(holder: ViewHolder, entity: DynamicEntity) {
        if (entity.summerActivityInfo != null) {
            val carnivalChildView = holder.getView<View>(R.id.view_carnvial_chid)
            carnivalChildView.visibility = View.GONE
            val summerCarnivalChildView = holder.getView<View>(R.id.viewSummerCarnivalChild)
            summerCarnivalChildView.visibility = View.VISIBLE

            val serviceConnectView = holder.getView<View>(R.id.view_connect_service_chid)
            serviceConnectView.visibility = View.GONE
            val tv_summer_text = holder.getView<TextView>(R.id.tv_summer_text)

            holder.getView<View>(R.id.viewSummerCarnivalChild).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        SkeletonDI.appCmp().getRouter().openUrl(mContext, entity.summerActivityInfo.getContentUrl())
                    }
                }
            )

            tv_summer_text.setText(entity.summerActivityInfo.getContent())
        } else if (entity.hunterBlogWordLink != null) {
            val carnivalChildView = holder.getView<View>(R.id.view_carnvial_chid)
            carnivalChildView.visibility = View.VISIBLE
            val serviceConnectView = holder.getView<View>(R.id.view_connect_service_chid)
            serviceConnectView.visibility = View.GONE
            val summerCarnivalChildView = holder.getView<View>(R.id.viewSummerCarnivalChild)
            summerCarnivalChildView.visibility = View.GONE
            val carnivalText = holder.getView<TextView>(R.id.carnival_text)

            holder.getView<View>(R.id.view_carnvial_chid).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        SkeletonDI.appCmp().getRouter().openUrl(mContext, entity.hunterBlogWordLink.getTextContentUrl())
                    }
                }
            )

            carnivalText.setText(entity.hunterBlogWordLink.getTextContent())
        } else {
            val carnivalChildView = holder.getView<View>(R.id.view_carnvial_chid)
            carnivalChildView.visibility = View.GONE
            val summerCarnivalChildView = holder.getView<View>(R.id.viewSummerCarnivalChild)
            summerCarnivalChildView.visibility = View.GONE
            if (entity.blogLinkService == null && entity.blogLinkThemeService == null) {
                val serviceConnectView = holder.getView<View>(R.id.view_connect_service_chid)
                serviceConnectView.visibility = View.GONE
            } else {
                val serviceConnectView = holder.getView<View>(R.id.view_connect_service_chid)
                serviceConnectView.visibility = View.VISIBLE

                if (entity.blogLinkService != null) {
                    // The chain picks the smallest non-zero price of the time, round and frequency
                    // modes. Example: time 0, round 1500, frequency 1200 gives 0, then 1500, then
                    // 1200, shown as "￥12.0起" after division by 100.
                    val testPrice_5 = minNonZero(entity.blogLinkService.timeModePrice, 0)
                    val testPrice_4 = minNonZero(entity.blogLinkService.roundModePrice, testPrice_5)
                    val testPrice_3 = minNonZero(entity.blogLinkService.frequencyModePrice, testPrice_4)

                    val testPriceFormat = holder.getView<TextView>(R.id.tv_service_price)
                    testPriceFormat.setText("￥" + testPrice_3 / 100f + "起")
                    val testName = holder.getView<TextView>(R.id.tv_service_name)
                    // The name is the category plus the formatted service type, falling back to
                    // the raw service type when the formatted one is empty.
                    testName.setText(entity.blogLinkService.categoryName + "：" + (if (entity.blogLinkService.serviceTypeFormat.length == 0) entity.blogLinkService.serviceType else entity.blogLinkService.serviceTypeFormat))

                    holder.getView<View>(R.id.view_connect_service_chid).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Opens a chat page with the author's bid, nickname and a size-4
                            // portrait URL, passing the host's footer count.
                            val orderMod = SkeletonDI.appCmp().orderMod()
                            orderMod.openImPage(holder.context, entity.getUserInfo().bid, entity.getUserInfo().nickname, entity.getUserInfo().getPortraitUrl(4), adapterCallback.footerCount)
                        }
                    })
                } else {
                    // Only reached when blogLinkService is null, so this branch relies on
                    // blogLinkThemeService being set.
                    val testPriceFormatThemle = holder.getView<TextView>(R.id.tv_service_price)
                    testPriceFormatThemle.setText("￥" + entity.blogLinkThemeService.getMinPriceFormat() + "起")
                    val testNameTheme = holder.getView<TextView>(R.id.tv_service_name)
                    testNameTheme.setText("${entity.blogLinkThemeService.getCategoryName()}：${entity.blogLinkThemeService.getThemeName()}")

                    holder.getView<View>(R.id.view_connect_service_chid).setOnClickListener(
                            ThemeServiceClickListener(holder, entity)
                    )
                }


            }
        }
    }

    /**
     * Returns the smaller argument, ignoring zeros: (0,5) gives 5, (3,0) gives 3, (3,5) gives 3
     * and (0,0) gives 0. A zero product is the test for either value being zero.
     */
    fun minNonZero(a: Int, b: Int): Int {
        return if (a * b == 0) if (a == 0) b else a else Math.min(a, b)
    }

    /**
     * Shows the top comments in a nested list with a fresh vertical layout manager and adapter on
     * every bind; the "all comments" link appears only when the post has more than 2 comments.
     */
    protected fun bindReplies(position: Int, entity: DynamicEntity, holder: ViewHolder) {
        val adapter: AbsDynamicDelegate.TopCommentAdapter
        val emptyView = adapterCallback.emptyView
        val rcy_replys_list = holder.getView<RecyclerView>(R.id.rcy_replys_list)
        val ll_all_comment = holder.getView<LinearLayout>(R.id.ll_all_comment)
        rcy_replys_list.isFocusable = false
        if (entity.getBlog().getTopComment() != null && entity.getBlog().getTopComment()
                        .size > 0) {
            rcy_replys_list.visibility = View.VISIBLE
            val dynamicInfo = entity.getBlog()
            ll_all_comment.visibility = if (dynamicInfo.getCommentNum() > 2)
                View.VISIBLE
            else
                View.GONE
            rcy_replys_list.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)

            val did = entity.getBlog().did
            val blogType = entity.getBlog().blogType

            adapter = TopCommentAdapter(
                    entity,
                    mContext,
                    R.layout.dy_item_reply_dynamic,
                    entity.getBlog().getTopComment()
            )
            rcy_replys_list.adapter = adapter
        } else {
            rcy_replys_list.visibility = View.GONE
            ll_all_comment.visibility = View.GONE
        }
    }

    /**
     * Renders each top comment as one styled line, where the names are spans that open this blog's
     * comment detail.
     */
    inner class TopCommentAdapter(
            private val entity: DynamicEntity,
            context: Context?, layoutRes: Int, list: List<TopCommentEntity>) : BaseRecyclerAdapter<TopCommentEntity>(context, layoutRes, list) {
        override fun convert(holder: ViewHolder, topCommentEntity: TopCommentEntity, position: Int) {
            val tv_reply_content = holder.getView<TextView>(R.id.tv_reply_content)

            // Without a reply target the line is "name：" plus a space and the comment, and only
            // the name is styled bold grey.
            if (TextUtils.isEmpty(topCommentEntity.getToNickname())) {
                val ss = SpannableString(
                        topCommentEntity.getNickname() + "：" +
                                " " + topCommentEntity.getComment()
                )
                ss.setSpan(CommentAuthorSpan(), 0, topCommentEntity.getNickname().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_reply_content.text = ss
            } else {
                val ss = SpannableString(
                        topCommentEntity.getNickname()
                                + " 回复 " + topCommentEntity.getToNickname()
                                + ": "
                                + topCommentEntity.getComment()
                )
                ss.setSpan(ReplierNameSpan(), 0, topCommentEntity.getNickname().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The target name starts at the name length plus 4, the length of " 回复 "; for the
                // name "Al" the target starts at 6.
                ss.setSpan(
                        ReplyTargetNameSpan(),
                        topCommentEntity.getNickname().length + 4,
                        topCommentEntity.getNickname().length + 4 + topCommentEntity.getToNickname().length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tv_reply_content.text = ss
            }
            // The movement method is needed for the name spans to receive taps; tapping elsewhere
            // on the line opens the same comment detail.
            tv_reply_content.movementMethod = SpanMovementMethod.getInstance()
            tv_reply_content.setOnClickListener(ReplyContentClickListener())
        }

        private inner class CommentAuthorSpan : ClickableSpan() {
            override fun onClick(widget: View) {
                val loader = SkeletonDI.appCmp().getCommentLoader()
                loader.openCommentDetail(mContext, entity.getBlog().getDid(), true)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#666666")
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }

        private inner class ReplierNameSpan : ClickableSpan() {
            override fun onClick(widget: View) {
                val loader = SkeletonDI.appCmp().getCommentLoader()
                loader.openCommentDetail(mContext, entity.getBlog().getDid(), true)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#333333")
                ds.isUnderlineText = false
            }
        }

        private inner class ReplyTargetNameSpan : ClickableSpan() {
            override fun onClick(widget: View) {
                val loader = SkeletonDI.appCmp().getCommentLoader()
                loader.openCommentDetail(mContext, entity.getBlog().getDid(), true)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#333333")
                ds.isUnderlineText = false
            }
        }

        private inner class ReplyContentClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                openBlog(v)
            }

            private fun openBlog(v: View) {
                val loader = SkeletonDI.appCmp().getCommentLoader()
                loader.openCommentDetail(mContext, entity.getBlog().getDid(), true)
            }
        }
    }

    /**
     * A post counts as published only when its status is 0 and its upload status is anything other
     * than 4.
     */
    protected fun isPublished(entity: DynamicInfo): Boolean {
        return entity.getStatus() == 0 && entity.getUploadStatu() != 4
    }

    /**
     * 评论wrapper
     */
    fun showCommentInput(dynamicInfo: DynamicInfo, mCommentManager: CommentInputView) {
        mCommentManager.setHint2("说点什么呢...")
        // The keyboard offset is the main tab item height while the host is refreshing and 0
        // otherwise, also 0 when there is no context.
        mCommentManager.showKeyboardWithOffset(if (adapterCallback.isRefreshing) mContext?.resources?.getDimension(R.dimen.main_tab_normal_item_height)?.toInt() ?: 0 else 0
        )
        mCommentManager.bindComment(dynamicInfo.did, null, false, object : CommentCallback2 {
            // After a successful comment the input is cleared and hidden. A local top comment with
            // an empty id is inserted first and the count raised by one, so the list shows it
            // without a reload; any failure here is only logged.
            override fun onSuccess(entity: CommentReplysEntity) {
                ToastUtils.showShortToast(mContext, "评论成功")
                mCommentManager.setDraftText("")
                mCommentManager.hide()
                try {
                    val tenBlog = TopCommentEntity()
                    tenBlog.setCommentId("")
                    tenBlog.setComment(entity.getComment().getCommentBlog().getComment())
                    tenBlog.setNickname(entity.getComment().getUserList().nickname)
                    tenBlog.setBid(entity.getComment().getUserList().bid)

                    if (dynamicInfo.getTopComment() == null) {
                        dynamicInfo.setTopComment(ArrayList<TopCommentEntity>())
                    }
                    dynamicInfo.getTopComment().add(0, tenBlog)
                    dynamicInfo.setCommentNum(dynamicInfo.getCommentNum() + 1)
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    Logger2.log("devlog", "RenviLinBaseDynamicAdapter.onSuccess add fackComment catch")
                    e.printStackTrace()
                }

            }

            override fun onFailure(code: Int, msg: String) {

            }
        })
    }

    /**
     * A "%" not followed by two hex digits is escaped to "%25" first, so decoding cannot fail on
     * it: "100%" decodes to "100%", while "a%20b" still decodes to "a b".
     */
    fun decodeUrlContent(content: String): String {
        val lonePercent = Regex("%(?![0-9a-fA-F]{2})")
        val escaped = lonePercent.replace(content, "%25")

        return URLDecoder.decode(escaped, "UTF-8")
    }

    /**
     * Click span for an HTML link. The map key minus its "html" suffix is the URL opened from the
     * current activity, and the tap also sets the shared flag so the body's click handler skips
     * its report. A span click shows the copy menu for the whole body.
     */
    class HtmlLinkSpan internal constructor(private val entry: MutableMap.MutableEntry<String, String>, private val linkText: String, private val delegate: AbsDynamicDelegate, private val styledText: Ref.ObjectRef<SpannableStringBuilder>, private val holder: ViewHolder, private val isLinkDy: Ref.BooleanRef) : SpanMovementMethod.ViewClickableSpan() {

        override fun onClick(widget: View?) {
            Log.d(
                    "mytag",
                    "链接点击事件:" + this.entry.key.removeSuffix("html")
            )
            SkeletonDI.appCmp().getRouter().openUrl(SkeletonDI.appCmp().getCurrentActivity(), this.entry.key.removeSuffix("html"))
            isLinkDy.element = true
        }

        /**
         * Draws the link in blue without underline; super is not called, so only these two
         * settings change the paint.
         */
        override fun updateDrawState(ds: TextPaint?) {
            ds?.isUnderlineText = false
            ds?.color = Color.parseColor("#4A90E2")
        }

        override fun onSpanClick(widget: View?) {
            delegate.showCopyMenu(styledText.element.toString())
        }
    }

    /**
     * Opens the topic's dialog by topic id. Its empty draw-state override leaves the paint
     * unchanged, so the topic's colour comes only from the ForegroundColorSpan set beside it.
     */
    class TopicLinkSpan internal constructor(private val topicText: String, private val entity: TopicEntity, private val delegate: AbsDynamicDelegate, private val styledText: Ref.ObjectRef<SpannableStringBuilder>, private val holder: ViewHolder) : SpanMovementMethod.ViewClickableSpan() {

        override fun onClick(widget: View?) {
            SkeletonDI.appCmp().getDialogLauncher().showDialogForType(holder.context, entity.getTopicId())
        }

        override fun updateDrawState(ds: TextPaint?) {}

        override fun onSpanClick(widget: View?) {
            delegate.showCopyMenu(styledText.element.toString())
        }
    }

    /**
     * The map key is the user's bid, and tapping opens that user's page with the source "动态"; a
     * null mContext means nothing starts. This span does not set the link flag.
     */
    class UserLinkSpan internal constructor(private val entry: MutableMap.MutableEntry<String, String>, private val linkText: String, private val delegate: AbsDynamicDelegate, private val styledText: Ref.ObjectRef<SpannableStringBuilder>, private val holder: ViewHolder, private val isLinkDy: Ref.BooleanRef) : SpanMovementMethod.ViewClickableSpan() {

        override fun onClick(widget: View?) {
            delegate.mContext?.startActivity(
                    SkeletonDI.appCmp().getNavigator().buildIntentByPair(holder.context, this.entry.key, "动态")
            )
        }

        override fun updateDrawState(ds: TextPaint?) {
        }

        override fun onSpanClick(widget: View?) {
            delegate.showCopyMenu(styledText.element.toString())
        }
    }

    /**
     * Formats a count of seconds as two-digit minutes and seconds: 125 gives "02:05", and minutes
     * beyond 99 keep all their digits, so 6000 gives "100:00".
     */
    fun formatDuration(t: Long): String {
        try {
            return MessageFormat.format("{0,number,00}:{1,number,00}", t / 60, t % 60)
        } catch (ex: Exception) {
            return "00:00"
        }

    }

    /**
     * Reads RecyclerView's private decoration list through reflection and reports whether it has
     * any entries. getDeclaredField searches only the runtime class itself, and reflection
     * failures are logged and yield false.
     */
    protected fun hasItemDecorations(recyclerView: RecyclerView): Boolean {
        try {
            val declaredField = recyclerView.javaClass.getDeclaredField("mItemDecorations")
            declaredField.isAccessible = true
            val itemDecorations = declaredField.get(recyclerView) as ArrayList<RecyclerView.ItemDecoration>
            if (itemDecorations!!.size > 0) {
                return true
            }
            return false
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Any item chosen in the copy dialog copies the given text to the clipboard.
     */
    fun showCopyMenu(content: String) {
        val context = mContext
        if (context != null) {
            ListSelectDialog(context, R.array.item_list_copy, 0, true).setOnItemClickListener { _, _ -> writeClipboard(content) }.show()
        }
    }

    private fun writeClipboard(text: String) {
        try {
            // With a null mContext the cast to ClipboardManager throws, and the catch below
            // absorbs it, so nothing is copied; the clip is plain text with a null label.
            val clipboardManager = mContext?.getSystemService(
                    Context.CLIPBOARD_SERVICE
            ) as ClipboardManager
            val mClipData = ClipData.newPlainText(null, text)
            clipboardManager.primaryClip = mClipData
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
