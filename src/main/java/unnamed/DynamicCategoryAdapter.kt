/*
 * Drives an editable grid of two category sections, the user's categories and then recommended
 * ones, where taps move items between the sections and drags reorder the first. Each action
 * changes categoryData or recommendData first and then sends one notifyItemMoved, often while
 * animateFly carries the view to a landing spot read from views still on screen. A move between
 * the lists leaves getCount unchanged, so a single move notification covers it. editMode gates
 * editing, and leaving it reports both id lists to listener.
 */
package unnamed

import android.graphics.Color
import android.support.v4.view.MotionEventCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.lieyoudynamic.R
import com.privetix.skeleton.modules.dynamic.entity.BlogCategoryEntity
import com.google.gson.Gson

/**
 * Two sections share one grid: categoryData first, then recommendData, and MODE_DOUBLE extra
 * positions are counted beyond both lists. Adapter positions 0–3 are locked: they cannot be
 * dragged or moved out, and they show no edit icon.
 */
class DynamicCategoryAdapter(mItemTouchHelper: ItemTouchHelper, mCategoryData: MutableList<BlogCategoryEntity>, mRecommendData: MutableList<BlogCategoryEntity>) : FlyAnimatedAdapter(), ItemMoveListener {

    /**
     * Read by every click, touch and bind path. Only showEditButtons and hideEditButtons change
     * it.
     */
    private var editMode = false

    val itemTouchHelper: ItemTouchHelper

    /**
     * Both lists are the caller's own objects, not copies, so every move here also changes them
     * for the caller.
     */
    var categoryData: MutableList<BlogCategoryEntity>

    var recommendData: MutableList<BlogCategoryEntity>

    /**
     * These hold the id JSON from construction, and hasChanged compares the current JSON with
     * them.
     */
    private var myCategorySnapshot = ""
    private var recommendSnapshot = ""

    /**
     * Only animateMoveHolder uses this fixed count. The recommend click reads spanCount from the
     * GridLayoutManager, so the two must agree for landing spots to line up.
     */
    private var spanCount = 4

    init {
        itemTouchHelper = mItemTouchHelper
        categoryData = mCategoryData
        recommendData = mRecommendData
        myCategorySnapshot = getMyCategoryIdsJson()
        recommendSnapshot = getRecommendIdsJson()
    }

    override fun getDataCount(): Int {
        return categoryData.size
    }

    /**
     * Example: 6 categories and 5 recommends give 11 + MODE_DOUBLE positions.
     */
    override fun getCount(): Int {
        return getDataCount() + recommendData.size + MODE_DOUBLE
    }

    /**
     * The click sets the label itself, and onBindViewHolder sets it again from editMode whenever
     * the header is rebound.
     */
    override fun createHeaderHolder(parent: ViewGroup): EditButtonViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dynamic_item_category_me_header, parent, false)
        val editButtonViewHolder = EditButtonViewHolder(view)
        editButtonViewHolder.editButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (editMode){
                    hideEditButtons(parent as RecyclerView)
                    editButtonViewHolder.editButton.text = "编辑"
                } else{
                    showEditButtons(parent as RecyclerView)
                    editButtonViewHolder.editButton.text = "完成"
                }
            }
        })
        return editButtonViewHolder
    }

    /**
     * A click either sends the item to recommend (edit mode) or picks it. A long press enters edit
     * mode and starts a drag, and a touch can start an earlier drag.
     */
    override fun createItemHolder(parent: ViewGroup): CategoryTitleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dynamic_item_category_me_title, parent, false)
        val categoryTitleViewHolder = CategoryTitleViewHolder(view)
        categoryTitleViewHolder.container.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                val myPosition = categoryTitleViewHolder.adapterPosition
                // Locked items and any tap outside edit mode fall through to picking the category.
                if (editMode && myPosition > 3){
                    val recyclerView = parent as RecyclerView
                    // The landing spot is the first recommend position, which moveToRecommend will
                    // give this item. Its view exists only while that spot is laid out.
                    val targetView = recyclerView.layoutManager?.findViewByPosition(getDataCount() + MODE_DOUBLE)
                    val myView = recyclerView.layoutManager?.findViewByPosition(myPosition)
                    // indexOfChild returns -1 for a detached view, including when
                    // findViewByPosition returned null.
                    if (recyclerView.indexOfChild(targetView) >= 0){
                        if (myView != null && targetView != null){
                            animateMoveHolder(categoryTitleViewHolder, recyclerView, myView, targetView)
                        }
                    } else{
                        // As a fallback, the landing spot is the position just before the first
                        // recommend cell.
                        val targetView1 = recyclerView.layoutManager?.findViewByPosition(getDataCount() + MODE_DOUBLE -1)
                        if (recyclerView.indexOfChild(targetView1) >= 0){
                            if (myView != null && targetView1 != null){
                                animateMoveHolder(categoryTitleViewHolder, recyclerView, myView, targetView1)
                            }
                        } else{
                            // If neither spot is on screen, the data moves without a fly
                            // animation.
                            moveToRecommend(categoryTitleViewHolder)
                        }
                    }
                } else {
                    // getOrNull gives null for any position outside categoryData, such as a holder
                    // without a valid position, so nothing is reported.
                    val entity = categoryData.getOrNull(myPosition - MODE_SINGLE)
                    if (entity != null){
                        listener?.onCategoryPicked(entity.categoryId)
                    }
                }
            }
        })
        categoryTitleViewHolder.container.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View): Boolean {
                // Returning false leaves the long press unconsumed, so locked items never start a
                // drag.
                if (categoryTitleViewHolder.adapterPosition <= 3){
                    return false
                }
                if (!editMode){
                    val recyclerView = parent as RecyclerView
                    showEditButtons(recyclerView)
                    // Only an attached header can be relabelled here. The check that child 0 is
                    // position 0 avoids writing to another cell. A header that is off screen gets
                    // its label from onBindViewHolder.
                    var firstItem = recyclerView.getChildAt(0)
                    if (firstItem == recyclerView.layoutManager?.findViewByPosition(0)){
                        var editButton = firstItem.findViewById<TextView>(R.id.tv_btn_edit)
                        editButton.text = "完成"
                    }
                }
                itemTouchHelper.startDrag(categoryTitleViewHolder)
                return true
            }
        })
        categoryTitleViewHolder.container.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (!editMode || categoryTitleViewHolder.adapterPosition <= 3){
                    return false
                }
                when(MotionEventCompat.getActionMasked(event)){
                    // flyingItemId holds the press time here. A MOVE later than ANIMATION_DELAY
                    // after it starts a drag without waiting for the long press.
                    MotionEvent.ACTION_DOWN -> flyingItemId = System.currentTimeMillis()
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> flyingItemId = 0
                    MotionEvent.ACTION_MOVE -> {
                        // Example: for a press at t, a MOVE at t + ANIMATION_DELAY + 1 starts the
                        // drag, but one at exactly t + ANIMATION_DELAY does not.
                        if (System.currentTimeMillis() - flyingItemId > ANIMATION_DELAY){
                            itemTouchHelper.startDrag(categoryTitleViewHolder)
                        }
                    }
                }
                // Not consuming the event lets the click and long-click listeners still see the
                // press.
                return false
            }
        })
        return categoryTitleViewHolder
    }

    override fun createFooterHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dynamic_item_category_recomment_header, parent, false)
        return EditHeaderViewHolder(view, view)
    }

    /**
     * A tap moves the item to the end of my categories whether or not edit mode is on. It flies
     * there only when the current last category is on screen.
     */
    override fun createOtherHolder(parent: ViewGroup): TextHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dynamic_item_category_recommend_title, parent, false)
        val textHolder = TextHolder(view)
        textHolder.textView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                var recyclerView = parent as RecyclerView
                var layoutManager = recyclerView.layoutManager
                var otherPosition = textHolder.adapterPosition
                var otherView = layoutManager?.findViewByPosition(otherPosition)
                // This is the current last category, and the moved item will sit right after it.
                var myFirstTail = layoutManager?.findViewByPosition(getDataCount() - 1 + MODE_SINGLE)
                if (recyclerView.indexOfChild(myFirstTail) >= 0){
                    var tailX = myFirstTail?.left ?: 0
                    var tailY = myFirstTail?.top ?: 0
                    // Example: with spanCount 4, (myNewLastPosition - MODE_SINGLE) = 8 leaves
                    // remainder 0. The item then opens a new row and lands at the view now at that
                    // position. A remainder of 3 lands it beside the tail instead.
                    var myNewLastPosition = getDataCount() - 1 + MODE_DOUBLE
                    val lastX: Int
                    val lastY: Int
                    if ((myNewLastPosition - MODE_SINGLE) % (layoutManager as GridLayoutManager).spanCount == 0){
                        val myLastRealHuman = layoutManager.findViewByPosition(myNewLastPosition)
                        lastX = myLastRealHuman?.left ?: 0
                        lastY = myLastRealHuman?.top ?: 0
                    } else {
                        // A mid-row landing is one cell width to the right of the tail, on the
                        // tail's row unless the shift below applies.
                        lastX = tailX + (myFirstTail?.width ?: 0)

                        // When the list end is shown and the last recommend item sits alone at a
                        // row start, moving one item out removes that row. The content then shifts
                        // down, so the landing y moves by the same amount.
                        if (layoutManager.findLastVisibleItemPosition() == itemCount - 1 && (itemCount - 1 - getDataCount() - MODE_DOUBLE) % layoutManager.spanCount == 0){
                            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                                var firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                                if (firstCompletelyVisibleItemPosition != 0) {
                                    var firstCompletelyVisibleItemView = recyclerView.getChildAt(0)
                                    // This is the hidden part of the partly visible top cell. With
                                    // position 0 attached, the content can shift down only this
                                    // far before its top is reached.
                                    var topMax = -firstCompletelyVisibleItemView.top - recyclerView.paddingTop
                                    tailY += topMax
                                }
                            } else {
                                // Position 0 is scrolled away here, so the shift is taken as one
                                // full cell height.
                                tailY += myFirstTail?.height ?: 0
                            }
                        }
                        lastY = tailY
                    }
                    // For a last-visible, mid-row item, when the target is also mid-row, only the
                    // move notification waits for ANIMATION_DURATION. The lists change at once.
                    if (otherPosition == layoutManager.findLastVisibleItemPosition() && (otherPosition - getDataCount() - MODE_DOUBLE) % layoutManager.spanCount != 0
                            && (myNewLastPosition - MODE_SINGLE) % layoutManager.spanCount != 0) {
                        moveRecommendToMyDelayed(textHolder)
                    } else {
                        moveRecommendToMy(textHolder)
                    }
                    // The data has already moved by this point, so a missing view skips only the
                    // animation.
                    if (otherView != null){
                        animateFly(recyclerView, otherView, lastX.toFloat(), lastY.toFloat())
                    }
                } else{
                    moveRecommendToMy(textHolder)
                }
            }
        })
        return textHolder
    }

    /**
     * Holder class picks the path. Each path sets state from editMode and the lists, so recycled
     * views show current values.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryTitleViewHolder){
            val categoryTitleViewHolder = holder
            // Adapter position minus MODE_SINGLE is the categoryData index.
            setCategoryTextStyle(categoryTitleViewHolder.titleView, position - MODE_SINGLE)
            val categoryName = categoryData.getOrNull(position - MODE_SINGLE)?.categoryName ?: ""
            setCategoryName(categoryTitleViewHolder.titleView, categoryName)
            // Locked items are dimmed. Unlocked items set the icon both ways so that a recycled
            // view drops any stale icon.
            if (position <= 3){
                categoryTitleViewHolder.editIcon.visibility = View.INVISIBLE
                categoryTitleViewHolder.container.alpha = 0.75f
            } else {
                categoryTitleViewHolder.container.alpha = 1f
                if (editMode ) categoryTitleViewHolder.editIcon.visibility = View.VISIBLE
                else categoryTitleViewHolder.editIcon.visibility = View.INVISIBLE
            }
        } else if (holder is TextHolder){
            val otherHolder = holder
            // Recommend index = adapter position - getDataCount() - MODE_DOUBLE.
            val categoryName = recommendData[position - getDataCount() - MODE_DOUBLE]?.categoryName ?: ""
            setCategoryName(otherHolder.textView, categoryName)
        } else if (holder is EditButtonViewHolder){
            val editButtonViewHolder = holder
            if (editMode) editButtonViewHolder.editButton.text = "完成"
            else editButtonViewHolder.editButton.text = "编辑"
        }
    }

    /**
     * Example: a 4-char name shows at 15sp and a 5-char name at 13sp. A 7-char name shows its
     * first 4 chars plus ".." at 15sp.
     */
    fun setCategoryName(textView: TextView, categoryName: String) {
        when(categoryName.length){
            0, 1, 2, 3, 4 ->{
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                textView.text = categoryName
            }
            5 ->{
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                textView.text = categoryName
            }
            else ->{
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                textView.text = categoryName.substring(0, 4) + ".."
            }
        }
    }

    /**
     * Here position is a categoryData index, not an adapter position, and it must be in range.
     * Selected items get a highlight colour and pressed background. The others are lighter for
     * indexes 0–2 and darker after that.
     */
    fun setCategoryTextStyle(textView: TextView, position: Int) {
        if (categoryData[position].isSelect){
            textView.setTextColor(Color.parseColor("#FF2741"))
            textView.setBackgroundResource(R.drawable.dynamic_shape_item_category_title_press)
        } else {
            if (position <= 2){
                textView.setTextColor(Color.parseColor("#999999"))
            } else{
                textView.setTextColor(Color.parseColor("#333333"))
            }
            textView.setBackgroundResource(R.drawable.dynamic_selector_item_category_title)
        }
    }

    /**
     * The steps run in this order: landing coordinates, then moveToRecommend, then animateFly on
     * currentView. targetView matters only when the row check fails.
     */
    fun animateMoveHolder(holder: CategoryTitleViewHolder, recyclerView: RecyclerView, currentView: View, targetView: View) {
        var newToX = 0
        var newToY = 0
        // Coordinates are read before moveToRecommend shifts positions. When (getDataCount() -
        // MODE_SINGLE) is a multiple of spanCount, the landing spot comes from the view one
        // position before the first recommend slot.
        if ((getDataCount() - MODE_SINGLE) % spanCount == 0) {
            val targetTail = recyclerView.layoutManager?.findViewByPosition(getDataCount() + MODE_DOUBLE -1)
            newToX = targetTail?.left ?: 0
            newToY = targetTail?.top ?: 0
        } else {
            newToX = targetView.left
            newToY = targetView.top
        }
        moveToRecommend(holder)
        animateFly(recyclerView, currentView, newToX.toFloat(), newToY.toFloat())
    }

    /**
     * This reaches attached children only. Views bound later get the icon from onBindViewHolder,
     * which reads the editMode set here.
     */
    protected fun showEditButtons(parent: RecyclerView) {
        editMode = true
        val childCount = parent.childCount
        // This skips the locked items by adapter position, so it holds wherever the list is
        // scrolled.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val imageView = child?.findViewById<View>(R.id.img_edit)
            if (imageView != null && parent.getChildAdapterPosition(child) > 3) {
                imageView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Hides icons on all attached children, locked ones included, then reports both id lists. No
     * other method calls onListsChanged.
     */
    protected fun hideEditButtons(parent: RecyclerView) {
        editMode = false
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val imageView = child.findViewById<View>(R.id.img_edit)
            if (imageView != null) {
                imageView.visibility = View.INVISIBLE
            }
        }
        listener?.onListsChanged(getMyCategoryIdsJson(), getRecommendIdsJson())
    }

    /**
     * Only categoryData is reordered. Example: with 6 categories, targets 4–6 are accepted and 3
     * or 7 are ignored, and the view moves only when the data does.
     */
    public override fun onItemMove(fromPosition: Int, toPosition: Int) {
        if (toPosition > 3 && toPosition < getDataCount() + 1) {
            //如果目标位置处于固定的前4个，或者大于list长度,则不用移动
            val entity = categoryData[fromPosition - MODE_SINGLE]
            // Removing before inserting makes toPosition - MODE_SINGLE an index into the shortened
            // list, which is the final index.
            categoryData.removeAt(fromPosition - MODE_SINGLE)
            categoryData.add(toPosition - MODE_SINGLE, entity)
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    /**
     * Moves the item from categoryData to the head of recommendData with one notification.
     * Example: with 8 categories, the item ends at position 7 + MODE_DOUBLE.
     */
    protected fun moveToRecommend(myHolder: CategoryTitleViewHolder) {
        val position = myHolder.adapterPosition
        val realPosition = position - MODE_SINGLE
        if (realPosition <= getDataCount() - 1) {
            val entity = categoryData[realPosition]
            categoryData.removeAt(realPosition)
            recommendData.add(0, entity)
            // This is read after removal, so getDataCount() + MODE_DOUBLE is the new first
            // recommend position.
            notifyItemMoved(position, getDataCount() + MODE_DOUBLE)
        }
    }

    /**
     * The target is the new last category position, since removeRecommendItem appended the item.
     * Example: 6 categories become 7, so the item moves to 6 + MODE_SINGLE.
     */
    protected fun moveRecommendToMy(otherHolder: TextHolder) {
        val newPosition = removeRecommendItem(otherHolder)
        if (newPosition != -1) {
            notifyItemMoved(newPosition, categoryData.size - 1 + MODE_SINGLE)
        }
    }

    /** Moves the recommended item into my categories and returns its former adapter position, or -1. */
    protected fun removeRecommendItem(otherHolder: TextHolder): Int {
        val position = otherHolder.adapterPosition
        // getDataCount() is read before categoryData grows. An out-of-range index returns -1 and
        // changes nothing.
        val newPosition = position - getDataCount() - MODE_DOUBLE
        var itemPisition = -1
        if (newPosition >= 0 && newPosition <= recommendData.size -1){
            itemPisition = position
            val entity = recommendData[newPosition]
            recommendData.removeAt(newPosition)
            categoryData.add(entity)
        }
        return itemPisition
    }

    /**
     * Same data move as moveRecommendToMy, but handler sends the notification after
     * ANIMATION_DURATION. Until then the adapter's lists already differ from the views on screen.
     */
    protected fun moveRecommendToMyDelayed(otherHolder: TextHolder) {
        val itemPosition = removeRecommendItem(otherHolder)
        if (itemPosition != -1){
            // The target is read when the runnable is posted, right after the append.
            val targetPosition = getDataCount() - 1 + MODE_SINGLE
            handler.postDelayed(object : Runnable{
                override fun run() {
                    notifyItemMoved(itemPosition, targetPosition)
                }
            }, ANIMATION_DURATION)
        }
    }

    /**
     * Returns new entity objects with id, name (null as ""), status and type, so editing the
     * copies leaves the adapter's entities alone.
     */
    fun copyCategoryData(): List<BlogCategoryEntity> {
        val copy = mutableListOf<BlogCategoryEntity>()
        for (categoryEntity in categoryData) {
            copy.add(BlogCategoryEntity(categoryEntity.categoryId, categoryEntity.categoryName?: "", categoryEntity.status, categoryEntity.categoryType))
        }
        return copy
    }

    fun copyRecommendData(): List<BlogCategoryEntity> {
        val copy = mutableListOf<BlogCategoryEntity>()
        for (categoryEntity in recommendData) {
            copy.add(BlogCategoryEntity(categoryEntity.categoryId, categoryEntity.categoryName?: "", categoryEntity.status, categoryEntity.categoryType))
        }
        return copy
    }

    /**
     * Example: ids 10, 11, 12, 13 give "[12,13]", and two or fewer categories give "[]".
     */
    fun getMyCategoryIdsJson(): String {
        val itemCount = categoryData.size
        return if (itemCount <= 2) {
            "[]"
        } else {
            val ids = mutableListOf<Int>()
            for (i in 0 until itemCount) {
                if (i >= 2) {
                    val data = categoryData[i]
                    ids.add(data.categoryId)
                }
            }
            Gson().toJson(ids)
        }
    }

    /**
     * Example: ids 5, 0, 7 give "[5,7]". An empty list or all zeros gives "[]".
     */
    fun getRecommendIdsJson(): String {
        val ids = mutableListOf<Int>()
        for (data in recommendData) {
            if (data.categoryId != 0){
                ids.add(data.categoryId)
            }
        }
        return if (ids.size == 0) {
            "[]"
        } else {
            Gson().toJson(ids)
        }
    }

    /**
     * Order counts, so a drag that reorders ids from index 2 onward makes this true even if no
     * item moved between lists.
     */
    fun hasChanged(): Boolean {
        return getMyCategoryIdsJson() != myCategorySnapshot || getRecommendIdsJson() != recommendSnapshot
    }


}
