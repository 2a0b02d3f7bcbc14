/*
 * Draws a search-result row in the dynamic feed that holds a nested vertical list of voice rooms.
 * Each bind makes the arrow call setCurrentIndex(2) on the feed callback. It then attaches one
 * lazily built MultiTypeAdapter to the row's RecyclerView and loads the entity's voiceRoomList
 * into it.
 */
package unnamed

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntity
import com.privetix.ui.R
import me.drakeet.multitype.MultiTypeAdapter

class VoiceHallItemBinder(adapterCallback: DynamicFeedView2) : AbsDynamicDelegate(adapterCallback, false) {

    /**
     * Built on first use and then kept for the life of this binder, so every row it binds shares
     * one adapter and the last list set wins.
     */
    private val adapterLazy = lazy { MultiTypeAdapter().apply {
        register(VoiceHallEntity::class.java, VoiceRoomSearchAdapter())
    } }

    override fun onBindViewHolder(holder: ViewHolder, dynamicEntity: DynamicEntity) {
        bindServiceLink(holder, dynamicEntity)
    }

    override val layoutRes: Int get() {
        return R.layout.item_search_voiceroom
    }

    protected fun bindServiceLink(holder: ViewHolder, dynamicEntity: DynamicEntity) {
        (holder.getView(R.id.iv_arrow_to_voice_hall) as ImageView).setOnClickListener {
            adapterCallback.setCurrentIndex(2)
        }
        val voiceHallList = dynamicEntity.voiceRoomList
        val rvCategory = holder.getView(R.id.rv_category_list) as RecyclerView

        rvCategory.adapter = getVoiceHallAdapter()
        rvCategory.layoutManager = LinearLayoutManager(holder.context, RecyclerView.VERTICAL, false)

        // The adapter is reused across binds, so the items must be replaced and a full refresh
        // signalled, or the nested list keeps showing the earlier rooms.
        getVoiceHallAdapter().run {
            setItems(voiceHallList)
            notifyDataSetChanged()
        }
    }

    private fun getVoiceHallAdapter(): MultiTypeAdapter {
        return adapterLazy.value
    }
}
