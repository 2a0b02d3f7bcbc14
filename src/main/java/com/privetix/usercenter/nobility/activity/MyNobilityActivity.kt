/*
 * Shows the user's nobility detail page: a seven-column grid of mixed item types filled by
 * NobilityDetailPresenter, an action button, an experience-card entry and a mount-animation
 * overlay. The presenter pushes state through the NobilityDetailView callbacks. setLevel,
 * setResumeLevel and setActionEnabled store values that the click handlers read later. showItems
 * replaces the grid contents, and the remaining callbacks update header views. The world banner
 * layer is measured in onCreate and torn down in onDestroy.
 */
package com.privetix.usercenter.nobility.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.privetix.base.view.BaseActivity
import com.privetix.skeleton.modules.nobility.entity.NobilityLog
import com.privetix.usercenter.R
import com.privetix.usercenter.nobility.entity.NobilityDetailEmpty
import com.privetix.usercenter.nobility.entity.NobilityDetailMyNobility
import com.privetix.usercenter.nobility.entity.NobilityDetailMyNobilityWithExp
import com.privetix.usercenter.nobility.entity.NobilityDetailPrivilege
import com.privetix.usercenter.nobility.entity.NobilityDetailTitle
import kotlinx.android.synthetic.main.activity_my_nobility.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.NobilityDetailPresenter
import unnamed.VoiceRoomAnimManager
import unnamed.WorldBannerManager
import unnamed.NobilityDetailDivider
import unnamed.NobilityDetailDividerDelegate
import unnamed.NobilityDetailEmptyDelegate
import unnamed.NobilityDetailMyNobilityAdapter
import unnamed.NobilityDetailTitleDelegate
import unnamed.NobilityDetailView
import unnamed.NobilityDetailWithExpAdapter
import unnamed.NobilityPrivilegeAdapter
import unnamed.NobilityRecordAdapter
import unnamed.NobilityTitleListener
import unnamed.SkeletonDI
import unnamed.TextCallback2
import unnamed.hide
import unnamed.show

class MyNobilityActivity : BaseActivity(), TextCallback2, NobilityTitleListener, NobilityDetailView {
    private var level: Int = 0
    /**
     * Set only by setActionEnabled; it never disables the button, it only decides whether
     * pendingLevel may be used as the target.
     */
    private var eligible: Boolean = false
    /**
     * -1 means no pending level; setResumeLevel may store another value, which the action button
     * prefers over level when eligible is true.
     */
    private var pendingLevel: Int = -1
    private val presenter by lazy {
        NobilityDetailPresenter().apply { attachView(getPresenterManager(), this@MyNobilityActivity) }
    }
    private val items by lazy { Items() }
    /**
     * Registers one delegate per item class, so every object put into items must be an instance of
     * one of these seven classes.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(NobilityDetailTitle::class.java, NobilityDetailTitleDelegate(this@MyNobilityActivity))
            register(NobilityDetailEmpty::class.java, NobilityDetailEmptyDelegate())
            register(NobilityDetailMyNobility::class.java, NobilityDetailMyNobilityAdapter(this@MyNobilityActivity))
            register(NobilityDetailPrivilege::class.java, NobilityPrivilegeAdapter())
            register(NobilityLog::class.java, NobilityRecordAdapter())
            register(NobilityDetailDivider::class.java, NobilityDetailDividerDelegate())
            register(NobilityDetailMyNobilityWithExp::class.java, NobilityDetailWithExpAdapter().also {
                it.setListener(this@MyNobilityActivity) })
            setItems(this@MyNobilityActivity.items) // the page's list (a bare items is the adapter's own)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_nobility)
        setupViews()
        // Called after setupViews so the grid, adapter and buttons are ready for the presenter's
        // callbacks.
        presenter.load()
        val voiceRoomLayoutManager = WorldBannerManager.getInstance()
        // Paired with destroyLayout in onDestroy.
        voiceRoomLayoutManager.measureLayer(worldBannerView)
    }

    private fun setupViews() {
        hideToolBar()
        nobilityTitle.text = getString(R.string.uc_my_nobility)
        iconBack.setOnClickListener { finish() }
        // Example: a title, nine privileges and a divider produce a full title row, seven
        // privileges, a row of two, and a full divider row.
        nobilityDetailList.layoutManager = GridLayoutManager(this, 7).also {
            // Privilege items take one of seven columns, every other item spans the full row.
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Reads the activity's items, which is the list the adapter shows, so span
                    // sizes match the rows being laid out.
                    return if (items[position] is NobilityDetailPrivilege) 1 else 7
                }
            }
        }
        nobilityDetailList.adapter = adapter
        nobilityExperienceCardEntrance.text = getString(R.string.uc_experience_card)
        nobilityExperienceCardEntrance.setOnClickListener {
            SkeletonDI.getInstance().navigatorModule().nobilityNavigator().openExperienceCard(
                    this@MyNobilityActivity,
                    level,
                    pendingLevel,
                    eligible)
        }
        // Example: with level 3 and pendingLevel 5, an eligible user opens level 5, while an
        // ineligible user, or an eligible one with pendingLevel -1, opens level 3.
        nobilityDetailAction.setOnClickListener {
            if (eligible) {
                if (pendingLevel != -1) {
                    SkeletonDI.getInstance().navigatorModule().nobilityNavigator().openNobility(
                            this@MyNobilityActivity,
                            level = pendingLevel)
                } else {
                    SkeletonDI.getInstance().navigatorModule().nobilityNavigator().openNobility(
                            this@MyNobilityActivity,
                            level = level)
                }
            } else {
                SkeletonDI.getInstance().navigatorModule().nobilityNavigator().openNobility(
                        this@MyNobilityActivity,
                        level = level)
            }
        }
        // The animation is stopped, reset and released before both views are hidden; onResult
        // shows them again.
        nobilityHorseAnimationEmpty.setOnClickListener {
            nobilityHorseAnimation.stopAnimation()
            nobilityHorseAnimation.resetAnimation()
            nobilityHorseAnimation.releaseAnimation()
            nobilityHorseAnimationEmpty.hide()
            nobilityHorseAnimation.hide()
        }
    }

    override fun showExperienceCard() {
        nobilityExperienceRedPoint.show()
    }

    override fun hideExperienceCard() {
        nobilityExperienceRedPoint.hide()
    }

    /**
     * Copies into this.items instead of replacing it, because the adapter and span lookup both
     * hold that instance; the parameter shadows the field.
     */
    override fun showItems(items: Items) {
        this.items.clear()
        this.items.addAll(items)
        adapter.notifyDataSetChanged()
    }

    override fun setActionText(it: Int) {
        nobilityDetailAction.text = getString(it)
    }

    /**
     * Action 1 opens the nobility page at level and ignores pendingLevel; action 2 opens the
     * record list; any other value does nothing.
     */
    override fun onActionClick(action: Int) {
        when (action) {
            1 -> SkeletonDI.getInstance().navigatorModule().nobilityNavigator().openNobility(
                    this,
                    level = level)
            2 -> SkeletonDI.getInstance().navigatorModule().nobilityNavigator().openAllNobilityRecords(this)
        }
    }

    /**
     * The overlay is made visible before the image at iconUrl is loaded into it; the completion
     * callback does nothing.
     */
    override fun onResult(iconUrl: String) {
        nobilityHorseAnimationEmpty.show()
        nobilityHorseAnimation.show()
        VoiceRoomAnimManager.instance
                .loadImage(
                        this,
                        nobilityHorseAnimation,
                        iconUrl,
                        {})
    }

    override fun setLevel(level: Int) {
        this.level = level
    }

    override fun setResumeLevel(level: Int) {
        pendingLevel = level
    }

    override fun setActionEnabled(enabled: Boolean) {
        eligible = enabled
    }

    override fun showError(toast: String) {
        SkeletonDI.getInstance().toaster().show(toast)
    }

    override fun onDestroy() {
        // Torn down before super.onDestroy, matching the measureLayer call made in onCreate.
        WorldBannerManager.getInstance().destroyLayout()
        super.onDestroy()
    }
}
