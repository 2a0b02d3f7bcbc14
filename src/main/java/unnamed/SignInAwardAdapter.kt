/*
 * Adapter for the grid of sign-in reward days, drawing each SignInEntity according to its sign
 * state. replaceData swaps rows into the shared list and redraws, and every row uses one layout.
 * bindSignInItem picks a day, missed or signed style, then sets the title and a click handler.
 * Tapping a missed day first checks the account through ensurePhoneBound, then shows the row's
 * loading view and forwards the entity and position to the registered OnAwardClickListener.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.privetix.skeleton.modules.usercenter.signin.entity.SignInEntity
import com.privetix.usercenter.R

/**
 * desc: 签到奖励列表
 */
internal class SignInAwardAdapter (
        list: ArrayList<SignInEntity>, var currentPosition: Int
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        var viewTypeDay = 10      //日期
        var viewTypeAward = 11    //包含签到奖励
        var viewTypeMissed = 1    //漏签
        var viewTypeSigned = 2    //已签到
        var viewTypeBonus = 3     //第8天奖励
        var viewTypeExtra = 4     //额外补签
    }

    /**
     * Holds the same list object passed to the constructor, so replaceData also changes the
     * caller's list.
     */
    var mData: ArrayList<SignInEntity> = list

    /**
     * Null until setOnAwardClickListener is called; the click handler invokes it with a safe call.
     */
    var listener:OnAwardClickListener?=null

    fun setOnAwardClickListener(listener: OnAwardClickListener){
        this.listener = listener
    }
    fun replaceData(data:List<SignInEntity>){
        mData.clear()
        mData.addAll(data)
        // Redraws every row, since no per-item change is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(group, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder is the only source of holders here and it
        // returns ViewHolder.
        bindSignInItem(holder as ViewHolder, position)
    }

    fun bindSignInItem(holder: ViewHolder, position: Int) {
        // Reset first, because a recycled holder may still show the loading view set by an earlier
        // tap.
        holder.setVisible(R.id.ll_loading,false)
        val bean = mData[position]
        val type = bean.type
        val signState = bean.sign
        // Only 0, 1 and 2 are handled; any other value keeps the recycled row's previous styling.
        // For position 0 with sign 0, the label reads 第1天.
        when (signState) {
            //不可签到
            0 -> bindDayItem(holder, "第${position + 1}天", type, bean)
            //待补签
            1 -> bindMissedItem(holder, type, bean)
            //已签到
            2 -> bindSignedItem(holder, type, bean)
        }
        holder.setText(R.id.tv_award_title, bean.title)
        // bean is captured at bind time, so the handler acts on the state the row was last bound
        // with.
        holder.convertView?.setOnClickListener { view ->
            when (bean.sign) {
                0 -> SkeletonDI.appCmp().toaster.showToast("不可签到")
                1 -> {
                    if (ensurePhoneBound(view.context)){
                        // Shown before the callback and cleared only when the row is bound again.
                        holder.setVisible(R.id.ll_loading,true)
                        listener?.onAwardClick(bean,position)
                    }
                }
                2 -> SkeletonDI.appCmp().toaster.showToast("已签到")
            }
        }
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is not consulted; every row inflates item_sign_in_award.
        return ViewHolder.createViewHolder(parent.context, parent, R.layout.item_sign_in_award)
    }

    /*********************Flux item View bind start*********************/
    /**
     * 绑定日期
     */
    fun bindDayItem(holder: ViewHolder, time: String, type: Int, bean: SignInEntity) {
        holder.setVisible(R.id.iv_sign_in_bg, false)
        holder.setVisible(R.id.tv_time, true)
        holder.setText(R.id.tv_time, time)
        holder.setTextColorRes(R.id.tv_award_title, R.color.sign_in_yellow)
        SkeletonDI.appCmp().imageLoader.load(bean.prizeImg, holder.getView<View>(R.id.iv_sign_award))
        holder.convertView.setBackgroundResource(R.drawable.ic_no_sign_in_bg)
    }

    /**
     * 绑定签到item
     */
    fun bindSignedItem(holder: ViewHolder, type: Int, bean: SignInEntity) {
        holder.setVisible(R.id.iv_sign_in_bg, true)
        holder.setVisible(R.id.tv_time, false)
        holder.setTextColorRes(R.id.tv_award_title, R.color.white)
        holder.convertView.setBackgroundResource(R.drawable.ic_sign_in_new_bg)
        SkeletonDI.appCmp().imageLoader.load(bean.prizeImg, holder.getView<View>(R.id.iv_sign_award))
    }

    /**
     * 绑定漏签
     */
    fun bindMissedItem(holder: ViewHolder, type: Int, bean: SignInEntity) {
        holder.setVisible(R.id.tv_time, false)
        holder.setVisible(R.id.iv_sign_in_bg, false)
        holder.setTextColorRes(R.id.tv_award_title, R.color.white)
        SkeletonDI.appCmp().imageLoader.load(bean.prizeImg, holder.getView<View>(R.id.iv_sign_award))
        holder.convertView.setBackgroundResource(R.drawable.ic_show_desc_sign_in_bg)
    }

    fun bindPlaceholder(holder: ViewHolder, i: Int) {

    }
    /*********************Flux item View bind end*********************/

    fun ensurePhoneBound(context: Context):Boolean{
        // When the account is not online, a dialog offers to open the settings screen and false is
        // returned, so the caller does not go on with sign-in.
        if (!SkeletonDI.appCmp().accountManager.isOnline){
            val confirmDialogBuilder: ConfirmDialogBuilder? = ConfirmDialogBuilder()
                    .setMessage("签到需要绑定手机号码哦")
                    .setNegativeButton("我再想想")
                    .setPositiveButtonColor(ResourceHelper.getColor2(R.color.c_067bff))
                    .setPositiveButton("马上绑定手机")
            SkeletonDI.appCmp().dialogs.show(context, confirmDialogBuilder).setOnConfirmClickListener({
                context.startActivity(SkeletonDI.appCmp().router.buildSettingsIntent(context))
            })
            return false
        }
        return true
    }
}
