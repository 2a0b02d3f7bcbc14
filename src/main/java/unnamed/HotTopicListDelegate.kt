/*
 * Binds a horizontal strip of hot topics inside a feed row and records topic exposures as the
 * topic cards enter and leave the window. The outer binder keeps one nested TopicListAdapter for
 * the whole delegate. The first bind creates it and attaches it to that holder's RecyclerView, and
 * later binds swap its data and notify it. The nested adapter adds an ExposureEntity for each card
 * on attach and removes one built the same way on detach. A click records a separate exposure and
 * then opens the topic dialog. Both kinds of exposure read the feed's currentIndex and this
 * delegate's displayMode at the moment they are built.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.HotBlogTopicListEntity
import com.privetix.skeleton.modules.dynamic.entity.TopicEntity
import com.privetix.skeleton.modules.tools.statistics.entity.ExposureEntity
import com.privetix.skeleton.modules.tools.statistics.entity.TravelTopic
import com.privetix.ui.R

class HotTopicListDelegate(val adapterCallback: DynamicFeedView2, val displayMode: Int) : ItemViewBinder<HotBlogTopicListEntity, ViewHolder>()  {

    /**
     * Shared by every holder this delegate binds, and null until the first bind.
     */
    var topicAdapter: BaseRecyclerAdapter<TopicEntity>? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder.createViewHolder(inflater.context, parent, R.layout.item_dynamic_topic_list)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HotBlogTopicListEntity) {
        val mTopicList = item.topicList
        val rcyTopicList = holder.getView<RecyclerView>(R.id.rcy_topic_list)
        // A new horizontal layout manager is assigned on every bind and replaces the previous one.
        rcyTopicList.layoutManager = LinearLayoutManager(holder.context, LinearLayoutManager.HORIZONTAL, false)
        if (topicAdapter == null) {
            topicAdapter = TopicListAdapter(holder.context, R.layout.item_dynamic_topic_list_item, mTopicList)
            rcyTopicList.adapter = topicAdapter
        } else {
            topicAdapter?.setData(mTopicList)
            topicAdapter?.notifyDataSetChanged()
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Attaching or detaching the outer row forces a full refresh of the shared nested adapter,
        // which rebinds its visible cards.
        topicAdapter?.notifyDataSetChanged()
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        topicAdapter?.notifyDataSetChanged()
    }

    private inner class TopicListAdapter(context: Context, layoutRes: Int, items: MutableList<TopicEntity>?) : BaseRecyclerAdapter<TopicEntity>(context, layoutRes, items) {

        override fun onViewAttachedToWindow(holder: ViewHolder) {
            super.onViewAttachedToWindow(holder)
            // adapterPosition is -1 when the holder has no position, so getOrNull returns null and
            // no exposure is built or added.
            val exposureEntity = buildShowExposure(dataList.getOrNull(holder.adapterPosition))
            exposureEntity?.let {
                SkeletonDI.appCmp().exposureManager.addExposure(exposureEntity)
            }
        }

        override fun onViewDetachedFromWindow(holder: ViewHolder) {
            super.onViewDetachedFromWindow(holder)
            // Built from the same position and values as on attach, so the manager receives a
            // matching entry to remove.
            val exposureEntity = buildShowExposure(dataList.getOrNull(holder.adapterPosition))
            exposureEntity?.let {
                SkeletonDI.appCmp().exposureManager.removeExposure(exposureEntity)
            }
        }

        override fun convert(holder: ViewHolder, entity: TopicEntity, index: Int) {
            // The spacer views pad only the ends of the strip. With three topics, index 0 shows
            // view_left and index 2 shows view_right; with one topic, both show.
            holder.setVisible(R.id.view_left, index == 0)
            holder.setVisible(R.id.view_right, index == dataList.size - 1)
            SkeletonDI.appCmp().imageLoader.displayImage(entity.topicPic.getNewRecommend(), holder.getView(R.id.iv_topic_img), ImageOptions.roundedErrorOptions(5))
            val tvName = holder.getView<TextView>(R.id.tv_topic_name)
            tvName.text = "#" + entity.title + "#"
            holder.setOnClickListener(R.id.rl_content, TopicItemClickListener(entity))

        }

        private inner class TopicItemClickListener(val entity: TopicEntity) : View.OnClickListener {
            override fun onClick(v: View?) {
                // The click exposure is added before the dialog opens, and nothing here removes
                // it.
                SkeletonDI.appCmp().exposureManager.addExposure(buildHideExposure(entity))
                SkeletonDI.appCmp().dialogLauncher.showDialogForType(mContext, entity.topicId)
            }

        }

        /**
         * Returns null for a null entity. Otherwise it uses kind 2 with the two non-zero timing
         * arguments, while buildHideExposure uses kind 3 with both of them set to 0.
         */
        private fun buildShowExposure(entity: TopicEntity?): ExposureEntity? {
            return entity?.run {
                ExposureEntity.obtain(
                    2,
                    TravelTopic(adapterCallback.currentIndex,  entity.topicId.toString(), displayMode),
                    5000,
                    1000
                )
            }
        }

        private fun buildHideExposure(entity: TopicEntity?): ExposureEntity? {
            return entity?.run {
                ExposureEntity.obtain(
                    3,
                    TravelTopic(adapterCallback.currentIndex, entity.topicId.toString(), displayMode),
                    0,
                    0
                )
            }
        }
    }
}
