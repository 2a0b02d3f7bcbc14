/*
 * Shows the users found for a search keyword and lets the caller pick one. The keyword arrives in
 * the launching intent (see createIntent) and is sent to the presenter by search(); the presenter
 * answers through the DynamicFeedView callbacks, which fill userList and switch the status view.
 * searchKeyword and userList are the shared state: the edit field, pull-to-refresh and load-more
 * all read the keyword, and every feed callback writes the list. Views are set up in onCreate and
 * the first query runs in onResume. Picking a user returns RESULT_OK with a "user" extra, while
 * back and the finish button return result code 1.
 */
package com.privetix.renvilin.homepagelib.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.renvilin.homepagelib.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.activity_confession_search_result.*
import unnamed.ConfessionWallDelegate
import unnamed.DynamicFeedView
import unnamed.MultiItemTypeAdapter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.SearchHistoryStore
import unnamed.SkeletonDI
import unnamed.StatusBarUtils
import unnamed.UserSearchPresenter

/**
* 忏悔墙搜索结果页
*/
class ConfessionWallSearchResultActivity : BaseActivity(), DynamicFeedView {

    /**
     * Backing list for the adapter; showFeed either appends to it or replaces its contents, then
     * hands it to the adapter through setData.
     */
    private val userList = ArrayList<BaseUserInfo>()
    /**
     * The item delegate is added in initRecyclerView before the adapter is attached to the list.
     */
    private val mAdapter by lazy { MultiItemTypeAdapter(this, ArrayList<BaseUserInfo>()) }
    /**
     * Built on first use, which is usually the first search() from onResume. It is attached to
     * presenterManager with this activity as its view, so its results come back through the
     * overrides below.
     */
    private val mPresenter by lazy {
        val userSearchPresenter = UserSearchPresenter()
        userSearchPresenter.attachView(presenterManager, this)
        userSearchPresenter
    }
    /**
     * Null until initRecyclerView reads the intent extra; every presenter call sends "" in place
     * of null.
     */
    private var searchKeyword: String? = null

    /**
     * The layout must be set before the synthetic view properties are touched. initRecyclerView
     * reads the keyword before the listeners that use it are added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confession_search_result)
        initStatusBar()
        initRecyclerView()
        initListeners()
    }

    /**
     * Runs on every resume, including the first one after onCreate, so coming back to this page
     * loads the results again.
     */
    override fun onResume() {
        super.onResume()
        search()
    }

    /**
     * 初始化监听
     */
    fun initListeners() {
        et_search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Deleting the last character gives length 0 and closes the page. A null s compares as
            // null, not 0, so it does not close the page.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length == 0) {
                    finishPage()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // The cursor is hidden in initRecyclerView until the user taps the field.
        et_search?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                et_search?.isCursorVisible = true
            }
        })

        // Only the IME search action is handled. Returning false leaves the editor's default
        // handling in place.
        et_search?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val text = et_search?.text?.toString()
                    // An empty or null text closes the page instead of searching.
                    performSearch(text)
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(et_search.windowToken, 0)
                }
                return false
            }
        })

        // Setting the text to "" also makes the text watcher above see length 0 and call
        // finishPage.
        iv_clear?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
               et_search?.setText("")
               finishPage()
            }

        })

        tv_finish?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Uses the same result code 1 as the back key, with no data.
                this@ConfessionWallSearchResultActivity.setResult(1)
                this@ConfessionWallSearchResultActivity.finish()
            }

        })

        mAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val intent = Intent()
                // The clicked item is returned to the caller under "user". The cast requires each
                // adapter item to be Parcelable.
                intent.putExtra("user", mAdapter.datas[position] as Parcelable)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
               return false
            }

        })
    }

    /**
     * 设置状态栏
     */
    fun initStatusBar() {
        hideToolBar()
        // From API 19 on, the placeholder view at the top is resized to the system status bar
        // height.
        if (Build.VERSION.SDK_INT >= 19) {
            confession_search_result_status_bar.layoutParams.height =
                    StatusBarUtils.getStatusBarHeight(this)
            confession_search_result_status_bar.requestLayout()
        }
    }

    /**
     * 设置recyclerview
     */
    fun initRecyclerView() {
        // The field shows the keyword passed in createIntent under SEARCH_KEY_EXTRA.
        et_search?.isCursorVisible = false
        searchKeyword = intent.getStringExtra(SEARCH_KEY_EXTRA)
        et_search?.setText(searchKeyword)
        mAdapter.apply {
            addItemViewDelegate(ConfessionWallDelegate())
        }
        // Pull-to-refresh reruns the query with the current keyword.
        recycler_view_search_result.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                search()
            }
        })

        recycler_view_search_result.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                search()
            }
        })

        // The next page is requested with the same keyword that the first page used.
        recycler_view_search_result.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                mPresenter.loadMoreUsers(searchKeyword ?: "")
            }
        })
        recycler_view_search_result.setEnableLoadMore(true)
        // The refresh layout is recycler_view_search_result, and recycler_view_search_list is the
        // list that holds the adapter.
        recycler_view_search_list.apply {
            layoutManager = LinearLayoutManager(this@ConfessionWallSearchResultActivity,
                    RecyclerView.VERTICAL, false)
            adapter = this@ConfessionWallSearchResultActivity.mAdapter
        }
    }

    fun search() {
        mPresenter.loadUsers(searchKeyword ?: "")
    }

    fun performSearch(key: String?) {
        // A null or empty key closes the page. Any other key becomes the current keyword, so later
        // refresh and load-more use it too.
        if (key == null || key.isEmpty()) {
            finish()
            return
        }

        searchKeyword = key
        // The keyword goes to the front of the search history.
        SearchHistoryStore.addSearchHistory(key)
        search()
    }

    fun finishPage() {
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           // Consumes the back key and returns result code 1, with an intent naming
           // ConfessionWallSearchActivity.
           setResult(1, Intent(this, ConfessionWallSearchActivity::class.java))
           finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * On success the feed is appended and both refresh indicators stop. For example, 10 shown plus
     * 5 received gives 15. Otherwise the list is cleared and filled with feed alone, followed by a
     * full adapter refresh.
     */
    override fun showFeed(showSuccessStatus:Boolean, feed: List<BaseUserInfo>) {
        if (showSuccessStatus) {
           userList.addAll(feed)
           mAdapter.setData(userList)
            recycler_view_search_result.finishRefresh()
            recycler_view_search_result.finishLoadMore()
        }else{
            userList.clear()
            userList.addAll(feed)
            mAdapter.setData(userList)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun showEmpty(show: Boolean) {
        if (show) {
            // Shows the search-error icon with the no-result title and hint text. false goes back
            // to the list.
            confession_search_result_all_status.showEmpty(com.privetix.ui.R.drawable
                    .icon_status_search_error, "抱歉，没有找到相关的内容",
                    "温馨提示：请检查你的输入是否正确；\n        缩短关键词或更换关键词。")
        } else {
            confession_search_result_all_status?.showContent()
        }
    }

    override fun showPage(showSuccessStatus: Boolean, pageNumber: Int) {
        if (showSuccessStatus) {
            // The status view shown for pageNumber gets a retry action that calls search() again.
            confession_search_result_all_status?.showStatus(pageNumber, View.OnClickListener {
                search()
            })
        } else {
            confession_search_result_all_status?.showContent()
        }
    }

    override fun showPageCount(showSuccessStatus: Boolean, pageCount: Int) {
        if (showSuccessStatus) {
            // For example, a pageCount of 3 sets the title to "刷新失败，请稍候再试(3)".
            confession_search_result_all_status.setWarningTitle("刷新失败，请稍候再试(" + pageCount + ")")
        }
    }

    override fun showFooter(show: Boolean) {
        if (show) {
            // true shows the network-error status with retry. false shows the list and a "network
            // unavailable" toast.
            confession_search_result_all_status?.setNetworkErrorEmptyStatus(View.OnClickListener {
               search()
            })
        } else {
            confession_search_result_all_status?.showContent()
            SkeletonDI.getInstance().getToast().show("当前网络不可用")
        }
    }

    override fun showLoadMore(enable: Boolean) {
        recycler_view_search_result.setEnableLoadMore(enable)
    }

    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            // The loading view is shown only while the refresh layout is itself in the Refreshing
            // state.
            if (confession_search_result_all_status != null && recycler_view_search_result.state == RefreshState
                            .Refreshing) {
                confession_search_result_all_status.showLoading()
            }
        } else {
            // Ending a refresh stops both the refresh and the load-more indicators.
            confession_search_result_all_status?.showContent()
            recycler_view_search_result.finishLoadMore()
            recycler_view_search_result.finishRefresh()
        }
    }

    override fun showToast(content: String) {
        TODO("not implemented")
    }

    companion object {

        /**
         * 搜索关键词的bundle key
         */
        private var SEARCH_KEY_EXTRA = "search_key"

        /**
         * 构造搜索用的intent
         *
         * @param searchContent 搜索的内容
         */
        fun createIntent(context: Context, searchContent: String): Intent {
            // Launching with this intent is what gives searchKeyword its first value.
            val intent = Intent(context, ConfessionWallSearchResultActivity::class.java)
            intent.putExtra(getSearchKeyExtra(), searchContent)
            return intent
        }

        /*
        * 获取搜索关键词的key值
        */
        fun getSearchKeyExtra(): String {
            return SEARCH_KEY_EXTRA
        }
    }
}
