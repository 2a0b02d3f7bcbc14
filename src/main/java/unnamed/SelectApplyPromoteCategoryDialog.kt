/*
 * A bottom-anchored dialog fragment that shows promotion categories in two three-column grids, one
 * for the game list and one for the entertainment list, and submits the chosen categories for the
 * promotion identified by promoteId. Callers must set promoteId, applyStatus, endTime and
 * categoryList before the view is built, because initViews reads them once. Tapping an unselected
 * category asks the server through checkPromotionApply, and the item is marked selected only if
 * the check returns code 0. The apply button gathers selected ids from both adapters, sends them
 * through applyPromotion, and shows a toast, a confirm dialog or a conditions dialog depending on
 * the result code. applyStatus sets the button's label and state, whether the deadline is shown,
 * and whether the button still submits.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.support.v7.widget.GridLayoutManager
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.promotion.entity.PromoteServiceApplyConditionBean
import com.privetix.skeleton.modules.promotion.entity.PromoteServiceCategoryBean
import com.privetix.skeleton.modules.promotion.entity.PromoteServiceCategoryListBean
import kotlinx.android.synthetic.main.dialog_select_promote_category.*
import java.text.SimpleDateFormat

/**
 * 推广 选择品类弹窗
 */
class SelectApplyPromoteCategoryDialog : BaseDialogFragment() {
    /**
     * Each grid gets its own adapter instance, so the two lists keep separate data and selection
     * flags; the apply handler reads both.
     */
    private val gameAdapter by lazy {
        CategoryAdapter()
    }

    private val entertainAdapter by lazy {
        CategoryAdapter()
    }

    /**
     * Created on first use and shared by the apply button and every category tap.
     */
    private val mBusiness by lazy {
        PromotionService.getInstance()
    }

    override fun onStart() {
        super.onStart()
        // Full width, a fixed height of 481dp converted to pixels, and bottom gravity together
        // make the dialog sit as a sheet at the bottom of the screen.
        dialog.window.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window.attributes.height = DensityUtils.dp2px(context, 481f)
        dialog.window.setGravity(Gravity.BOTTOM)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_select_promote_category
    }

    var promoteId = ""
    var applyStatus = -1    //品类申请状态（0:审核中 1:已通过 -1:去申请 -2:无权申请）
    /**
     * Held in seconds, so it is multiplied by 1000 before being formatted as milliseconds.
     */
    var endTime = 0         //申请截止时间（秒）
    /**
     * When this is null, both grids receive empty lists and are hidden along with their titles.
     */
    var categoryList: PromoteServiceCategoryListBean? = null

    override fun initViews() {
        rcy_game_category_list.layoutManager = GridLayoutManager(context, 3)
        gameAdapter.setData(categoryList?.gameList ?: ArrayList())
        rcy_game_category_list.adapter = gameAdapter

        // Hiding the title together with the grid avoids showing a heading with no items under it.
        if (gameAdapter.data.isEmpty()) {
            tv_game_category_title.visibility = View.GONE
            rcy_game_category_list.visibility = View.GONE
        }

        rcy_entertain_category_list.layoutManager = GridLayoutManager(context, 3)
        entertainAdapter.setData(categoryList?.entertainmentList ?: ArrayList())
        rcy_entertain_category_list.adapter = entertainAdapter

        if (entertainAdapter.data.isEmpty()) {
            tv_entertain_category_title.visibility = View.GONE
            rcy_entertain_category_list.visibility = View.GONE
        }

        iv_close_dialog.setOnClickListener {
            dismiss()
        }

        tv_apply_btn.setOnClickListener {
            // Game ids come first, then entertainment ids, each in adapter order; an empty result
            // stops the request and shows a toast instead.
            var categoryIdArr = ArrayList<Int>()
            categoryIdArr.addAll(gameAdapter.data.asSequence().filter { it.isSelected }.map { it.hunterSystemCategory.id }.toList())
            categoryIdArr.addAll(entertainAdapter.data.asSequence().filter { it.isSelected }.map { it.hunterSystemCategory.id }.toList())
            if (categoryIdArr.isEmpty()) {
                SkeletonDI.appCmp().toaster().show("请至少选择一个品类")
            } else {
                // The ids are sent as the list's string form, for example ids 3 and 7 become "[3,
                // 7]".
                RxUtils.subscribe(mBusiness.applyPromotion(
                        promoteId,
                        categoryIdArr.toString()
                ), {
                    // Error callback: a failed request only shows its message and leaves the
                    // dialog open.
                    it.printStackTrace()
                    SkeletonDI.appCmp().toaster().show(it.message)
                }, onNext = {
                    if (it.code == 0) {
                        SkeletonDI.appCmp().toaster().show("申请成功")
                        dismiss()
                    } else if (it.code == -1) {
                        var dialog = ConfirmDialogBuilder().setPositiveText("确定")
                                .setMessage(it.message)
                        SkeletonDI.appCmp().dialogs().show(context, dialog)
                    } else if (it.code == -2) {
                        // For code -2 the response data is parsed as a JSON array of conditions
                        // and handed to a separate conditions dialog; this dialog stays open.
                        var conditions = SkeletonDI.appCmp().gson().fromJson<ArrayList<PromoteServiceApplyConditionBean>>(
                                it.data,
                                object : EntityTypeToken<ArrayList<PromoteServiceApplyConditionBean>> {}
                        )
                        var dialog = PromoteServiceApplyConditionDialog()
                        dialog.conditions = conditions
                        dialog.show(fragmentManager, "conditionDialog")
                    } else {
                        SkeletonDI.appCmp().toaster().show(it.message)
                    }
                })
            }
        }

        // Status -1 keeps the button active and shows the deadline.
        if (applyStatus == -1) {
            tv_apply_btn.isSelected = false
            tv_apply_btn.setText(R.string.apply_now)
            var yearFormat = SimpleDateFormat("yyyy")
            // The year is dropped when the deadline falls in the current year. Both years are
            // formatted as four-digit strings in the default time zone and compared as text; if
            // they match, "MM.dd HH:mm" is used, otherwise "yyyy.MM.dd HH:mm".
            var timeFormat = if (yearFormat.format(System.currentTimeMillis())
                    == yearFormat.format(endTime * 1000L)) {
                SimpleDateFormat("MM.dd HH:mm")
            } else {
                SimpleDateFormat("yyyy.MM.dd HH:mm")
            }
            tv_apply_end_time.visibility = View.VISIBLE
            tv_apply_end_time.text = String.format(
                    getString(R.string.apply_stop_time),
                    timeFormat.format(endTime * 1000L)
            )
        } else if (applyStatus == 0) {
            // Statuses 0 and 1 mark the button selected and replace the apply handler with an
            // empty listener, so taps on the button do nothing.
            tv_apply_btn.isSelected = true
            tv_apply_btn.setText(R.string.checking_apply)
            tv_apply_end_time.visibility = View.GONE

            tv_apply_btn.setOnClickListener { }
        } else if (applyStatus == 1) {
            tv_apply_btn.isSelected = true
            tv_apply_btn.setText(R.string.joined_promote)
            tv_apply_end_time.visibility = View.GONE

            tv_apply_btn.setOnClickListener { }
        } else if (applyStatus == -2) {
            // Status -2 hides the button and the deadline. Any other status matches no branch, so
            // the button keeps its layout defaults and the apply handler set above.
            tv_apply_btn.visibility = View.GONE
            tv_apply_end_time.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * An inner class, so it can read promoteId, mBusiness, resources and getString from the
     * enclosing dialog.
     */
    inner class CategoryAdapter : BaseRecyclerAdapter<PromoteServiceCategoryBean>(context, R.layout.item_select_category, ArrayList()) {
        override fun convert(holder: ViewHolder, data: PromoteServiceCategoryBean, position: Int) {
            var tvCategory = holder.getView<TextView>(R.id.tv_category_name)
            var tvTag = holder.getView<TextView>(R.id.tv_category_tag)
            tvCategory.text = data.hunterSystemCategory.categoryName
            // Selection is read from the bean on each bind, so the flag set by a click survives a
            // rebind.
            tvCategory.isSelected = data.isSelected

            // Each item's own applyStatus picks its look: -2, 0 and 1 use the disabled style, and
            // 0 and 1 also show a tag. Only -1 uses the selected or normal style.
            if (data.applyStatus == -2) {
                tvCategory.setBackgroundResource(R.drawable.shape_bg_promote_service_category_item_disable)
                tvCategory.setTextColor(resources.getColor(R.color.c_e1e1e1))
                tvTag.visibility = View.GONE
            } else if (data.applyStatus == -1) {
                if (data.isSelected) {
                    tvCategory.setBackgroundResource(R.drawable.shape_bg_promote_service_category_item_selected)
                    tvCategory.setTextColor(resources.getColor(R.color.c_ff2741))
                } else {
                    tvCategory.setBackgroundResource(R.drawable.shape_bg_promote_service_category_item_normal)
                    tvCategory.setTextColor(resources.getColor(R.color.c_999999))
                }
                tvTag.visibility = View.GONE
            } else if (data.applyStatus == 0) {
                tvCategory.setBackgroundResource(R.drawable.shape_bg_promote_service_category_item_disable)
                tvCategory.setTextColor(resources.getColor(R.color.c_e1e1e1))
                tvTag.visibility = View.VISIBLE
                tvTag.setText(getString(R.string.checking))
            } else if (data.applyStatus == 1) {
                tvCategory.setBackgroundResource(R.drawable.shape_bg_promote_service_category_item_disable)
                tvCategory.setTextColor(resources.getColor(R.color.c_e1e1e1))
                tvTag.visibility = View.VISIBLE
                tvTag.setText(getString(R.string.have_join))
            }

            // A -2 item shows a toast. A -1 item that is unselected needs a server check before it
            // is selected, while a selected one is cleared locally with no request. Items with 0
            // or 1 ignore taps.
            holder.getView<TextView>(R.id.tv_category_name).setOnClickListener {
                if (data.applyStatus == -2) {
                    SkeletonDI.appCmp().toaster().show("您未拥有该品类的服务资格")
                } else if (data.applyStatus == -1) {
                    if (!data.isSelected) {
                        RxUtils.subscribe(mBusiness.checkPromotionApply(
                                promoteId,
                                data.hunterSystemCategory.id.toString()
                        ), {
                            it.printStackTrace()
                            SkeletonDI.appCmp().toaster().show(it.message)
                        }, onNext = {
                            if (it.code == 0) {
                                data.isSelected = true
                                // The whole list is rebound so the changed item picks up its
                                // selected style.
                                notifyDataSetChanged()
                            } else {
                                SkeletonDI.appCmp().toaster().show(it.message)
                            }
                        })
                    } else {
                        data.isSelected = false
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
