/*
 * Shows the user's avatar frames as a three-column grid, with a preview of the user's portrait
 * wearing the selected frame and a bottom button that wears or removes it. The list lives in
 * AvatarBoxPresenter.avatarBoxes and is handed to the adapter. In each entry, isSelect marks a
 * highlighted cell and useStatus 1 marks a frame being worn. Tapping a cell moves the selection
 * and refreshes the preview, and the button passes the selected entry to the presenter, which
 * answers through showContent, showEmpty and onUseSuccess.
 */
package com.privetix.usercenter.avatarbox.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.usercenter.R
import com.privetix.usercenter.avatarbox.entity.AvatarBoxEntity
import java.text.SimpleDateFormat
import unnamed.AvatarBoxPresenter
import unnamed.AvatarBoxView
import unnamed.BaseRecyclerAdapter
import unnamed.ImageOptions
import unnamed.ViewHolder
import unnamed.SkeletonDI

class AvatarBoxPackageActivity : BaseActivity(), AvatarBoxView {

    private val adapter: BaseRecyclerAdapter<AvatarBoxEntity> by lazy {
        object : BaseRecyclerAdapter<AvatarBoxEntity>(this, R.layout.uc_item_avatar_box_list, presenter.avatarBoxes) {
            override fun convert(viewHolder: ViewHolder, entity: AvatarBoxEntity, position: Int) {
                viewHolder.getView<TextView>(R.id.tv_avatar_box_name).text = entity.avatarBoxName
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                // endTime is in seconds and is multiplied by 1000 to get milliseconds, so 90
                // becomes 90000. The label reads "until" followed by the yyyy-MM-dd date in the
                // device's time zone.
                viewHolder.getView<TextView>(R.id.tv_avatar_box_time).text = "截止" + simpleDateFormat.format((entity.endTime.toLong()) * 1000)

                if (1 == entity.useStatus) {
                    viewHolder.getView<ImageView>(R.id.iv_using_tick).visibility = View.VISIBLE
                } else {
                    viewHolder.getView<ImageView>(R.id.iv_using_tick).visibility = View.GONE
                }
                viewHolder.getView<RelativeLayout>(R.id.rl_avatar_box_bg).isSelected = entity.isSelect
                //加载图片
                SkeletonDI.appCmp().imageManager.displayFromUrl(entity.avatarBoxIdFormat?.circle_big, viewHolder.getView<ImageView>(R.id.iv_avatar_box_img))
                // Clears isSelect on every entry and sets it on the tapped one, so exactly one
                // cell is highlighted after a tap. The position used is the one captured when this
                // cell was bound.
                viewHolder.convertView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        presenter.avatarBoxes.forEach { it.isSelect = false }
                        presenter.avatarBoxes[position].isSelect = true
                        adapter.notifyDataSetChanged()
                        showBoxInfo(entity)
                    }
                })
            }
        }
    }

    private val presenter: AvatarBoxPresenter by lazy { AvatarBoxPresenter() }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * setContentView must come first so the cached lookups find real views. The activity is
     * registered as the presenter's view, and the grid is wired to the adapter before loading
     * starts.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_avatar_box_package)
        presenter.attachView(presenterManager, this)
        initUserAndList()
        loadAvatarBoxes()

        //底部按钮
        (findCachedView(R.id.tv_set_up_down_btn) as TextView).setOnClickListener (object : View.OnClickListener{
            // Acts on the first selected entry: a worn frame (useStatus 1) is removed and any
            // other is worn. With nothing selected, the tap does nothing.
            override fun onClick(v: View) {
                presenter.avatarBoxes.firstOrNull {
                    it.isSelect
                }?.run {
                    if (1 == useStatus) {
                        presenter.unloadAvatarBox(this)
                    } else {
                        presenter.useAvatarBox(this)
                    }
                }
            }
        })
    }

    private fun initUserAndList() {
        //用户头像
        SkeletonDI.appCmp().imageManager.displayFromUrl(SkeletonDI.appCmp().userStateHolder.userInfo.getPortraitUrl(4), findCachedView(R.id.iv_user_head_square) as ImageView)
        SkeletonDI.appCmp().imageManager.displayUrlWithOptions(SkeletonDI.appCmp().userStateHolder.userInfo.getPortraitUrl(4), findCachedView(R.id.iv_user_head_round) as ImageView, ImageOptions.whiteBorderDefaultOptions())
        //列表
        (findCachedView(R.id.rcy_avatar_box_list) as RecyclerView).run {
            layoutManager = GridLayoutManager(this@AvatarBoxPackageActivity, 3)
            adapter = this@AvatarBoxPackageActivity.adapter
        }
    }

    private fun loadAvatarBoxes() {
        presenter.loadAvatarBoxes()
    }

    override fun getActionBarTitle(): String {
        return "头像框背包"
    }

    /**
     * Selects every worn entry so the highlight starts on what the user wears, then previews the
     * first worn one. With none worn, showBoxInfo(null) clears the preview and hides the button.
     */
    override fun showContent() {
        (findCachedView(R.id.rcy_avatar_box_list) as RecyclerView).visibility = View.VISIBLE
        (findCachedView(R.id.tv_no_box_hint) as TextView).visibility = View.GONE
        presenter.avatarBoxes.forEach {
            it.isSelect = 1 == it.useStatus
        }
        adapter.notifyDataSetChanged()
        val avatarBoxEntity = presenter.avatarBoxes.firstOrNull {
            1 == it.useStatus
        }
        showBoxInfo(avatarBoxEntity)
    }

    override fun showEmpty() {
        (findCachedView(R.id.rcy_avatar_box_list) as RecyclerView).visibility = View.GONE
        (findCachedView(R.id.tv_no_box_hint) as TextView).visibility = View.VISIBLE
        (findCachedView(R.id.rl_bottom_btn) as RelativeLayout).visibility = View.GONE
    }

    /**
     * Refreshes the grid and the preview for the selected entry. first throws
     * NoSuchElementException if no entry has isSelect set.
     */
    override fun onUseSuccess() {
        adapter.notifyDataSetChanged()
        presenter.avatarBoxes.first {
            it.isSelect
        }.run {
            showBoxInfo(this)
        }
    }

    /**
     * A null entry clears both frame images and the name and hides the bottom bar. Otherwise the
     * bar is shown, and its button reads "remove" for a worn frame and "wear" for any other.
     */
    private fun showBoxInfo(avatarBoxEntity: AvatarBoxEntity?) {
        if (avatarBoxEntity != null) {
            (findCachedView(R.id.rl_bottom_btn) as RelativeLayout).visibility = View.VISIBLE
            SkeletonDI.appCmp().imageManager.displayFromUrl(avatarBoxEntity.avatarBoxIdFormat?.square_normal, findCachedView(R.id.iv_user_head_box_square) as ImageView)
            SkeletonDI.appCmp().imageManager.displayFromUrl(avatarBoxEntity.avatarBoxIdFormat?.circle_big, findCachedView(R.id.iv_user_head_box_round) as ImageView)
            (findCachedView(R.id.tv_avatar_box_name) as TextView).text = avatarBoxEntity.avatarBoxName
            (findCachedView(R.id.tv_set_up_down_btn) as TextView).text = if(1 == avatarBoxEntity.useStatus) "卸下" else "佩戴"
        } else {
            (findCachedView(R.id.iv_user_head_box_square) as ImageView).setImageResource(0)
            (findCachedView(R.id.iv_user_head_box_round) as ImageView).setImageResource(0)
            (findCachedView(R.id.tv_avatar_box_name) as TextView).text = ""
            (findCachedView(R.id.rl_bottom_btn) as RelativeLayout).visibility = View.GONE
        }
    }

    /**
     * Same lookup cache as the pager view: one findViewById per id, with null results looked up
     * again on the next call.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }

        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    companion object {
        /**
         * Builds an intent that opens this screen; it carries no extras.
         */
        fun createIntent(context: Context) = Intent(context, AvatarBoxPackageActivity::class.java)
    }

}
