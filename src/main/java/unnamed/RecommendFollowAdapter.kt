/*
 * Binds recommended-user cards in a list and lets the user follow someone from the card. convert
 * skips items whose user or holder is null. It then sets the edge spacers, the user fields and the
 * reason text, and makes the whole card open a screen built from the user's bid. bindUser connects
 * the follow button to the follow service. A success sets isIdol to 1 on the same user object and
 * reruns updateAttentionState, while a failure only shows the message the service returns.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.RecommendFollowEntity
import com.privetix.ui.R

class RecommendFollowAdapter(context: Context, datas: MutableList<RecommendFollowEntity>) : BaseRecyclerAdapter<RecommendFollowEntity>(context, R.layout.dy_item_remcomment_attention,datas) {

    override fun convert(holder: ViewHolder?, entity: RecommendFollowEntity?, position: Int) {
        if (entity?.user==null||holder==null){
            return
        }
        bindDividers(holder , position)
        bindUser(holder,entity.user)
        holder.setText(R.id.tv_info,entity.followReason)
        holder.itemView?.setOnClickListener {
            // A null bid falls back to an empty string, so the navigator is still called for that
            // card.
            holder.getContext().startActivity(SkeletonDI.appCmp().getAppNavigator().buildIntentByTag(holder.getContext(),entity.user?.bid?:"") )
        }
    }

    fun bindUser(holder: ViewHolder?,info: BaseUserInfo?){
        if (info!=null){
            holder?.loadImage(R.id.iv_head,info.getPortraitUrl(4))
            holder?.setText(R.id.tv_name,info.nickname)
            // Gender 2 picks the first set of images, and every other value, including unknown
            // ones, gets the second set.
            if (info.gender==2){
                holder?.setImageResource(R.id.iv_bg, R.drawable.dy_icon_recommend_attention_gril)
                holder?.setImageResource(R.id.iv_name, R.drawable.sex_female_icon)
            }else{
                holder?.setImageResource(R.id.iv_bg, R.drawable.dy_icon_recommend_attention_boy)
                holder?.setImageResource(R.id.iv_name, R.drawable.sex_male_icon)
            }

            updateAttentionState(holder,info)
            holder?.setOnClickListener(R.id.ll_attention,View.OnClickListener {
                SkeletonDI.appCmp().getFollowService().followUser(info.bid,object :FollowCallback{
                    override fun onSuccess() {
                        // The entity's user is changed in place, so later rebinds of this row keep
                        // showing the followed state.
                        info.isIdol=1
                        updateAttentionState(holder,info)
                    }
                    override fun onFailure(code: Int, message: String) {
                        SkeletonDI.appCmp().getToast().showToast(message)
                    }
                })
            })

        }
    }

    /**
     * Reads only isIdol and gender, and any view the holder lacks is skipped through the null-safe
     * casts.
     */
    fun updateAttentionState(holder: ViewHolder?,info: BaseUserInfo){
        //更新关注按钮状态
        val tvAttention=holder?.getView(R.id.tv_attention) as TextView?
        val ivAttention=holder?.getView(R.id.iv_attention) as ImageView?
        val llAttention=holder?.getView(R.id.ll_attention) as LinearLayout?

        if (info.isIdol==1){
            ivAttention?.setImageResource(R.drawable.dy_icon_recommend_attention_botton_pre)
            tvAttention?.let { ViewUtils.setBackgroundColor(it,Color.parseColor("#999999")) }
            tvAttention?.text="已关注"
            // Disabling the container means no further follow call can start from this row once it
            // shows as followed.
            llAttention?.isEnabled=false;
            llAttention?.alpha=0.9f
        }else{
            if (info.gender==2){
                ivAttention?.let { ViewUtils.setBackgroundResource(it,R.drawable.dy_icon_recommend_attention_botton_girl) }
                tvAttention?.let { ViewUtils.setBackgroundColor(it,Color.parseColor("#FF2741")) }
            }else{
                ivAttention?.let { ViewUtils.setBackgroundResource(it,R.drawable.dy_icon_recommend_attention_botton_boy) }
                tvAttention?.let { ViewUtils.setBackgroundColor(it,Color.parseColor("#4B9EFF")) }
            }
            tvAttention?.text="关注"
            llAttention?.isEnabled=true;
            llAttention?.alpha=0.9f
        }
    }

    /**
     * With one item both spacers show: size 1 makes position 0 both first and last.
     */
    fun bindDividers(holder: ViewHolder , position: Int) {
        holder.setVisible(R.id.view_left,position==0)
        holder.setVisible(R.id.view_right,position==getDatas().size-1)
    }
}
