/*
 * Lets the user pick a person to mention, either from three tabbed fragment lists or from a
 * keyword search whose results temporarily replace the tabs. onCreate attaches the presenter,
 * fills the tab titles and fragments, and only then builds the pager, tab navigator, search list
 * and listeners, since those read the filled lists. A search goes from the IME action through
 * search() to the presenter, which reports back through showUsers, showLoading, showMessage and
 * setRefreshing. A tapped result goes to the presenter's checkBlackList with its position.
 * setPageCount reads the same index to return that user as the activity result, and hideLoading
 * shows the failure toast.
 */
package com.privetix.medialibrary.at.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import com.privetix.base.view.BaseActivity
import com.privetix.medialibrary.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.ui.magictablayout.common.CommonNavigator
import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView

import kotlinx.android.synthetic.main.activity_choose_at_person.*

import unnamed.AtUserSearchView
import com.privetix.ui.magictablayout.IPagerNavigator
import unnamed.ChooseAtPersonPresenter
import unnamed.ChooseAtPersonTabFragment
import unnamed.ChooseAtUserAdapter
import unnamed.CommonNavigatorAdapter
import unnamed.DensityUtils
import unnamed.IndicatorView
import unnamed.LoadingDialog2
import unnamed.MagicIndicatorHelper
import unnamed.MultiItemTypeAdapter
import unnamed.SkeletonDI
import unnamed.TitleView2

class ChooseAtPersonActivity : BaseActivity(), AtUserSearchView {

    /**
     * Used by the search list, by item clicks and by setPageCount, which all read its data list by
     * the same position.
     */
    private val mAdapter: ChooseAtUserAdapter by lazy { ChooseAtUserAdapter(this) }
    private var navigator: CommonNavigator? = null
    private val mPresenter: ChooseAtPersonPresenter by lazy { ChooseAtPersonPresenter() }

    /**
     * Parallel to fragments: index i labels fragments[i]; both are filled once in initTabTitles.
     */
    private var tabTitles: MutableList<String> = mutableListOf()
    private var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Null until initView runs, so setRefreshing calls before then do nothing.
     */
    private var loadingDialog: LoadingDialog2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.privetix.medialibrary.R.layout.activity_choose_at_person)

        // Attached before any listener exists, so every presenter callback finds a view.
        mPresenter.attachView(presenterManager, this)

        // Must run before initView, because the pager adapter, offscreenPageLimit and the
        // navigator's title count read these lists.
        initTabTitles()
        initView()
        initListeners()
    }

    private fun initTabTitles() {
        tabTitles.add("最近联系人")
        tabTitles.add("我的关注")
        tabTitles.add("我的粉丝")

        // Fragments are added in the same order as their titles so pager positions and tab indices
        // line up.
        fragments.add(ChooseAtPersonTabFragment.newInstance(2))
        fragments.add(ChooseAtPersonTabFragment.newInstance(5))
        fragments.add(ChooseAtPersonTabFragment.newInstance(6))
    }

    fun initView() {
        initViewPager()
        initSearchList()

        actionBarView.setLeftText("取消").setTitle("选择@的人")

        loadingDialog = LoadingDialog2(this)
        // The dialog only appears or disappears later through setRefreshing.
        loadingDialog?.showState(163, "搜索内容，请等待...")
    }

    private fun initSearchList() {
        search_list.layoutManager = LinearLayoutManager(this)
        search_list.adapter = mAdapter

        mAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The user is not returned here; the position travels with the bid to the
                // blacklist check, and setPageCount later reads that same index. The cast throws
                // if the item is not a BaseUserInfo.
                mPresenter.checkBlackList((mAdapter.getDataList()[position] as BaseUserInfo).bid, position)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
    }

    /**
     * count is used as an index into the search results: that user is put under "data_userinfo"
     * with RESULT_OK, and finish() plays the close animation.
     */
    override fun setPageCount(count: Int) {
        val intent = Intent()
        intent.putExtra("data_userinfo", mAdapter.getDataList()[count] as BaseUserInfo)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun hideLoading() {
        SkeletonDI.getInstance().toastManager().toast(resources.getString(R.string.add_at_failed_msg))
    }

    private fun initViewPager() {
        vp_view_pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
        }
        // With three pages, a limit of 3 keeps every other page alive, so switching tabs does not
        // recreate fragment views.
        vp_view_pager.offscreenPageLimit = tabTitles.size

        val emptyListener: View.OnClickListener = NoOpClickListener
        // Setting a listener makes ll_search clickable, so it consumes taps instead of passing
        // them to views beneath it.
        ll_search.setOnClickListener(emptyListener)

        navigator = CommonNavigator(this)
        navigator?.scrollPivotX = .65f
        navigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return if (tabTitles == null) 0 else tabTitles.size
            }

            override fun getTitleView(context: android.content.Context, index: Int): TitleView2 {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = tabTitles[index]
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor = Color.parseColor("#FF2741")
                simplePagerTitleView.setSelectFakeBold(true)
                simplePagerTitleView.setTextSize(2, 15f)
                // Tapping a title moves the pager to the page at the same index.
                simplePagerTitleView.setOnClickListener { vp_view_pager.setCurrentItem(index) }

                return simplePagerTitleView
            }

            override fun getIndicator(context: android.content.Context): IndicatorView {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                indicator.lineHeight = DensityUtils.dp2px(context, 2f).toFloat()
                indicator.lineWidth = DensityUtils.dp2px(context, 30f).toFloat()
                indicator.roundRadius = DensityUtils.dp2px(context, 3f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#FF2741"))
                indicator.setYOffset(DensityUtils.dp2px(context, 5f))
                return indicator
            }
        }

        magic_indicator_confession.navigator = navigator as IPagerNavigator

        MagicIndicatorHelper.bind(magic_indicator_confession, vp_view_pager)
    }

    private fun initListeners() {
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon is visible only while the box holds text.
                if (charSequence != null && charSequence.toString().isNotEmpty()) {
                    iv_clear.visibility = View.VISIBLE
                } else {
                    iv_clear.visibility = View.GONE
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                // Emptying the box, by typing or through iv_clear, leaves search mode: state
                // layouts hide, the tab area returns and the result list hides. A null editable
                // changes nothing.
                if (editable != null && editable.toString().isEmpty()) {
                    hideStateLayouts()
                    ll_frag.visibility = View.VISIBLE
                    search_list.visibility = View.GONE
                }
            }
        })

        // Returning false for every action leaves the editor's default handling in place. Only the
        // IME search action starts a search.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(et_search.text.toString())

                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Hides the keyboard after a search is submitted, so the results are not covered.
                imm.hideSoftInputFromWindow(et_search.windowToken, 0)
            }
            false
        }

        // Setting empty text fires afterTextChanged, which restores the tab view.
        iv_clear.setOnClickListener { et_search.setText("") }
    }

    private fun search(keyword: String) {
        // A whitespace-only keyword is not empty and still reaches the presenter. Only a truly
        // empty one gets the toast.
        if (keyword.isNotEmpty()) {
            mPresenter.searchUsers(keyword)
        } else {
            SkeletonDI.getInstance().toastManager().toast("你好像没有输入内容")
        }
    }

    /**
     * Shows the empty layout rather than a spinner; the dialog is driven by setRefreshing.
     */
    override fun showLoading() {
        showErrorLayout(false)
    }

    /**
     * msg is ignored; any message shows the error layout.
     */
    override fun showMessage(msg: Int) {
        showErrorLayout(true)
    }

    override fun showUsers(users: ArrayList<BaseUserInfo>) {
        // State layouts are hidden first so an earlier empty or error view does not cover the new
        // results.
        hideStateLayouts()
        mAdapter.setData(users)
        ll_frag.visibility = View.GONE
        search_list.visibility = View.VISIBLE
    }

    /**
     * Every exit, including the one in setPageCount, passes through here. The 0 gives no enter
     * animation to the activity being revealed.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_close)
    }

    /**
     * Exactly one of the empty and error layouts is visible after each call.
     */
    private fun showErrorLayout(isError: Boolean) {
        if (isError) {
            rl_empty_layout.visibility = View.GONE
            rl_error_layout.visibility = View.VISIBLE
        } else {
            rl_empty_layout.visibility = View.VISIBLE
            rl_error_layout.visibility = View.GONE
        }
    }

    /**
     * Used before showing results and when the query is cleared.
     */
    fun hideStateLayouts() {
        rl_empty_layout.visibility = View.GONE
        rl_error_layout.visibility = View.GONE
    }

    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }
}
