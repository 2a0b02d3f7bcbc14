/*
 * Shows a paged list of nobility experience cards and lets the user apply one, after checking the
 * card's level against the levels passed in the launching intent. The activity is the view for
 * ExperienceCardPresenter: it asks for a page in onCreate, on load-more and on retry, and the
 * presenter answers through the NobilityCardView callbacks. Those callbacks fill one shared Items
 * list that backs the MultiTypeAdapter and switch the asl_status layout between loading, content,
 * empty and error. Card taps come back from NobilityExperienceCardAdapter into onCardClick, which
 * shows a tip, asks for confirmation or calls presenter.useCard.
 */
package com.privetix.usercenter.mine.show.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.base.view.BaseActivity
import com.privetix.base.view.widget.ActionBarView
import com.privetix.skeleton.modules.usercenter.mine.entity.NobilityExperienceCardBean
import com.privetix.usercenter.R

import kotlinx.android.synthetic.main.activity_nobility_experience_card_list.*

import unnamed.BottomPopupDialog
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.DensityUtils
import unnamed.ExperienceCardPresenter
import me.drakeet.multitype.Items
import unnamed.Logger2
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.NobilityCardView
import unnamed.NobilityExperienceCardAdapter
import unnamed.SkeletonDI
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
class NobilityExperienceCardActivity : BaseActivity(), NobilityExperienceCardAdapter.OnCardClickListener, NobilityCardView {

    /**
     * Built on the first help tap and reused afterwards, so the tip layout is inflated only once.
     */
    private var tipPopup : BottomPopupDialog? = null
    /**
     * Lazy, so the view is attached on first use, which is the loadExperienceCards call in
     * onCreate.
     */
    private val presenter : ExperienceCardPresenter by lazy {
        val p = ExperienceCardPresenter()
        p.attachView(this.getPresenterManager(), this)
        p
    }

    private val items : Items by lazy {
        Items()
    }

    /**
     * First touched in setupViews. It registers the card binder with this activity as the click
     * listener and binds the shared items list, so later changes to items only need
     * notifyDataSetChanged.
     */
    private val adapter : MultiTypeAdapter by lazy {
        val adapter = MultiTypeAdapter();
        adapter.register(NobilityExperienceCardBean::class.java, NobilityExperienceCardAdapter(this))
        adapter.setItems(items as MutableList<Any>);
        adapter
    }

    /**
     * Each of these three values falls back to a default (-1 or false) when the launching intent
     * has no extra under the matching companion key.
     */
    private val level : Int  by lazy {
         intent.getIntExtra(levelKey, -1)
    }

    private val resumeLevel : Int  by lazy{
        intent.getIntExtra(resumeLevelKey, -1)
    }

    private val isUseExp : Boolean  by lazy{
        intent.getBooleanExtra(isUseExpKey, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nobility_experience_card_list)
        // The views must be wired before the first load so the presenter's callbacks find the
        // adapter already attached.
        setupViews()
        presenter.loadExperienceCards()
        asl_status.showLoading()
    }

    override fun initActionBarView() {
        val customActionBar = ActionBarView(this)
                .setTitle(getString(R.string.uc_nobility_experience_card))
                .setBackVisible(true).setTitleColor(Color.parseColor("#333333"))
                .setRightImage(R.drawable.special_care_icon_iv_help)
                .setRightClickListener(View.OnClickListener{
                    val view = actionBarView.findViewById<View>(R.id.iv_right)
                    createAndShowTipPopup(view)
                })
        customActionBar.setRightVisible(true)
        setActionBarCustomView(customActionBar)
    }

    private fun setupViews(){
        rl_experience_card_list.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        rl_experience_card_list.setAdapter(adapter);
        // Paging starts only from the explicit load-more gesture, which requests the next page
        // through the same presenter call.
        ptr_recycler_view_refresh.setEnableAutoLoadMore(false)
        ptr_recycler_view_refresh.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadExperienceCards()
            }
        })
    }

    // Checks the chosen card's level against the current and resume levels before using it
    override fun onCardClick(item: NobilityExperienceCardBean) {
        // Worked cases: with isUseExp true, resumeLevel 2 and level 4, a card of level 2 shows the
        // lower-nobility tip, level 3 the lower-experience tip, level 4 the same-level confirm and
        // level 5 the replace-old-card confirm.
        Logger2.logCallerMessage("level:$level,resumeLevel:$resumeLevel,isUseExp:$isUseExp");
        val card = item.nobilityExperienceCard
        val nobilityLevel = card.nobilityLevel
        if(isUseExp){
            // A resumeLevel of 0 or below, including the -1 default, takes this branch. Here a
            // card at or below level is refused and a higher one is used at once.
            if(resumeLevel <= 0){
                if(nobilityLevel <= level){
                    SkeletonDI.appCmp().dialogManager()
                            .showDialog(this,  ConfirmDialogBuilder()
                                    .setContent(getString(R.string.uc_use_lower_experience_tip))
                                    .setSingleButtonText(getString(R.string.uc_i_know)))
                }else{
                    Logger2.logCallerMessage("使用了体验卡，已经开通购买贵族并且体验卡等级大于购买贵族等级")
                    presenter.useCard(item);
                }
            }else{
                if(nobilityLevel <= resumeLevel){
                    SkeletonDI.appCmp().dialogManager().showDialog(this,  ConfirmDialogBuilder().setContent(getString(R.string.uc_use_experience_lower_nobility_tip))
                            .setSingleButtonText(getString(R.string.uc_i_know)))
                }else if( nobilityLevel < level){
                    SkeletonDI.appCmp().dialogManager().showDialog(this,  ConfirmDialogBuilder()
                            .setContent(getString(R.string.uc_use_lower_experience_tip))
                            .setSingleButtonText(getString(R.string.uc_i_know)))
                }else if(nobilityLevel == level){
                    // For the two confirm dialogs, useCard runs only from the right-button
                    // listener.
                    SkeletonDI.appCmp().dialogManager().showDialog(this,  ConfirmDialogBuilder().setContent(getString(R.string.uc_use_same_experience_tip))
                            .setLeftButtonText(getString(R.string.uc_tempon_unuse)) .setRightButtonText(getString(R.string.uc_immedate_use))).setRightClickListener(View.OnClickListener {
                        Logger2.logCallerMessage("使用了体验卡，没有开通购买贵族，体验卡等级等于体验卡等级");
                        presenter.useCard(item);
                    })

                }else{
                    SkeletonDI.appCmp().dialogManager().showDialog(this,  ConfirmDialogBuilder()
                            .setContent(getString(R.string.uc_cove_old_experience_card_tip))
                            .setLeftButtonText(getString(R.string.uc_tempon_unuse)) .setRightButtonText(getString(R.string.uc_immedate_use))).setRightClickListener(View.OnClickListener {
                        Logger2.logCallerMessage("使用了体验卡，没有开通购买贵族，体验卡等级大于体验卡等级");
                        presenter.useCard(item);
                    })
                }
            }
        }else{
            // A level of 0 or below, including the -1 default, means the card is applied without
            // any dialog.
            if(level <= 0){
                Logger2.logCallerMessage("没使用体验卡，没有开通购买贵族，直接使用体验卡")
                presenter.useCard(item);
            }else if(nobilityLevel <= level){
                SkeletonDI.appCmp().dialogManager().showDialog(this,  ConfirmDialogBuilder().setContent(getString(R.string.uc_use_experience_lower_nobility_tip))
                        .setSingleButtonText(getString(R.string.uc_i_know)))
            }else{
                Logger2.logCallerMessage("没使用体验卡，开通购买贵族，体验卡等级大于购买贵族等级")
                presenter.useCard(item);
            }

        }
    }

    private fun createAndShowTipPopup(view : View){
        if (tipPopup == null) {
            val tipView = LayoutInflater.from(this).inflate(R.layout.nobility_experience_card_tip_popwindow, null)
            tipPopup = BottomPopupDialog.PopupDialogBuilder(this)
                    .setFocusable(true)
                    ?.setOutsideTouchable(false)
                    ?.setContentView(tipView)
                    ?.setSize(DensityUtils.dip2px(this, 279f),ViewGroup.LayoutParams.WRAP_CONTENT)
                    ?.build();
        }
        // Placed at the top-right of the window that holds the help icon, 50dp down from the top
        // edge.
        tipPopup?.showAtLocation(view, Gravity.TOP or Gravity.RIGHT, 0, DensityUtils.dip2px(this, 50f))
    }

    override fun showCardsWithMore(list: List<NobilityExperienceCardBean>, isLoadMore: Boolean) {
        asl_status.showContent()
        ptr_recycler_view_refresh.finishLoadMore();
        ptr_recycler_view_refresh.finishRefresh()
        // A first page or refresh replaces the rows, and a load-more appends to them. Both loading
        // indicators are finished first so the layout stops spinning in either case.
        if(!isLoadMore) items.clear()
        items.addAll(list);
        adapter.notifyDataSetChanged()
    }

    override fun setLoading(isLoading: Boolean) {
        // Marks that there is no more data to load, whatever isLoading is.
        ptr_recycler_view_refresh.finishLoadMoreWithNoMoreData()
    }

    override fun setEmpty(isLoadMore: Boolean) {
        // Rows are cleared only for a first-page result. An empty load-more keeps the current rows
        // but still switches the status layout to empty.
        if(!isLoadMore) {
            items.clear()
            adapter.notifyDataSetChanged()
        }
        ptr_recycler_view_refresh.finishRefresh()
        ptr_recycler_view_refresh.finishLoadMore()
        asl_status.showEmpty()
    }

    override fun showMessage(msg: String) {
        ptr_recycler_view_refresh.finishRefresh()
        ptr_recycler_view_refresh.finishLoadMore()
        // Error state with code -1. Its retry re-requests cards through the same presenter call as
        // onCreate.
        asl_status.showError(-1, View.OnClickListener {
            presenter.loadExperienceCards()
        })
    }

    override fun showNetworkError() {
        // The retry first returns to the content state and then reloads.
        asl_status.setNetworkErrorEmptyStatus(View.OnClickListener {
            asl_status.showContent()
            presenter.loadExperienceCards()
        })
    }

    /**
     * Replaces all rows without touching the refresh layout or the status view.
     */
    override fun showCards(list: List<NobilityExperienceCardBean>) {
        items.clear()
        items.addAll(list);
        adapter.notifyDataSetChanged()
    }

    override fun hideLoading() {
        // Returns the list to its first row.
        rl_experience_card_list.smoothScrollToPosition(0)
    }

    companion object {
        /**
         * Intent extra names that the lazy level, resumeLevel and isUseExp fields read. A caller
         * must put its values under these exact keys.
         */
        val levelKey = "level"
        val resumeLevelKey = "resume_level"
        val isUseExpKey = "is_use_exp"
    }
}
