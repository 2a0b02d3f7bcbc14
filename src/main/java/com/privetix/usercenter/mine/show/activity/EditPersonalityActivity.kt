/*
 * Runs the screen for editing a user's game tags, personality tags and interest topics. Each kind
 * has a strip of selected entries, which can be dragged to reorder, above a full list to pick
 * from. All selection state lives in the shared SocialTagCache object: the lazily built adapters
 * take their items from it, and clicks and long presses arrive through onTagClick and
 * onTagLongPress. Each branch checks the cache's limits, changes the cache and then rebinds the
 * affected adapters. onCreate shows a loading view and asks the presenter for the social config;
 * showConfig then refreshes every section, while hideLoading offers a retry. Saving builds four
 * upload lists from the cache and hands them to the presenter, whose outcome arrives through
 * setLoading or showError; onDestroy resets the cache.
 */
package com.privetix.usercenter.mine.show.activity

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SpanGridLayoutManager
import android.support.v7.widget.helper.ItemTouchHelper
import com.google.gson.reflect.TypeToken
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.BaseActivity
import com.privetix.skeleton.modules.usercenter.mine.entity.CategoryWithTagEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.InterestedTopic
import com.privetix.skeleton.modules.usercenter.mine.entity.PersonalityCategoryEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.PersonalityTag
import com.privetix.skeleton.modules.usercenter.mine.entity.SocialSystemConfig
import com.privetix.usercenter.R
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import kotlinx.android.synthetic.main.activity_edit_personality.*
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.CommentInputView
import unnamed.DensityUtils
import unnamed.FakeCategoryDelegate
import unnamed.FoldedCategoryDelegate
import unnamed.ItemDragCallback
import unnamed.LoadingDialog3
import unnamed.Logger2
import unnamed.MineFakeCategoryDelegate
import unnamed.MockCreateButtonDelegate
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.PersonalityView
import unnamed.SkeletonDI
import unnamed.SocialSystemView
import unnamed.SocialTagCache
import unnamed.SpaceItemDecoration2
import unnamed.DefineCallback
import unnamed.TagInputHelper
import unnamed.TagItemAnimator
import unnamed.UnfoldedCategoryDelegate
import unnamed.MineTagPresenter
import unnamed.CategoryEditAdapter
import unnamed.EditTopicAdapter
import unnamed.CategoryAdapter
import unnamed.TagEditAdapter2

class EditPersonalityActivity : BaseActivity(), PersonalityView, SocialSystemView {

    //region common
    private val mPresenter: MineTagPresenter by lazy {
        // Built on first use, which is the loadSocialConfig call in onCreate. attachView registers
        // this activity, as both PersonalityView and SocialSystemView, with the presenter through
        // presenterManager.
        MineTagPresenter().apply {
            attachView(presenterManager, this@EditPersonalityActivity)
        }
    }

    /**
     * Holds at most one progress dialog at a time: showProgress replaces it, and setLoading and
     * onDestroy cancel it.
     */
    private var progressDialog: LoadingDialog3? = null

    override fun getActionBarTitle(): String = getString(R.string.activity_edit_personality_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_personality)

        // Must run after setContentView because it reaches the synthetic layout views. It also
        // wires all three tag sections, so every list is bound before the config request below.
        setupActionBar()

        // The loading state remains until showConfig switches to content or hideLoading switches
        // to the retry error view.
        asl_view?.showLoading()
        mPresenter.loadSocialConfig()
    }

    fun setupActionBar() {
        // Back in the action bar follows the same rule as onBackPressed: with unsaved changes a
        // confirm dialog appears and only its negative button finishes; otherwise the screen
        // closes at once.
        actionBarView.setBackClickListener {
            if (SocialTagCache.changed) {
                SkeletonDI.appCmp().dialogManager
                    .show(this@EditPersonalityActivity, cancelBuilder)
                    .setNegativeListener {
                        finish()
                    }
            } else {
                finish()
            }

        }
        actionBarView.setRightVisible(true)

        actionBarView.setRightText(getString(R.string.activity_edit_personality_save)).setRightClickListener {
            savePersonality()
        }

        // Sets up the game, personality and topic lists in that order. Each one attaches a drag
        // helper to its selected list and binds both its selected and total adapters.
        setupGameTagList()
        setupMineTagList()
        setupTopicList()
    }

    private fun savePersonality() {
        // Does nothing until the cache reports initialized, so tapping save before data has loaded
        // sends nothing. The progress dialog opens before the lists are built and stays until
        // setLoading or showError reacts.
        if (SocialTagCache.initialized) {
            showProgress(true, 163, "提交中...")
            val gameTagList = SocialTagCache.buildGameTagsForUpload()
            val mineTagList = SocialTagCache.buildPersonalityTagsForUpload()
            val topicList = SocialTagCache.buildTopicTagsForUpload()
            val categoryList = SocialTagCache.buildCategoryTagsForUpload()

            // hasPredefinedTag is derived from the same four lists and is sent alongside them.
            val hasPredefinedTag = SocialTagCache.hasPredefinedTag(gameTagList, mineTagList, topicList, categoryList)
            mPresenter.sendUserSelection(gameTagList, mineTagList, topicList, categoryList, hasPredefinedTag)
        }
    }

    /**
     * Replaces any visible progress dialog with a new one showing the given code and hint, or only
     * closes it when show is false. The whole step is skipped while the activity is finishing, and
     * an Exception is printed rather than thrown, so a dialog failure does not reach the caller.
     */
    protected fun showProgress(show: Boolean, code: Int, strHint: String) {
        try {
            if (!this.isFinishing) {
                if (this.progressDialog != null && this.progressDialog!!.isShowing) {
                    this.progressDialog?.cancel()
                }

                if (show) {
                    this.progressDialog = LoadingDialog3(this)
                    this.progressDialog!!.updateState(code, strHint)
                    this.progressDialog!!.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Each refresh*Section call only updates its selected strip, so the matching total adapter is
     * notified right after it.
     */
    private fun refreshAllSections() {
        refreshGameTagsSection()
        totalGameTagAdapter.notifyDataSetChanged()

        refreshMineTagsSection()
        totalMineTagAdapter.notifyDataSetChanged()

        refreshTopicTagsSection()
        totalTopicAdapter.notifyDataSetChanged()

    }

    /**
     * Cancels the progress dialog before teardown, then resets the shared SocialTagCache, which
     * every click on this screen changes.
     */
    override fun onDestroy() {
        progressDialog?.cancel()
        super.onDestroy()
        SocialTagCache.reset()
    }
    //endregion

    //region topic
    private val selectTopicAdapter: TopicTagsAdapter by lazy {
        // Items are bound to SocialTagCache.getSelectedTopics(). Dragging reorders this adapter's items
        // in place through onItemMoved.
        TopicTagsAdapter().apply {
            register(InterestedTopic::class.java, EditTopicAdapter(this@EditPersonalityActivity))
            items = SocialTagCache.getSelectedTopics()
        }
    }

    private val totalTopicAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            // TopicViewTypeSelector picks between the two delegates in the order given to to():
            // index 0 is EditTopicAdapter, and index 1 is MockCreateButtonDelegate for fake
            // topics.
            register(InterestedTopic::class.java).to(
                EditTopicAdapter(this@EditPersonalityActivity),
                MockCreateButtonDelegate(this@EditPersonalityActivity)
            ).withLinker(TopicViewTypeSelector(this))
            items = SocialTagCache.getTopics()
        }
    }

    /**
     * Each section gets its own callback from its factory object, since each callback is bound to
     * one ItemTouchHelper and one listener.
     */
    private val topicDragCallback: ItemDragCallback by lazy(TopicDragCallbackFactory)
    /**
     * The two topic lists get separate layout managers because a RecyclerView LayoutManager can be
     * attached to only one RecyclerView at a time.
     */
    private val selectTopicManager: RecyclerView.LayoutManager by lazy { createChipsLayoutManager() }
    private val totalTopicManager: RecyclerView.LayoutManager by lazy { createChipsLayoutManager() }

    private val topicDragHelper by lazy {
        ItemTouchHelper(topicDragCallback)
    }

    private fun setupTopicList() {
        // The helper is attached only to the selected list, so only selected topics can be
        // dragged. The callback is handed the selected adapter, which implements DragListener.
        topicDragHelper.attachToRecyclerView(rv_selected_topics_tags)
        topicDragCallback.setListener(selectTopicAdapter)

        rv_selected_topics_tags?.layoutManager = selectTopicManager
        rv_selected_topics_tags?.adapter = selectTopicAdapter
        selectTopicAdapter.notifyDataSetChanged()

        rv_total_topics?.layoutManager = totalTopicManager
        rv_total_topics?.adapter = totalTopicAdapter
        totalTopicAdapter.notifyDataSetChanged()
    }

    /**
     * Shows the selected-topics container only while the cache holds at least one selected topic,
     * and rebinds the selected adapter only in that case. With zero topics the container is hidden
     * and the adapter is left as it is.
     */
    fun refreshTopicTagsSection() {
        if (SocialTagCache.getSelectedTopics().size > 0) {
            rl_select_topic_tags?.visibility = View.VISIBLE
            selectTopicAdapter.notifyDataSetChanged()
        } else {
            rl_select_topic_tags?.visibility = View.GONE
        }
    }
    //endregion

    //region mine tag
    private val selectMineTagAdapter: MineTagsAdapter by lazy {
        MineTagsAdapter().apply {
            register(PersonalityTag::class.java, TagEditAdapter2(this@EditPersonalityActivity))
            items = SocialTagCache.getSelectedPersonalityTags()
        }
    }

    /**
     * Internal so that MineTagSpanSizeLookup can read its items. MineTagViewTypeSelector indexes
     * the delegates in the order passed to to(): 0 is CategoryAdapter, 1 is FoldedCategoryDelegate
     * and 2 is MineFakeCategoryDelegate.
     */
    internal val totalMineTagAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(CategoryWithTagEntity::class.java)
                .to(
                    CategoryAdapter(this@EditPersonalityActivity, 2),
                    FoldedCategoryDelegate(this@EditPersonalityActivity),
                    MineFakeCategoryDelegate(this@EditPersonalityActivity)
                ).withLinker(MineTagViewTypeSelector(this))

            items = SocialTagCache.getPersonCategories()
        }
    }

    private val mineTagDragCallback: ItemDragCallback by lazy(MineTagDragCallbackFactory)
    private val mineManager: RecyclerView.LayoutManager by lazy { createChipsLayoutManager() }

    private val mineTagDragHelper by lazy {
        ItemTouchHelper(mineTagDragCallback)
    }

    /**
     * Uses the same show/hide rule as the topic section, applied to the selected personality tags.
     */
    fun refreshMineTagsSection() {
        if (SocialTagCache.getSelectedPersonalityTags().size > 0) {
            rl_select_mine_tags?.visibility = View.VISIBLE
            selectMineTagAdapter.notifyDataSetChanged()
        } else {
            rl_select_mine_tags?.visibility = View.GONE
        }
    }

    private fun setupMineTagList() {
        // Selected personality tags use a chips layout and can be dragged; the category list below
        // them is a two-span horizontal grid.
        mineTagDragHelper.attachToRecyclerView(rv_selected_mine_tags)
        mineTagDragCallback.setListener(selectMineTagAdapter)

        rv_selected_mine_tags?.layoutManager = mineManager
        rv_selected_mine_tags?.adapter = selectMineTagAdapter
        selectMineTagAdapter.notifyDataSetChanged()

        rv_mine_tag_categories?.apply {
            // Both spacing arguments are 4dp converted to pixels; the fallback of 8 applies only
            // if the view reference yields null.
            addItemDecoration(
                SpaceItemDecoration2(
                    rv_mine_tag_categories?.let { DensityUtils.dpToPx(it.context, 4) } ?: 8,
                    rv_mine_tag_categories?.let { DensityUtils.dpToPx(it.context, 4) } ?: 8
                )
            )
            itemAnimator = TagItemAnimator(rv_mine_tag_categories)
            // MineTagSpanSizeLookup needs the manager itself to read spanCount, so it is assigned
            // in also after construction. For example, a folded category takes 1 of the 2 spans
            // and an unfolded one takes both.
            layoutManager = SpanGridLayoutManager(this@EditPersonalityActivity, 2, LinearLayoutManager.HORIZONTAL, false)
                .also { it.spanSizeLookup = MineTagSpanSizeLookup(it, this@EditPersonalityActivity) }

        }
        rv_mine_tag_categories?.adapter = totalMineTagAdapter
        totalMineTagAdapter.notifyDataSetChanged()
    }
    //endregion

    //region game tag
    private val selectGameTagAdapter: GameTagsAdapter by lazy {
        GameTagsAdapter().apply {
            // Every selected game category is drawn by the single CategoryEditAdapter held in
            // gamesBinder.
            register(CategoryWithTagEntity::class.java, gamesBinder)
            items = SocialTagCache.getSelectedGameCategories()
        }
    }

    private val gamesBinder: CategoryEditAdapter by lazy {
        CategoryEditAdapter()
    }

    /**
     * Internal so that GameTagSpanSizeLookup and CategorySelectClickListener can reach it.
     * GameTagViewTypeSelector indexes the three delegates in order: 0 is unfolded, 1 is folded and
     * 2 is fake.
     */
    internal val totalGameTagAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(CategoryWithTagEntity::class.java)
                .to(
                    UnfoldedCategoryDelegate(this@EditPersonalityActivity, 1),
                    FoldedCategoryDelegate(this@EditPersonalityActivity),
                    FakeCategoryDelegate(this@EditPersonalityActivity)
                )
                .withLinker(GameTagViewTypeSelector(this))

            items = SocialTagCache.getGameCategories()
        }
    }

    private val gameTagDragCallback: ItemDragCallback by lazy(GameTagDragCallbackFactory)

    private val gameTagDragHelper by lazy {
        ItemTouchHelper(gameTagDragCallback)
    }

    /**
     * Internal because CategorySelectClickListener calls it after a confirmed deletion. It follows
     * the same show/hide rule as the other sections.
     */
    internal fun refreshGameTagsSection() {
        if (SocialTagCache.getSelectedGameCategories().size > 0) {
            rl_select_game_tags?.visibility = View.VISIBLE
            selectGameTagAdapter.notifyDataSetChanged()
        } else {
            rl_select_game_tags?.visibility = View.GONE
        }
    }

    private fun setupGameTagList() {
        gameTagDragHelper.attachToRecyclerView(rv_selected_game_tags)
        gameTagDragCallback.setListener(selectGameTagAdapter)

        // Unlike the chip layouts of the topic and personality strips, selected game categories
        // stack in a vertical linear list.
        rv_selected_game_tags?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_selected_game_tags?.adapter = selectGameTagAdapter
        selectGameTagAdapter.notifyDataSetChanged()


        rv_game_tag_categories?.apply {
            addItemDecoration(
                SpaceItemDecoration2(
                    rv_game_tag_categories?.let { DensityUtils.dpToPx(it.context, 4) } ?: 8,
                    rv_game_tag_categories?.let { DensityUtils.dpToPx(it.context, 4) } ?: 8
                )
            )
            // The category grid mirrors the personality one: two horizontal spans, with
            // GameTagSpanSizeLookup giving unfolded categories the full width.
            itemAnimator = TagItemAnimator(rv_game_tag_categories)
            layoutManager = SpanGridLayoutManager(this@EditPersonalityActivity, 2, LinearLayoutManager.HORIZONTAL, false)
                .also { it.spanSizeLookup = GameTagSpanSizeLookup(it, this@EditPersonalityActivity) }
        }
        rv_game_tag_categories?.adapter = totalGameTagAdapter
        totalGameTagAdapter.notifyDataSetChanged()
    }
    //endregion

    @Suppress("UNCHECKED_CAST")
    override fun onTagClick(clickType: Int, holder: RecyclerView.ViewHolder, item: Any, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) {
        // Every click is logged as JSON and marks the cache as changed before any limit check. So
        // even a click refused with a toast makes back ask for confirmation.
        Logger2.info("输出点击数据", "clickType：${clickType}--${SkeletonDI.appCmp().gson.toJson(item)}")
        SocialTagCache.changed = true
        // clickType is matched against the PersonalityView.TagAction values. Each branch first
        // narrows item to the type it expects and returns silently on any other type.
        when (clickType) {
            PersonalityView.TagAction.gameCategoryUnfold() -> {
                val categoryWithTagEntity = item as? CategoryWithTagEntity ?: return
                // Unfolding counts against the game category limit; when the limit is full, only a
                // toast is shown and nothing unfolds.
                if (SocialTagCache.isGameCategoryFull()) {
                    SkeletonDI.appCmp().toastManager.show(R.string.social_select_game_max_limit)
                } else {
                    categoryWithTagEntity.socialityUserTagCategory?.let {
                        SocialTagCache.unfoldGameCategory(it.id)
                    }
                    // Only the clicked row is rebound, so the linker and the span lookup read this
                    // one category again. The selected-games strip is refreshed as well.
                    val position = holder.adapterPosition
                    rv_game_tag_categories?.scrollToPosition(position)
                    totalGameTagAdapter.notifyItemChanged(position)
                    refreshGameTagsSection()
                }
            }

            PersonalityView.TagAction.mineCategoryUnfold() -> {
                val categoryWithTagEntity = item as? CategoryWithTagEntity ?: return

                // Personality categories unfold without any limit check. Only the clicked row is
                // rebound, and the selected strip is not refreshed here.
                categoryWithTagEntity.socialityUserTagCategory?.let {
                    SocialTagCache.unfoldPersonCategory(it.id)
                }
                val position = holder.adapterPosition
                rv_mine_tag_categories?.scrollToPosition(position)
                totalMineTagAdapter.notifyItemChanged(position)
            }

            PersonalityView.TagAction.gameTagToggle() -> {
                val item = item as? PersonalityTag ?: return
                // Toggles with no limit checks at all, unlike gameTagSelect below.
                SocialTagCache.toggleGameTag(item.tagCategoryId, item.tagName)
                refreshGameTagsSection()
                totalGameTagAdapter.notifyDataSetChanged()
            }

            PersonalityView.TagAction.mineTagToggle() -> {
                val item = item as? PersonalityTag ?: return
                SocialTagCache.togglePersonalityTag(item.tagCategoryId, item.tagName)
                refreshMineTagsSection()
                totalMineTagAdapter.notifyDataSetChanged()
            }

            PersonalityView.TagAction.topicToggle() -> {
                val item = item as? InterestedTopic ?: return
                // A selected topic can always be toggled off; the limit only blocks turning on a
                // new one. Example: at the limit, tapping a selected topic deselects it, while
                // tapping an unselected one shows the toast.
                if (SocialTagCache.isTopicsFull() && !item.isSelect) {
                    SkeletonDI.appCmp().toastManager.show(R.string.social_select_topic_max_limit)
                } else {
                    SocialTagCache.toggleTopic(item.topicName)
                    refreshTopicTagsSection()
                    totalTopicAdapter.notifyDataSetChanged()
                }
            }

            PersonalityView.TagAction.gameTagSelect() -> {
                val item = item as? PersonalityTag ?: return
                // 判断当前游戏分组名额是否已满并且该游戏没有存在
                if (SocialTagCache.isGameCategoryFull() && SocialTagCache.canAddGameCategory(item.tagCategoryId)) {
                    SkeletonDI.appCmp().toastManager.show(R.string.social_select_game_max_limit)
                } else if (SocialTagCache.isGameCategoryTagsFull(item.tagCategoryId) && !item.isSelect) {
                    SkeletonDI.appCmp().toastManager.show(R.string.social_select_game_tag_max_limit)
                } else {
                    // Reached when neither limit applies. Example: with the category's tag slots
                    // full, tapping an already selected tag fails the second check because
                    // isSelect is true, so it is toggled off. An unselected tag in that category
                    // gets the tag-limit toast instead.
                    SocialTagCache.toggleGameTag(item.tagCategoryId, item.tagName)
                    refreshGameTagsSection()
                    totalGameTagAdapter.notifyDataSetChanged()
                }
            }

            PersonalityView.TagAction.mineTagSelect() -> {
                val item = item as? PersonalityTag ?: return

                if (SocialTagCache.isPersonalityTagsFull(item.tagCategoryId) && !item.isSelect) {
                    SkeletonDI.appCmp().toastManager.show(R.string.social_select_mine_tag_max_limit)
                } else {
                    SocialTagCache.togglePersonalityTag(item.tagCategoryId, item.tagName)
                    refreshMineTagsSection()
                    // Rebinds whichever adapter reported the click, if one was passed, rather than
                    // totalMineTagAdapter.
                    adapter?.notifyDataSetChanged()
                }
            }

            PersonalityView.TagAction.topicSelect() -> {
                val item = item as? InterestedTopic ?: return
                // Applies the same limit rule as topicToggle, where only turning on an unselected
                // topic is blocked.
                if (SocialTagCache.isTopicsFull() && !item.isSelect) {
                    SkeletonDI.appCmp().toastManager.show(R.string.social_select_topic_max_limit)
                } else {
                    SocialTagCache.toggleTopic(item.topicName)

                    refreshTopicTagsSection()
                    totalTopicAdapter.notifyDataSetChanged()
                }
            }

            PersonalityView.TagAction.gameCategoryRemove() -> {
                val item = item as? CategoryWithTagEntity ?: return
                // Removes by the wrapped category's id, which is null when
                // socialityUserTagCategory is absent. There is no confirmation here, unlike
                // categoryRemove.
                SocialTagCache.removeGameCategory(item.socialityUserTagCategory?.id)
                refreshGameTagsSection()
                totalGameTagAdapter.notifyDataSetChanged()
            }

            PersonalityView.TagAction.gameCategorySelect() -> {
                val item = item as? CategoryWithTagEntity ?: return
                // Checks only the category limit, not the per-category tag limits.
                if (SocialTagCache.isGameCategoryFull()) {
                    SkeletonDI.appCmp().toastManager.show(R.string.social_select_game_max_limit)
                } else {
                    SocialTagCache.selectGameCategory(item.socialityUserTagCategory?.id)
                    refreshGameTagsSection()
                    totalGameTagAdapter.notifyDataSetChanged()
                }
            }

            PersonalityView.TagAction.categoryRemove() -> {
                val item = item as? PersonalityCategoryEntity ?: return
                // A category that still has selected game tags needs confirmation: the dialog's
                // negative button runs CategorySelectClickListener, which does the same removal
                // and refresh as the else branch. A category without selected tags is removed at
                // once.
                if (SocialTagCache.hasSelectedGameTags(item.id)) {
                    SkeletonDI.appCmp().dialogManager
                        .show(this@EditPersonalityActivity, deleteCategoryBuilder)
                        .setNegativeListener(CategorySelectClickListener(item, this))
                } else {
                    SocialTagCache.removeGameCategory(item.id)
                    refreshGameTagsSection()
                    totalGameTagAdapter.notifyDataSetChanged()
                }
            }

            PersonalityView.TagAction.mineTagCustomAdd() -> {
                // For the custom-add actions, item carries the category id as a String. Any other
                // type ends the branch.
                val tagCategoryId = item as? String ?: return

                // The limit is checked before the input opens, so a full category never shows the
                // input.
                if (SocialTagCache.isPersonalityTagsFull(tagCategoryId)) {
                    SkeletonDI.appCmp().toastManager.show(R.string.social_select_mine_tag_max_limit)
                } else {
                    showAddMineTagDialog(tagCategoryId)
                }
            }

            PersonalityView.TagAction.gameTagCustomAdd() -> {
                val categoryId = item as? String ?: return
                // Same two checks as gameTagSelect, except there is no selected tag to exempt. So
                // a full tag quota for that category always blocks the input.
                if (SocialTagCache.isGameCategoryFull() && SocialTagCache.canAddGameCategory(categoryId)) {
                    SkeletonDI.appCmp().toastManager.show(R.string.social_select_game_max_limit)
                } else if (SocialTagCache.isGameCategoryTagsFull(categoryId)) {
                    SkeletonDI.appCmp().toastManager.show(R.string.social_select_game_tag_max_limit)
                } else {
                    showAddGameTagDialog(categoryId)
                }
            }


            PersonalityView.TagAction.gameCategoryCustomAdd() -> {
                val categoryId = item as? String ?: return

                if (SocialTagCache.isGameCategoryFull()) {
                    SkeletonDI.appCmp().toastManager.show(R.string.social_select_game_max_limit)
                } else {
                    showAddGameCategoryDialog()
                }
            }

            PersonalityView.TagAction.reloadMineCategories() -> {
                // Delegates to the presenter; the cache is not changed here.
                mPresenter.loadMineCategories()
            }

            PersonalityView.TagAction.topicCustomAdd() -> {
                // The topic limit is checked before the input opens.
                if (SocialTagCache.isTopicsFull()) {
                    SkeletonDI.appCmp().toastManager.show(R.string.social_select_topic_max_limit)
                } else {
                    showAddTopicDialog()
                }
            }
        }
    }

    override fun onTagLongPress(clickType: Int, holder: RecyclerView.ViewHolder, item: Any) {
        Logger2.info("输出长按点击数据", "clickType：${clickType}--${SkeletonDI.appCmp().gson.toJson(item)}")
        // Marks the screen as changed on any long press, including TagAction.none, before a drag
        // starts.
        SocialTagCache.changed = true
        when (clickType) {
            // Each drag type starts on its own section's helper; the holder has to belong to the
            // RecyclerView that helper is attached to.
            PersonalityView.TagAction.mineTagDrag() -> {
                mineTagDragHelper.startDrag(holder)
            }
            PersonalityView.TagAction.topicDrag() -> {
                topicDragHelper.startDrag(holder)
            }
            PersonalityView.TagAction.gameTagDrag() -> {
                gameTagDragHelper.startDrag(holder)
            }
            PersonalityView.TagAction.none() -> {
            }
        }
    }

    //region cancel dialog
    private val cancelBuilder: ConfirmDialogBuilder by lazy {
        // Built once and reused by both back paths.
        ConfirmDialogBuilder().apply {
            setTitle(getString(R.string.activity_edit_personality_cancel_dialog_title))
            setLeftText(getString(R.string.activity_edit_personality_cancel_dialog_left))
            setRightText(getString(R.string.activity_edit_personality_cancel_dialog_right))
        }
    }
    //endregion

    //region delete category dialog
    private val deleteCategoryBuilder: ConfirmDialogBuilder by lazy {
        // Used only by categoryRemove when the category still has selected game tags.
        ConfirmDialogBuilder().apply {
            setTitle(getString(R.string.activity_edit_personality_delete_dialog_title))
            setLeftText(getString(R.string.activity_edit_personality_delete_dialog_left))
            setRightText(getString(R.string.activity_edit_personality_delete_dialog_right))
        }
    }
    //endregion

    //region add topic tag
    private val commentManager: CommentInputView by lazy {
        // A single input view, created inside the fl container, is shared by all four add dialogs.
        // Each TagInputHelper setup call hands it a different DefineCallback.
        SkeletonDI.appCmp().commentFactory.createCommentInput(fl as ViewGroup)
    }

    private fun showAddTopicDialog() {
        TagInputHelper.setupTopicInput(commentManager, object : DefineCallback {
            override fun validate(content: String): String {
                // Returns the topic-exists message when the cache already contains the text,
                // otherwise an empty string.
                return if (SocialTagCache.containsTopic(content)) getString(R.string.social_topic_is_exist) else ""
            }

            override fun onSuccess(input: String, topic: String?) {
                // Clears the draft and hides the keyboard first. topic is JSON for a list of
                // InterestedTopic, and only its first element is added, so an empty list adds
                // nothing.
                commentManager.setDraftText("")
                commentManager.hideKeyboard()
                SkeletonDI.appCmp().let {
                    val topicJson: List<InterestedTopic> = it.gson.fromJson<List<InterestedTopic>>(topic, object : TypeToken<List<InterestedTopic>>() {}.type)
                    topicJson.getOrNull(0)?.let { topic ->
                        SocialTagCache.addCustomTopic(topic)
                        refreshTopicTagsSection()
                        totalTopicAdapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onError(errorId: Int, msg: String) {
                SkeletonDI.appCmp().toastManager.show(msg)
            }
        })
    }
    //endregion

    //region add mine tag
    private fun showAddMineTagDialog(tagCategoryId: String) {
        TagInputHelper.setupMineTagInput(commentManager, object : DefineCallback {
            override fun validate(content: String): String {
                return if (SocialTagCache.containsPersonalityTag(content)) getString(R.string.social_tag_is_exist) else ""
            }

            override fun onSuccess(input: String, categories: String?) {
                // Adds the typed input under the tagCategoryId captured when the dialog was
                // opened.
                SocialTagCache.addPersonalityTag(tagCategoryId, input)
                refreshMineTagsSection()
                totalMineTagAdapter.notifyDataSetChanged()
            }

            override fun onError(errorId: Int, msg: String) {
                SkeletonDI.appCmp().toastManager.show(msg)
            }
        })
    }
    //endregion

    private fun showAddGameTagDialog(categoryId: String) {
        TagInputHelper.setupGameTagInput(commentManager, object : DefineCallback {
            override fun validate(content: String): String {
                // The duplicate check is scoped to this category, so the same tag text can exist
                // under another game category.
                return if (SocialTagCache.containsGameTag(categoryId, content)) getString(R.string.social_tag_is_exist) else ""
            }

            override fun onSuccess(input: String, categories: String?) {
                commentManager.setDraftText("")
                commentManager.hideKeyboard()
                // The tag limit is checked again on submit as well as before the input opened; if
                // the category is full at this point, only the toast is shown.
                if (SocialTagCache.isGameCategoryTagsFull(categoryId)) {
                    SkeletonDI.appCmp().toastManager.show(R.string.social_select_game_tag_max_limit)
                } else {
                    SocialTagCache.addGameTag(categoryId, input)
                    refreshGameTagsSection()
                    totalGameTagAdapter.notifyDataSetChanged()
                }
            }

            override fun onError(errorId: Int, msg: String) {
                SkeletonDI.appCmp().toastManager.show(msg)
            }
        })
    }

    //region add game category
    private fun showAddGameCategoryDialog() {
        TagInputHelper.setupGameTagCategoryInput(commentManager, object : DefineCallback {
            override fun validate(content: String): String {
                return if (SocialTagCache.containsGameCategory(content)) getString(R.string.social_game_is_exist) else ""
            }

            override fun onSuccess(input: String, json: String?) {
                commentManager.setDraftText("")
                commentManager.hideKeyboard()
                SkeletonDI.appCmp().let {
                    // json holds a list of PersonalityCategoryEntity, and only its first entry is
                    // attached; a null or empty result adds nothing.
                    val userCategories = it.gson.fromJson<List<PersonalityCategoryEntity>>(json, object : TypeToken<List<PersonalityCategoryEntity>>() {}.type)
                    userCategories?.getOrNull(0)?.let { userCategory ->
                        SocialTagCache.addAttachedGameCategory(userCategory)
                        // Scrolls to and rebinds the second-to-last entry; for example, with 6
                        // game categories after the add, that is position 4.
                        rv_game_tag_categories?.scrollToPosition(SocialTagCache.getGameCategories().size - 2)
                        totalGameTagAdapter.notifyItemChanged(SocialTagCache.getGameCategories().size - 2)
                        refreshGameTagsSection()
                    }
                }
            }

            override fun onError(errorId: Int, msg: String) {
                SkeletonDI.appCmp().toastManager.show(msg)
            }
        })
    }
    //endregion

    override fun onBackPressed() {
        // Uses the same confirmation rule as the back button in the action bar.
        if (SocialTagCache.changed) {
            SkeletonDI.appCmp().dialogManager
                .show(this@EditPersonalityActivity, cancelBuilder)
                .setNegativeListener {
                    finish()
                }
        } else {
            finish()
        }
    }

    override fun showToast(errorMsg: String) {
        // Ignores errorMsg and always shows the fixed network-failure string.
        SkeletonDI.appCmp().toastManager.show(getString(R.string.activity_edit_personality_network_fail))
    }

    override fun showError(errorMsg: String) {
        // Leaves the progress dialog up with code 162 and the save-failure text instead of closing
        // it, so the screen stays open.
        showProgress(true, 162, getString(R.string.activity_edit_personality_save_fail))
    }

    override fun setLoading(loading: Boolean) {
        // Ends a save in both cases. The dialog is closed, and a toast is chosen by the flag: the
        // need_auth text when true and the save_success text when false. The screen then finishes
        // with RESULT_OK either way.
        progressDialog?.cancel()
        if (loading) SkeletonDI.appCmp().toastManager.show(getString(R.string.activity_edit_personality_need_auth))
        else SkeletonDI.appCmp().toastManager.show(getString(R.string.activity_edit_personality_save_success))
        finishWithResult()
    }

    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showCategory(categoryWithTag: CategoryWithTagEntity) {
        // Replaces the default person category with the received one, then scrolls to and rebinds
        // the last position; for example, index 4 when there are 5 categories.
        SocialTagCache.replaceDefaultPersonCategory(categoryWithTag)
        rv_mine_tag_categories?.scrollToPosition(SocialTagCache.getPersonCategories().size - 1)
        totalMineTagAdapter.notifyItemChanged(SocialTagCache.getPersonCategories().size - 1)
    }

    /**
     * Creates a fresh ChipsLayoutManager on each call, with scrolling disabled and
     * ChipsSpanProvider as the gravity resolver, because each chip list needs its own instance.
     */
    private fun createChipsLayoutManager(): RecyclerView.LayoutManager =
        ChipsLayoutManager.newBuilder(this@EditPersonalityActivity)
            .setChildGravity(48)
            .setScrollingEnabled(false)
            .setGravityResolver(ChipsSpanProvider())
            .setOrientation(1)
            .setRowStrategy(1)
            .withLastRow(true)
            .build()


    override fun showConfig(systemConfig: SocialSystemConfig) {
        // Refreshes all three sections from the cache and replaces the loading view that onCreate
        // showed.
        refreshAllSections()

        asl_view?.showContent()
    }

    override fun hideLoading() {
        // Shows the error state with a retry action that returns to loading and requests the
        // config again, repeating the onCreate flow.
        asl_view?.showError(-1) {
            asl_view?.showLoading()
            mPresenter.loadSocialConfig()
        }
    }
}
