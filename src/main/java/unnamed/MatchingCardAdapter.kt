/*
 * Binds a matching-card entity to a swipeable card in a MultiType-driven RecyclerView. It sizes
 * the card from the screen width, fills in the profile fields, tags and voice clip, and builds an
 * image list that the user pages through by tapping the left or right touch areas. The current
 * image index is stored on the entity in showImageIndex, so click handlers and later binds read
 * and write the same value, and a rebound card reopens on the image last shown. A companion
 * LruCache, shared by all instances, records which URLs have finished preloading so they are not
 * fetched again. Barrage animation started during binding is stopped in onViewRecycled.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.lieyoudynamic.R
import com.privetix.lieyoudynamic.entity.BarrageEntity
import com.privetix.lieyoudynamic.entity.MatchingCardEntity
import com.privetix.lieyoudynamic.view.widget.BarrageView
import com.privetix.lieyoudynamic.view.widget.ImageIndicatorView
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity
import com.privetix.ui.view.audio.AudioStateView
import com.privetix.ui.view.flowlayout.FlowLayout
import com.me.yuqirong.cardswipelayout.SwipeTouchLayout

/**
 * 匹配卡片适配器
 */
class MatchingCardAdapter(
    private val proxy: AudioItemController,
    private val listener: OnCardClickListener,
    private val dialogListener: OnImageSwitchListener
) : ItemViewBinder<MatchingCardEntity, MatchingCardAdapter.MatchingCardViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MatchingCardViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val itemView = inflater.inflate(R.layout.item_layout_matching_card, parent, false)

        return MatchingCardViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MatchingCardViewHolder, entity: MatchingCardEntity) {
        val context = SkeletonDI.appCmp().appContext
        // The card is 20dp narrower than the screen, and its height is that width plus 90dp (110dp
        // minus 20dp). The image area is a square 20dp smaller than the card width. For example,
        // if 20dp converts to 60px and 110dp to 330px on a 1080px screen, the card is 1020x1290
        // and the image is 960x960.
        val cardWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 20F)
        var params = holder.cardLayout.layoutParams

        params.height = cardWidth + DensityUtils.dip2px(context, 110F) - DensityUtils.dip2px(context, 20F)
        params.width = cardWidth
        holder.cardLayout.layoutParams = params

        params = holder.imageLayout.layoutParams
        params.height = cardWidth - DensityUtils.dip2px(context, 20F)
        params.width = cardWidth - DensityUtils.dip2px(context, 20F)
        holder.imageLayout.layoutParams = params

        val user = entity.user
        // A missing user or flag counts as 0, so the badge shows only when the value is exactly 1.
        if ((user?.isFaceAuth ?: 0) == 1) {
            holder.faceAuthImage.show()
        } else {
            holder.faceAuthImage.hide()
        }

        // Names longer than 8 characters are cut to their first 8 plus "...". For example, a
        // 10-character name shows 8 characters and the ellipsis.
        if ((user?.nickname?.length ?: 0) > 8) {
            holder.nameText.text = user?.nickname?.substring(0, 8) + "..."
        } else {
            holder.nameText.text = user?.nickname
        }

        // A missing gender defaults to 1 and shows the male icon. Any value other than 1 shows the
        // female icon.
        val gender = entity.user?.gender ?: 1
        if (gender == 1) {
            holder.genderImage.setImageResource(R.drawable.dy_icon_male)
        } else {
            holder.genderImage.setImageResource(R.drawable.dy_icon_female)
        }

        val city = user?.city ?: ""
        if (TextUtils.isEmpty(city)) {
            holder.cityText.hide()
        } else {
            holder.cityText.show()
            holder.cityText.text = city
        }

        // The birthday is multiplied by 1000 before the lookup, and a missing birthday passes 0.
        holder.constellationImage.setImageResource(getZodiacIconByTime((user?.birthday ?: 0L) * 1000))

        val userExt = entity.userExt
        if (TextUtils.isEmpty(userExt?.voiceMood)) {
            holder.voiceView.hide()
        } else {
            holder.voiceView.show()
        }
        // The gender styling is applied even when the voice view is hidden, so a reused holder
        // never keeps another user's styling.
        holder.voiceView.setGender(gender == 1)
        holder.voiceView.isSelected = gender == 1
        val voiceEntity = DynamicVoiceEntity()
        voiceEntity.src = entity.userExt?.voiceMood
        // A missing duration becomes 0. The Long is narrowed to Int for the voice entity.
        voiceEntity.totalTime = (entity.userExt?.voiceDuration ?: 0L).toInt()
        holder.voiceView.setVoiceEntity(voiceEntity)
        holder.voiceView.setOnStateListener(proxy.clickListener)
        // Setting a no-op click listener makes the voice view clickable, so taps on it are
        // consumed there instead of reaching the card behind it.
        holder.voiceView.setOnClickListener(EmptyClickListener)
        // The list is copied into a mutable list so the portrait URL can be put in front. The
        // order is always portrait first, then the extra pictures.
        val userExtraList = entity.userExt?.showPicFormat?.toMutableList() ?: ArrayList<String>()

        val portraitsConfig = entity.portraitsConfig
        // Only the first configured size picks the portrait level. A null or empty config gives
        // level 6.
        val level = sizeToLevel(portraitsConfig?.firstOrNull())
        entity.user?.getPortraitUrl(level)?.apply {
            userExtraList.add(0, this)
        }

        // 仅一张图片时隐藏下标
        if (userExtraList.size == 1) {
            holder.imageIndicator.hide()
        } else {
            holder.imageIndicator.show()
        }
        // The indicator starts at the index saved on the entity, so a rebound card keeps its page.
        holder.imageIndicator.setup(entity.showImageIndex ?: 0, userExtraList.size)

        // With no images, both touch areas are disabled and nothing is loaded, so the image view
        // may still show whatever was bound before.
        if (userExtraList.isEmpty()) {
            holder.leftTouchArea.isEnabled = false
            holder.rightTouchArea.isEnabled = false
        } else if (userExtraList.size > 1) {
            // NOTE 第一次渲染
            holder.leftTouchArea.isEnabled = true
            holder.rightTouchArea.isEnabled = true
            // Only the multi-image case preloads, because a single image has no next one to fetch.
            holder.loadImage(userExtraList[entity.showImageIndex ?: 0])
            // NOTE 第一次渲染后需要去缓存下一张图片
            preloadImages(entity.showImageIndex ?: 0, userExtraList)
        } else {
            // NOTE 第一次渲染
            holder.leftTouchArea.isEnabled = true
            holder.rightTouchArea.isEnabled = true

            holder.loadImage(userExtraList[entity.showImageIndex ?: 0])
        }

        // Both listeners capture this bind's entity and image list. Each bind replaces them, so
        // taps never act on a previous item's data.
        holder.leftTouchArea.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var currentIndex = entity.showImageIndex ?: 0
                // Stepping back moves the entity index, the indicator and the image together. At
                // index 0 the card tilts to -5 degrees and back over 200ms and vibrates, to signal
                // that there is no earlier image.
                if (currentIndex > 0) {
                    entity.showImageIndex = currentIndex - 1
                    holder.imageIndicator.setCurrentIndex(currentIndex - 1)
                    holder.loadImage(userExtraList[currentIndex - 1])
                } else if (currentIndex == 0) {
                    val animator = ObjectAnimator.ofFloat(holder.itemView, "rotation", 0f, -5f, 0f)
                    animator.duration = 200
                    animator.start()
                    vibrate(holder.itemView.context)
                }
            }
        })

        holder.rightTouchArea.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var currentIndex = entity.showImageIndex ?: 0
                // This mirrors the left handler. At the last index the card tilts to +5 degrees
                // instead. For example, with 3 images and index 1, a tap moves to index 2 and
                // preloads nothing, because index 3 is past the end.
                if (currentIndex < userExtraList.size - 1) {

                    entity.showImageIndex = currentIndex + 1
                    holder.imageIndicator.setCurrentIndex(currentIndex + 1)
                    holder.loadImage(userExtraList[currentIndex + 1])
                    // NOTE 点击后需要去缓存下一张图片
                    preloadImages(++currentIndex, userExtraList)
                } else if (currentIndex == userExtraList.size - 1) {
                    val animator = ObjectAnimator.ofFloat(holder.itemView, "rotation", 0f, 5f, 0f)
                    animator.duration = 200
                    animator.start()
                    vibrate(holder.itemView.context)
                }
            }
        })

        // Only an explicit true shows the guide. A null or false flag hides all three guide views.
        if (entity.isShowGuide == true) {
            holder.lineHorizontal.show()
            holder.lineVertical.show()
            holder.multiTouchGuide.show()
            holder.multiTouchGuide.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    holder.lineHorizontal.hide()
                    holder.lineVertical.hide()
                    holder.multiTouchGuide.hide()
                    // Clearing the entity flag keeps the guide hidden on later binds of this item.
                    // The preference records that the guide has been dismissed.
                    entity.isShowGuide = false
                    SkeletonDI.appCmp().preferenceManager
                        .put("IS_SHOW_MULTI_GUIDE", true)
                }
            })
        } else {
            holder.lineHorizontal.hide()
            holder.lineVertical.hide()
            holder.multiTouchGuide.hide()
        }

        holder.infoLayout.setOnClickListener {
            // A missing bid is sent as an empty string, together with the image index currently
            // shown.
            listener?.onCardClick(entity.user?.bid ?: "", entity.showImageIndex ?: 0)
        }

        // The self tag list is used when it is non-null and non-empty. Otherwise the hunter tag
        // list is used. Both are cut to userTag entries, and null counts as 0. For example, 5 tags
        // with userTag 3 give the first 3. The fallback runs only on null, so a non-empty self
        // list with userTag 0 gives an empty list and hides the labels.
        val tagnameList = entity.socialitySelfUserTagList?.takeIf { it.size != 0 }?.run {
            map {
                it.tagName ?: ""
            }.run {
                subList(0, Math.min(size, entity.userTag ?: 0))
            }
        } ?: entity.hunterTagMarkList?.map {
            it.tag ?: ""
        }?.run {
            subList(0, Math.min(size, entity.userTag ?: 0))
        }

        if (tagnameList == null || tagnameList.isEmpty()) {
            holder.labelsLayout.hide()
        } else {
            FlowTagFiller(holder.itemView.context, R.layout.item_label, false, gender)
                .fillTags(holder.labelsLayout, tagnameList)
            holder.labelsLayout.show()
        }

        // Only the holder at adapter position 0 gets barrage data and starts or stops it here.
        // Other positions leave the barrage view untouched during binding.
        if (holder.adapterPosition == 0) {
            val barrageList: List<BarrageEntity> = buildBarrageList(entity)
            if (!barrageList.isEmpty()) {
                holder.barrageView.setData(barrageList)
                holder.barrageView.start()
            } else {
                holder.barrageView.stop()
            }
        }

        // The backgrounds cycle every 4 positions. Remainder 0 uses the first drawable, 1 the
        // second, and 2 or 3 the third. For example, position 5 gives 1 and uses the second.
        when (holder.adapterPosition % 4) {
            0 -> holder.cardLayout.setBackgroundResource(R.drawable.dy_bg_single_card_firstt)

            1 -> holder.cardLayout.setBackgroundResource(R.drawable.dy_bg_single_card_secondd)

            else -> holder.cardLayout.setBackgroundResource(R.drawable.dy_bg_single_card_thirdd)
        }
    }

    /**
     * Fetches at most the one image after currentIndex, because the end bound is currentIndex + 2,
     * capped at the list size, and the loop excludes it. For example, with index 0 and 3 images,
     * only index 1 is loaded. With index 2 and 3 images, the guard skips the loop.
     */
    private fun preloadImages(
        currentIndex: Int,
        userExtraList: List<String>
    ) {
        (currentIndex + 2).let {
            if (it > userExtraList.size) userExtraList.size else it
        }.let {
            if (currentIndex + 1 < userExtraList.size)
                for (index in currentIndex + 1 until it) {
                    // A URL is marked in the cache only when its load completes. A failed or
                    // still-running load leaves no entry, so a later call requests that URL again.
                    if (mCacheImages.get(userExtraList[index]) == null) {
                        SkeletonDI.appCmp().asyncImageLoader.loadImageAsync(userExtraList[index], object : ImageLoadListener {
                            override fun onLoadStart(imageUrl: String?, view: View?) {
                            }

                            override fun onLoadComplete(imageUrl: String?, view: View?, bitmap: Bitmap?) {
                                // Only the key matters. The empty-string value is just a marker of
                                // presence.
                                mCacheImages.put(userExtraList[index], "")
                            }

                            override fun onLoadError(imageUrl: String?, view: View?, errorMessage: String?) {
                            }

                            override fun onProgress(imageUrl: String?, view: View?, total: Int, current: Int) {
                            }
                        })
                    }
                }
        }

    }

    private fun buildBarrageList(entity: MatchingCardEntity): List<BarrageEntity> {
        // Categories are cut to gameTag entries, and so are each category's tag names, with null
        // counting as 0. For example, gameTag 2 with 4 categories of 3 tags each gives 2 barrage
        // entries with 2 names each. A null or empty category list gives an empty list.
        return if (entity.socialityUserTagCategoryList != null && entity.socialityUserTagCategoryList.isNotEmpty()) {
            entity.socialityUserTagCategoryList.subList(
                0,
                Math.min(entity.gameTag ?: 0, entity.socialityUserTagCategoryList.size)
            ).map {
                BarrageEntity(
                    it.socialityUserTagCategory?.tagIcon ?: "",
                    it.socialityUserTagCategory?.tagCategoryName ?: "",
                    it.socialityUserTagList?.subList(
                        0,
                        Math.min(entity.gameTag ?: 0, it.socialityUserTagList?.size ?: 0)
                    )?.map { tag ->
                        tag.tagName ?: ""
                    }
                        ?: ArrayList(),
                    false, 8000, false
                )
            }
        } else ArrayList()
    }

    /**
     * Maps the exact sizes 40, 80, 160, 220 and 500 to levels 1 through 5. Any other size, or
     * null, gives level 6.
     */
    private fun sizeToLevel(integer: Int?): Int {
        return integer?.let {
            when (integer) {
                40 -> 1
                80 -> 2
                160 -> 3
                220 -> 4
                500 -> 5
                else -> 6
            }
        } ?: 6
    }

    private fun vibrate(context: Context) {
        // If the service is not a Vibrator, for example when it is null, nothing happens.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE)
        if (vibrator is Vibrator) {
            // From API 26 on, a 200ms one-shot effect at amplitude 100 is used. Older versions use
            // the plain 200ms call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(200, 100))
            } else {
                vibrator.vibrate(200)
            }
        }
    }

    override fun onViewRecycled(holder: MatchingCardViewHolder) {
        super.onViewRecycled(holder)
        // Stops the barrage so its animation does not keep running on a view that is waiting to be
        // reused.
        holder.barrageView.stop()
    }

    /**
     * A single shared no-op listener, used only to make views consume clicks.
     */
    object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View) {

        }
    }

    /**
     * Looks up every child view once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    class MatchingCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardLayout: SwipeTouchLayout = itemView.findViewById(R.id.itemCardView)
        val image: ImageView = itemView.findViewById(R.id.matchingCardImage)
        val imageLayout: FrameLayout = itemView.findViewById(R.id.matchingCardImageLayout)
        val nameText: TextView = itemView.findViewById(R.id.matchingCardName)
        val voiceView: AudioStateView = itemView.findViewById(R.id.matchingCardVoice)
        val cityText: TextView = itemView.findViewById(R.id.matchingCardCity)
        val constellationImage: ImageView = itemView.findViewById(R.id.matchingCardConstellation)
        val genderImage: ImageView = itemView.findViewById(R.id.matchingCardGender)
        val leftTouchArea: View = itemView.findViewById(R.id.matchingCardLeft)
        val rightTouchArea: View = itemView.findViewById(R.id.matchingCardRight)
        val leftImage: ImageView = itemView.findViewById(R.id.matchingCardLeftImage)
        val infoLayout: ConstraintLayout = itemView.findViewById(R.id.matchingCardInfo)
        val barrageView: BarrageView = itemView.findViewById(R.id.matchingCardBarrage)
        val imageIndicator: ImageIndicatorView = itemView.findViewById(R.id.matchingCardImageIndicator)

        // 引导
        val multiTouchGuide: RelativeLayout = itemView.findViewById(R.id.layout_multi_touch_guide)
        val lineHorizontal: View = itemView.findViewById(R.id.lineHorizontal)
        val lineVertical: View = itemView.findViewById(R.id.lineVertical)
        val labelsLayout: FlowLayout = itemView.findViewById(R.id.matchingCardLabels)
        val faceAuthImage: ImageView = itemView.findViewById(R.id.matchingCardFaceAuth)

        /**
         * A null URL is passed straight to the image manager, and every call uses the same error
         * options.
         */
        fun loadImage(url: String?) {
            SkeletonDI.appCmp().imageManager().displayImage(
                url,
                image,
                ImageOptions.errorOptionsSized(10, 3)
            )
        }
    }

    /**
     * Called when the info area is tapped, with the user's bid and the image index being shown.
     */
    interface OnCardClickListener {
        fun onCardClick(bid: String, position: Int)
    }

    interface OnImageSwitchListener {
        fun onImageSwitch(url: String, position: Int)
    }

    companion object {
        /**
         * Created lazily on first access and shared by every adapter instance. With the default
         * entry sizing, it holds at most 50 URLs before evicting the least recently used.
         */
        private val mCacheImages: LruCache<String, String> by lazy { LruCache<String, String>(50) }
    }

}
