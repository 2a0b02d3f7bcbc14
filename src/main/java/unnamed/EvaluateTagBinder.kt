/*
 * Binds a row that holds a nested three-column grid. The grid shows an evaluation content header,
 * then the tags, then an arrow item when there are more than six tags. One MultiTypeAdapter and
 * its item list are created lazily and shared by every bound row, so each bind clears and refills
 * the same state and marks the first tag checked. The binder is also the arrow's expand listener:
 * it inserts or removes the hidden tags in place and notifies the adapter of the exact ranges.
 */
package unnamed

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.skeleton.modules.usercenter.person.entity.OrderEvaluateTagEntity
import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.ArrowEntity
import com.privetix.usercenter.person.entity.EvaluateContent
import com.privetix.usercenter.person.entity.EvaluateContentTagsEntity
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class EvaluateTagBinder : ItemViewBinder<EvaluateContentTagsEntity, EvaluateTagBinder.TagViewHolder>(), ArrowAdapter.OnExpandListener {

    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var recyclerView: RecyclerView = itemView.findViewById(R.id.page_evaluate_tag_list)

    }

    /**
     * Read only when tagAdapter is first built, so setTagListener has to be called before the
     * first bind for tag items to receive it.
     */
    private var tagListener: TagAdapter4.OnTagSelectListener? = null
    private var arrowListener: ArrowAdapter.OnExpandListener? = null
    /**
     * tags holds the visible first six tags (or all of them if there are six or fewer); hiddenTags
     * holds the rest, shown only while expanded.
     */
    private var tags = ArrayList<OrderEvaluateTagEntity>()
    private val hiddenTags = ArrayList<OrderEvaluateTagEntity>()
    private val SPAN_COUNT = 3
    private val ROWS = 2
    /**
     * Six tags fill two rows of three before the arrow is needed.
     */
    private val COLLAPSWE_COUNT = SPAN_COUNT * ROWS


    private val arrowEntity by lazy {
        ArrowEntity(false)
    }

    private val tagItems by lazy {
        Items()
    }
    private val tagAdapter by lazy {
        MultiTypeAdapter().apply {
            register(EvaluateContent::class.java, EvaluateAdapter())
            register(OrderEvaluateTagEntity::class.java, TagAdapter4().apply {
                // Captures tagListener's value at this moment; later setTagListener calls do not
                // reach this adapter.
                setListener(tagListener)
            })
            register(ArrowEntity::class.java, ArrowAdapter().apply {
                setOnExpandListener(this@EvaluateTagBinder)
            })
            items = tagItems
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TagViewHolder {

        val view = inflater.inflate(R.layout.item_evaluate_tag_list, parent, false)
        return TagViewHolder(view)
    }

    override fun onBindViewHolder(holder: TagViewHolder, evaluateContentTagsEntity: EvaluateContentTagsEntity) {
        val context = holder.itemView.context
        val manager = GridLayoutManager(context, SPAN_COUNT)
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                // Tags take one of the three columns, while the content header and the arrow span
                // the full row.
                val item = tagAdapter.items[i]
                return if (item is OrderEvaluateTagEntity) {
                    1
                } else {
                    SPAN_COUNT
                }
            }
        }
        manager.spanSizeLookup = spanSizeLookup
        holder.recyclerView.layoutManager = manager
        holder.recyclerView.isNestedScrollingEnabled = false
        holder.recyclerView.adapter = tagAdapter
        // Resetting the shared lists and the arrow to collapsed before refilling keeps a rebind
        // from carrying over the previous row's items or expanded state.
        tagItems.clear()
        tags.clear()
        hiddenTags.clear()
        arrowEntity.isExpand = false
        tagItems.add(evaluateContentTagsEntity.evaluateContent)
        // Example: 4 tags give the header plus 4 tags, 5 items and no arrow; 10 tags give the
        // header, 6 tags and the arrow at index 7, with 4 tags hidden.
        if (evaluateContentTagsEntity.tags.size <= COLLAPSWE_COUNT) {
            evaluateContentTagsEntity.tags[0].isCheck = true
            tags.addAll(evaluateContentTagsEntity.tags)
            tagItems.addAll(tags)
        } else {
            evaluateContentTagsEntity.tags[0].isCheck = true
            tags.addAll(evaluateContentTagsEntity.tags.subList(0, 6))
            hiddenTags.addAll(evaluateContentTagsEntity.tags.subList(6, evaluateContentTagsEntity.tags.size))
            tagItems.addAll(tags)
            tagItems.add(arrowEntity)
        }
        tagAdapter.notifyDataSetChanged()
    }

    fun setTagListener(listener: TagAdapter4.OnTagSelectListener) {
        tagListener = listener
    }

    // expanded is the arrow's current state: collapse when it is true, expand otherwise
    override fun onExpandChanged(expanded: Boolean) {
        if (expanded) {
            tagItems.removeAll(hiddenTags)
            arrowEntity.isExpand = false
            // The header sits at index 0 and the six tags at 1 to 6, so the hidden tags start at
            // index 7; after removal the arrow is back at 7 and is refreshed to show its new
            // state.
            tagAdapter.notifyItemRangeRemoved(COLLAPSWE_COUNT + 1, hiddenTags.size)
            tagAdapter.notifyItemChanged(COLLAPSWE_COUNT + 1)

        } else {
            tagItems.addAll(COLLAPSWE_COUNT + 1, hiddenTags)
            arrowEntity.isExpand = true
            tagAdapter.notifyItemRangeInserted(COLLAPSWE_COUNT + 1, hiddenTags.size)
            // The arrow has moved past the inserted tags, for example to index 11 with 4 hidden
            // tags, and is refreshed there.
            tagAdapter.notifyItemChanged(COLLAPSWE_COUNT + 1 + hiddenTags.size)
        }
    }
}
