/*
 * Binds selectable label rows. The entry with id -1 shows a local "not used" icon, and every other
 * entry loads its picture through the app image loader and shows its end time. Selection lives in
 * each entity's isCheck flag. A click rewrites that flag across all adapter items and redraws the
 * list, so the next bind picks the background from it.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterOperationLabelEntity
import com.privetix.usercenter.R

class HunterLabelAdapter : ItemViewBinder<HunterOperationLabelEntity, HunterLabelAdapter.LabelHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LabelHolder {
        val cardView = inflater.inflate(R.layout.item_label_manage, parent, false)
        return LabelHolder(cardView)
    }

    override fun onBindViewHolder(holder: LabelHolder, hunterOperationLabelEntity: HunterOperationLabelEntity) {
        val context = holder.itemView.context
        //id 为 -1 时表示不使用标签
        if (hunterOperationLabelEntity.id == -1) {
            holder.ivLabelImage.setImageResource(R.drawable.icon_not_used)
            // Both branches set width, height and top margin, so a recycled row never keeps the
            // other branch's size: 22×22dp with an 18dp top margin here, and 48×14dp with 22dp in
            // the else branch. The image's layout params must be ConstraintLayout.LayoutParams, or
            // the cast throws.
            holder.ivLabelImage.layoutParams.width = DensityUtils.dpToPx(context, 22.0f)
            holder.ivLabelImage.layoutParams.height = DensityUtils.dpToPx(context, 22.0f)
            (holder.ivLabelImage.layoutParams as ConstraintLayout.LayoutParams).topMargin = DensityUtils.dpToPx(context, 18.0f)
            holder.tvLabelText.text = holder.itemView.context.getString(R.string.not_use_label)
        } else {
            holder.ivLabelImage.layoutParams.width = DensityUtils.dpToPx(context, 48.0f)
            holder.ivLabelImage.layoutParams.height = DensityUtils.dpToPx(context, 14.0f)
            (holder.ivLabelImage.layoutParams as ConstraintLayout.LayoutParams).topMargin = DensityUtils.dpToPx(context, 22.0f)
            //从此处调用imageLoader
            SkeletonDI.appCmp().imageLoader()
                    .loadImage(hunterOperationLabelEntity.labelPicUrl, holder.ivLabelImage)
            holder.tvLabelText.text = holder.itemView.context.getString(R.string.overdue_label_time, hunterOperationLabelEntity.endTimeFormat)
        }
        // Any isCheck value other than true shows the unchecked background.
        if (hunterOperationLabelEntity.isCheck == true) {
            holder.itemView.setBackgroundResource(R.drawable.bg_label_manage_check)

        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_label_manage_uncheck)
        }
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Acts only when isCheck is exactly false, so clicking the checked row does
                // nothing. Ids are compared as strings: clicking id -1 in a list with ids 3 and -1
                // sets -1 to true and 3 to false. Items must be non-null and every item must be a
                // HunterOperationLabelEntity, or the !! or the cast throws.
                if (hunterOperationLabelEntity.isCheck==false){
                    //之前未选中时，只选中当前这一项
                    for (item in adapter.items!!){
                        (item as HunterOperationLabelEntity).isCheck= TextUtils.equals(item.id.toString(),hunterOperationLabelEntity.id.toString());
                    }
                    // Redraws every row, since any row's isCheck may have changed.
                    adapter.notifyDataSetChanged()
                }

            }

        })

    }

    class LabelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ivLabelImage: ImageView = itemView.findViewById(R.id.itemLabelImage)
        val tvLabelText: TextView = itemView.findViewById(R.id.itemLabelText)
    }

}
