/*
 * Runs the confession-wall search screen, which has a text field, a search history list and a
 * hand-off to a results screen. onCreate sizes the status-bar spacer and attaches a RecyclerView
 * adapter to mData. Each time the screen resumes, onResume refocuses the field and reloads mData
 * from SearchHistoryStore. A non-empty query is saved to history and opens
 * ConfessionWallSearchResultActivity for a result; tapping a history entry opens the same screen
 * without saving it again. onActivityResult then closes this screen, passing the data back to its
 * caller only when the result is RESULT_OK.
 */
package com.privetix.renvilin.homepagelib.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.renvilin.homepagelib.R
import unnamed.SearchHistoryAdapter2
import unnamed.SearchHistoryStore
import unnamed.SkeletonDI
import unnamed.StatusBarUtils

class ConfessionWallSearchActivity : BaseActivity() {

    /**
     * Holds the mData list by reference, so mData is changed in place and the adapter is then
     * notified.
     */
    var historyAdapter : SearchHistoryAdapter2? = null
    var mData = ArrayList<String>()

    companion object {
        // Cache key under which the delete-all button writes the emptied history as JSON.
        val recordKey = "confession_wall_search_record"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confession_wall_search)
        setupStatusBar()
        initRecyclerView()
    }

    fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recycler_view_history_search)?.layoutManager = LinearLayoutManager(this)
        historyAdapter = SearchHistoryAdapter2(this,mData)
        findViewById<RecyclerView>(R.id.recycler_view_history_search)?.adapter = historyAdapter
        // Runs after historyAdapter is assigned, because the last listener is registered on that
        // adapter.
        initListeners()
    }


    override fun onResume() {
        super.onResume()
        focusSearchInput()
        refreshHistory()
    }

    fun refreshHistory() {
        val searchHistory = SearchHistoryStore.getSearchHistory()
        // An empty history hides the whole record panel; otherwise the panel is shown.
        if (searchHistory.size == 0) findViewById<FrameLayout>(R.id.fl_search_record)?.visibility = View.GONE
        else findViewById<FrameLayout>(R.id.fl_search_record)?.visibility = View.VISIBLE
        // Refilled in place rather than replaced, since the adapter holds this same list instance.
        mData.clear()
        mData.addAll(searchHistory)
        historyAdapter?.notifyDataSetChanged()
    }

    fun setupStatusBar() {
        hideToolBar()
        // The spacer gets the status bar's height only from KitKat on; below that its layout
        // height is left unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById<View>(R.id.confession_search_status_bar).run {
                val layoutParams = layoutParams
                layoutParams.height = StatusBarUtils.getStatusBarHeight(this@ConfessionWallSearchActivity)
                findViewById<View>(R.id.confession_search_status_bar).requestLayout()
            }
        }
    }

    fun initListeners() {
        findViewById<EditText>(R.id.et_search)?.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 修改回车键功能
                    // Only the search action starts a search, and returning false leaves the event
                    // marked as not consumed.
                    performSearch(findViewById<EditText>(R.id.et_search)?.text?.toString())
                }
                return false
            }

        })
        findViewById<ImageView>(R.id.iv_clear)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<EditText>(R.id.et_search)?.setText("")
            }

        })
        findViewById<TextView>(R.id.tv_finish)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<ImageView>(R.id.iv_delete_all)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<FrameLayout>(R.id.fl_search_record)?.visibility = View.GONE
                // Empties the shown list and writes the empty list as JSON under recordKey through
                // the cache manager.
                mData.clear()
                SkeletonDI.appCmp().cacheManager.put(recordKey, SkeletonDI.appCmp().gson.toJson(mData))
            }

        })
        findViewById<ImageView>(R.id.iv_search)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                performSearch(findViewById<EditText>(R.id.et_search)?.text?.toString())
            }

        })
        historyAdapter?.resetListener(object : SearchHistoryAdapter2.OnHistoryActionListener{
            override fun onClear() {
                findViewById<FrameLayout>(R.id.fl_search_record)?.visibility = View.GONE
            }

            override fun onItemClick(position: Int) {
                // Opens the result screen with the tapped entry; unlike performSearch, it does not
                // add the key to history again.
                val searchKey = mData[position]
                val intent = ConfessionWallSearchResultActivity.createIntent(this@ConfessionWallSearchActivity,searchKey)
                startActivityForResult(intent,ConfessionWallChooseActivity.requestCode)

            }

        })
    }

    fun performSearch(searchKey: String?) {
        // Null or empty input shows a prompt toast instead of searching; the field is cleared only
        // after a search has been launched.
        if (!searchKey.isNullOrEmpty()) {
            // 缓存搜索记录
            SearchHistoryStore.addSearchHistory(searchKey)
            // 跳转搜索结果页
            startActivityForResult(ConfessionWallSearchResultActivity.createIntent(this, searchKey),ConfessionWallChooseActivity.requestCode)
            findViewById<EditText>(R.id.et_search)?.setText("")
        } else {
            SkeletonDI.appCmp().toastHelper.show("请输入搜索关键词")
        }
    }
    fun hideHistory() {
        findViewById<FrameLayout>(R.id.fl_search_record)?.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode 1 is distinct from RESULT_OK (-1): it only closes this screen, while
        // RESULT_OK also forwards the returned data to whoever started this one.
        if (requestCode == ConfessionWallChooseActivity.requestCode && resultCode == 1) {
            finish()
        } else if (requestCode == ConfessionWallChooseActivity.requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    fun focusSearchInput() {
        findViewById<EditText>(R.id.et_search).isFocusable = true
        findViewById<EditText>(R.id.et_search).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.et_search).requestFocus()
        // Asks for the soft keyboard to be shown whenever this window gains focus, so it opens on
        // each resume along with the focused field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
}
