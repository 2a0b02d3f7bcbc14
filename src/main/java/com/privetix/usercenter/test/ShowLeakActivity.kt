/*
 * Lists the entries of the leak cache and lets the user clear them. Each kept entry becomes two
 * rows: its key as a String, and its value's text wrapped in a LeakIssue. The multi-type adapter
 * picks each row's layout by that class.
 */
package com.privetix.usercenter.test

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.usercenter.R
import kotlinx.android.synthetic.main.show_leak.*
import unnamed.LeakContentDelegate
import unnamed.LeakDateAdapter
import unnamed.LeakIssue
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.SkeletonDI

class ShowLeakActivity : BaseActivity() {
    val leakItems = mutableListOf<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.show_leak)
        // Clearing also empties leakItems, which is built once in onCreate, and refreshes
        // the list.
        btn_clean.setOnClickListener(View.OnClickListener {
            SkeletonDI.appCmp().leakCache().clear()
            leakItems.clear()
            leak_list.adapter?.notifyDataSetChanged()
        })
        val data = SkeletonDI.appCmp().leakCache().getAll()
        for (date in data){
            if (date.key.endsWith("_expired")){
                continue
            }
            // The key is added first and then its value, so the rows alternate between key and
            // issue in the cache's iteration order.
            leakItems.add(date.key)
            leakItems.add(LeakIssue(date.value.toString()))
        }

        leak_list.adapter = MultiTypeAdapter().apply {
            // String items go to LeakDateAdapter and LeakIssue items go to LeakContentDelegate.
            register(String::class.java, LeakDateAdapter())
            register(LeakIssue::class.java, LeakContentDelegate())

            // The adapter receives leakItems itself, which is the list the clean button empties.
            this.items = leakItems
        }
        leak_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    override fun getActionBarTitle(): String = "内存泄露"
}
