/*
 * Binds feed entries holding either a topic or a banner into one shared card layout, and reports
 * their exposure and clicks. bindFindEntity tries the topic first and falls back to the banner.
 * Each branch sets the visibility of the same title, info, join and tag views, so a reused card
 * shows only what the current entry needs. reportExposure and reportDetach find the entity at the
 * holder's adapter position and add or remove matching ExposureEntity records with ExposureProxy.
 * A click listener is set on every bind, so the click records stats or exposure and then opens the
 * page for that entry.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.privetix.lieyoudynamic.R
import com.privetix.lieyoudynamic.entity.DynamicBannerEntity
import com.privetix.lieyoudynamic.entity.DynamicFindEntity
import com.privetix.skeleton.modules.dynamic.entity.TopicEntity
import com.privetix.skeleton.modules.tools.statistics.entity.BannerReportEntity
import com.privetix.skeleton.modules.tools.statistics.entity.ExposureEntity
import com.privetix.skeleton.modules.tools.statistics.entity.TravelTopic
import com.privetix.ui.view.WebPImageView

class DynamicFindBinder(var callback: DynamicFindCallback) : ItemViewBinder<DynamicFindEntity, ViewHolder>() {

    var selectedPosition: Int = 0

    override fun inflateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder.createViewHolder(inflater.context, parent, R.layout.dynamice_item_binder_topic)
    }

    override fun bindFindEntity(holder: ViewHolder, entity: DynamicFindEntity) {
        // The "top" view's visibility is decided solely by the callback for each entity. When both
        // the topic and the content are null, neither branch below runs.
        holder.setVisible(R.id.top, callback.accept(entity))
        if (entity.getTopic() != null) {
            bindTopic(holder, entity.getTopic())
        } else if (entity.getContent() != null) {
            bindBanner(holder, entity.getContent())
        }
    }

    override fun reportExposure(holder: ViewHolder) {
        super.reportExposure(holder)
        val items: List<*> = adapter.items
        // getOrNull yields null for a position outside the list, such as -1 when the holder is
        // unbound, so nothing is reported in that case.
        val item = items.getOrNull(holder.adapterPosition)
        if (item is DynamicFindEntity) {
            ExposureProxy.getInstance().addExposure(createTopicExposure(item.getTopic()))
            ExposureProxy.getInstance().addExposure(createBannerExposure(item.getContent()))
        }
    }

    override fun reportDetach(holder: ViewHolder) {
        super.reportDetach(holder)
        val items: List<*> = adapter.items
        val item = items.getOrNull(holder.adapterPosition)
        if (item is DynamicFindEntity) {
            // Mirrors reportExposure by building the same kind of records from the same entity and
            // passing them to removeExposure.
            ExposureProxy.getInstance().removeExposure(createTopicExposure(item.getTopic()))
            ExposureProxy.getInstance().removeExposure(createBannerExposure(item.getContent()))
        }
    }

    private fun createTopicExposure(entity: TopicEntity?): ExposureEntity? {
        if (entity == null) return null
        // Returns null when there is no topic. The topic id is passed as a string together with
        // the fixed values shown.
        return ExposureEntity.obtain(2, TravelTopic(-1, entity.getTopicId().toString()), 5000L, 1000)
    }

    private fun createBannerExposure(entity: DynamicBannerEntity?): ExposureEntity? {
        if (entity != null) return ExposureEntity.obtain(13, BannerReportEntity(entity.getId(), ""), 5000, 1000)
        return null
    }

    private fun createTopicClickExposure(entity: TopicEntity?): ExposureEntity? {
        if (entity == null) return null
        // This is the click counterpart of createTopicExposure: the same first argument shape, but
        // zeros for the last two values.
        return ExposureEntity.obtain(3, TravelTopic(-1, entity.getTopicId().toString()), 0, 0)
    }

    private fun bindTopic(holder: ViewHolder, entity: TopicEntity?) {
        if (entity != null) {
            loadImage(holder.content, entity.getTopicPic().getDiscovery(), holder.getView(R.id.iv_cover) as ImageView)

            holder.setVisible(R.id.tv_content_title, false)

            // The title row is hidden when the title is empty. Otherwise it is wrapped in hashes,
            // so "Travel" is shown as "#Travel#".
            var hasTitle = entity.getTitle().isEmpty()

            if (hasTitle) {
                holder.setVisible(R.id.tv_title, false)
            } else {
                holder.setVisible(R.id.tv_title, true)
                holder.setText(R.id.tv_title, "#${entity.getTitle()}#")
            }

            val skeletonComponent = SkeletonDI.appCmp()

            // The threshold is read from config under "cardBehaviorThreshold", with 100 passed
            // alongside the key.
            val cardBehaviorThreshold = skeletonComponent.configManager().getValue("cardBehaviorThreshold", 100)

            val numBehavior = entity.getParticipantNum()

            // The participant count takes precedence over the intro. With a threshold of 100, a
            // count of 250 shows the formatted "人参与" text. A count of 40 shows the intro if there
            // is one, and otherwise hides both views.
            if (numBehavior >= cardBehaviorThreshold) {
                //有人参与数字统计
                holder.setVisible(R.id.tv_join, true)
                holder.setVisible(R.id.tv_info, false)
                holder.setText(R.id.tv_join, "${entity.getParticipantNumFormat()}人参与")
            } else if (entity.getDiscoveryIntro().isEmpty()) {
                holder.setVisible(R.id.tv_info, false)
                holder.setVisible(R.id.tv_join, false)
            } else {
                holder.setVisible(R.id.tv_info, true)
                holder.setText(R.id.tv_info, entity.getDiscoveryIntro())
                holder.setVisible(R.id.tv_join, false)
            }

            if (entity.getTopicPic().getDiscoveryTag().isEmpty()) {
                holder.setVisible(R.id.iv_tab, false)
            } else {
                holder.setVisible(R.id.iv_tab, true)
                SkeletonDI.appCmp().imageManager().displayFromUrl(entity.getTopicPic().getDiscoveryTag(), holder.getView(R.id.iv_tab))
            }

            val clickView = holder.convertView

            // The listener is replaced on every bind, so a reused card always opens the topic it
            // currently shows.
            clickView?.setOnClickListener(TopicClickListener(entity, this, holder))
        }
    }

    private fun bindBanner(holder: ViewHolder, entity: DynamicBannerEntity?) {
        if (entity != null) {
            // A null picture URL becomes "", which goes through the image manager path in
            // loadImage.
            loadImage(holder.content, entity.getPicUrl() ?: "", holder.getView(R.id.iv_cover) as ImageView)

            holder.setVisible(R.id.tv_join, false)

            holder.setVisible(R.id.tv_info, false)

            holder.setVisible(R.id.tv_title, false)

            // A null description does not count as empty here. It takes the else branch, which
            // shows the view and sets the null as its text.
            if (entity.getDescription()?.isEmpty() == true) {
                holder.setVisible(R.id.tv_content_title, false)
            } else {
                holder.setVisible(R.id.tv_content_title, true)
                holder.setText(R.id.tv_content_title, entity.getDescription())
            }

            if (entity.getTagUrl().isEmpty()) {
                holder.setVisible(R.id.iv_tab, false)
            } else {
                holder.setVisible(R.id.iv_tab, true)
                SkeletonDI.appCmp().imageManager().displayFromUrl(entity.getTagUrl(), holder.getView(R.id.iv_tab))
            }

            val clickView = holder.convertView

            clickView?.setOnClickListener(BannerClickListener(entity, this, holder))
        }
    }

    private class TopicClickListener(private val entity: TopicEntity, private val binder: DynamicFindBinder, private val holder: ViewHolder) : View.OnClickListener {

        override fun onClick(v: View) {
            SkeletonDI.appCmp().statistics()
            // Records the click exposure before routing to the topic detail page, using the
            // holder's context.
            ExposureProxy.getInstance().addExposure(binder.createTopicClickExposure(entity))
            SkeletonDI.appCmp().dynamicRouter().startTopicDetail(holder.content, entity.getTopicId())
        }

    }

    private class BannerClickListener(private val entity: DynamicBannerEntity, private val binder: DynamicFindBinder, private val holder: ViewHolder) : View.OnClickListener {

        override fun onClick(v: View) {
            // Nothing happens on click unless the banner has an open value. The click stat is sent
            // only when navigation follows.
            if (entity.getOpenValue() != null) {
                BannerStats.reportClick(1, "", entity.getId().toString(), 6)
                SkeletonDI.appCmp().pageRouter().open(holder.content, entity.getOpenValue())
            }
        }

    }

    fun loadImage(context: Context, url: String, imageView: ImageView) {
        val webpImageView = imageView as? WebPImageView
        // The suffix check is case-sensitive, so a URL ending in ".WEBP" goes through the image
        // manager instead.
        if (url.endsWith(".webp")) {
            SkeletonDI.appCmp().getDrw().webpLoader().loadWebp(context, imageView, url, NoOpImageCallback)
        } else {
            // When the target is a WebPImageView, reset is called on it before the ordinary load.
            // This matters because the same view may have shown a WebP image earlier.
            webpImageView?.reset()

            SkeletonDI.appCmp()
                .imageManager()
                .displayUrlWithOptions(url,
                                       imageView,
                                       DisplayOptions2.roundedPlaceholderOptions(3, R.drawable.shape_ededed_r3).apply { setPreload(true) })
        }
    }

    /**
     * Passed to the WebP loader so that its Int result is ignored.
     */
    private object NoOpImageCallback : Function1<Int, Unit> {
        override fun invoke(value: Int) {
        }
    }

    /**
     * Decides per entity whether the card's top view is visible.
     */
    interface DynamicFindCallback {
        fun accept(entity: DynamicFindEntity): Boolean
    }
}
