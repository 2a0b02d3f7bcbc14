/*
 * Binds the hunter introduction row of an event detail from the bean's hunterIntroBean: portrait,
 * nickname, an optional label image, a follow button and an expandable intro text. Tapping the
 * portrait or the name opens the page jump manager with the user's bid, nickname and portrait URL.
 * The follow button's look comes from the user's isIdol flag and the bean's justFocus flag. A tap
 * on it calls the follow manager, writes the result back into the bean and passes the row position
 * to delegateCallback.setCommentCount. The intro text keeps its expanded state in the bean, so a
 * rebind restores it.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.model.entity.EventDetailHunterIntroBean
import com.privetix.hunter.starpresale.model.entity.StarPresaleEventDetailShowBean
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.LabelEntity
import com.privetix.ui.view.SpreadTextView

class HunterIntroDelegate(delegate: EventCommentView)
    : AbstractEventDetailDelegate(delegate){
    override fun getItemViewLayoutId() = R.layout.delegate_item_event_detail_hunter_intro

    /**
     * Only rows of SHOW_TYPE_EVENT_HUNTER_INTRO are claimed, and a null bean never is.
     */
    override fun isForViewType(bean: StarPresaleEventDetailShowBean?, position: Int) =
            bean != null && bean.viewType == StarPresaleEventDetailShowBean.SHOW_TYPE_EVENT_HUNTER_INTRO

    override fun convert(holder: ViewHolder?, bean: StarPresaleEventDetailShowBean?, position: Int) {
        val hunterIntroBean = bean?.hunterIntroBean
        val ivHunterIcon: ImageView? = holder?.getView(R.id.iv_hunter_icon) as ImageView?
        SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(hunterIntroBean?.user?.getPortraitUrl(3),
                ivHunterIcon, DisplayOptions2.whiteBorderDefaultOptions())
        val tvHunterName: TextView? = holder?.getView(R.id.tv_hunter_name) as TextView?
        tvHunterName?.text =if (hunterIntroBean != null && hunterIntroBean.user != null) hunterIntroBean.user.nickname else null
        tvHunterName?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v:View?) {
                SkeletonDI.appCmp().orderMod().newPageJumpManager().setShareInfo(SkeletonDI.appCmp().appContext, hunterIntroBean?.user?.bid, hunterIntroBean?.user?.nickname, hunterIntroBean?.user?.getPortraitUrl(3)).show()
            }

        })
        ivHunterIcon?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                SkeletonDI.appCmp().orderMod().newPageJumpManager().setShareInfo(SkeletonDI.appCmp().appContext, hunterIntroBean?.user?.bid, hunterIntroBean?.user?.nickname, hunterIntroBean?.user?.getPortraitUrl(3)).show()
            }

        })

        val rlfocusHunter: RelativeLayout? = holder?.getView(R.id.rl_focus_hunter) as RelativeLayout?
        val tvfocusHunter: TextView? = holder?.getView(R.id.tv_focus_hunter) as TextView?
        val pbLoading: ProgressBar? = holder?.getView(R.id.pb_loading) as ProgressBar?
        val user: BaseUserInfo? = hunterIntroBean?.user
        // The followed state shows only when isIdol is 1 and justFocus is set, which happens after
        // a follow from this button succeeds. The button stays selected, and its click listener is
        // removed so further taps do nothing.
        if (hunterIntroBean != null && user != null && user.isIdol == 1 && hunterIntroBean.justFocus) {
            rlfocusHunter?.visibility = View.VISIBLE
            tvfocusHunter?.visibility = View.VISIBLE
            pbLoading?.visibility = View.GONE
            rlfocusHunter?.isSelected = true
            rlfocusHunter?.setOnClickListener(null)
            tvfocusHunter?.text = "已关注"
            tvfocusHunter?.setCompoundDrawables(null, null, null, null)
        } else {
            val user2: BaseUserInfo? = if (hunterIntroBean != null) hunterIntroBean.user else null
            // An isIdol of 1 without justFocus, or any value other than 0 or 1, falls through to
            // hiding the button.
            if (hunterIntroBean != null && user2 != null && user2.isIdol == 0) {
                rlfocusHunter?.visibility = View.VISIBLE
                tvfocusHunter?.visibility = View.VISIBLE
                pbLoading?.visibility = View.GONE
                rlfocusHunter?.isSelected = false
                tvfocusHunter?.text = "关注"
                val context: Context? = rlfocusHunter?.getContext()
                val res: Resources? = context?.getResources()
                var drawable: Drawable? = if (rlfocusHunter != null && context != null && res != null) res.getDrawable(R.drawable.icon_event_detail_focus_plus) else null
                if (drawable != null) {
                    // setCompoundDrawables draws with the drawable's own bounds, so they are first
                    // set to its minimum size.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
                }
                tvfocusHunter?.setCompoundDrawables(drawable, null, null, null);

                if (rlfocusHunter != null) {
                    // These copies give the listener non-null references fixed at bind time, and
                    // the listener also keeps this binding's position.
                    val focusLayout:RelativeLayout = rlfocusHunter
                    val loadingBar:ProgressBar? = pbLoading
                    val focusText:TextView? = tvfocusHunter
                    val introBean: EventDetailHunterIntroBean = hunterIntroBean
                    rlfocusHunter.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v:View?) {
                        // Before the request, the button turns selected and shows a spinner, and
                        // it stays that way until the row is bound again.
                        focusLayout.setSelected(true)
                        loadingBar?.setVisibility(View.VISIBLE)
                        focusText?.setVisibility(View.GONE)
                        SkeletonDI.appCmp().followManager.follow(focusLayout.context, introBean.user.bid, object : FollowCallback {
                            override fun onSuccess() {
                                // Success marks the user as followed and sets justFocus, so the
                                // next bind shows the followed state.
                                introBean.user.isIdol = 1
                                introBean.justFocus = true
                                delegateCallback.setCommentCount(position)
                            }

                            override fun onFailure(code:Int, msg:String?) {
                                // Failure leaves the bean unchanged, so the next bind shows the
                                // unfollowed button again.
                                delegateCallback.setCommentCount(position)
                            }
                        })
                    }
                })
            }
            } else {
                rlfocusHunter?.visibility = View.GONE
            }
        }

        val ivEventLabel: ImageView? = holder?.getView(R.id.iv_event_label) as ImageView?
        val labelEntity: LabelEntity? = hunterIntroBean?.labelEntity
        if (labelEntity == null) {
            ivEventLabel?.visibility = View.GONE
        } else {
            ivEventLabel?.visibility = View.VISIBLE
            SkeletonDI.appCmp().imageLoader.displayFromUrl(labelEntity.labelPicUrl, ivEventLabel)
        }
        val stvHunterIntro: SpreadTextView? = holder?.getView(R.id.stv_hunter_intro) as SpreadTextView?
        stvHunterIntro?.setText(hunterIntroBean?.hunterEventIntro)
        // The text is expanded only when the bean says so; a null bean collapses it.
        stvHunterIntro?.setSpread(hunterIntroBean != null && hunterIntroBean.isIntroSpread)
        stvHunterIntro?.setOnSpreadClickListener(object : SpreadTextView.OnSpreadClickListener {
            override fun onSpreadClick() {
                // Recording the expansion on the bean lets a rebound or recycled row come back
                // expanded.
                hunterIntroBean?.isIntroSpread = true
            }
        })
        // After 500 ms the intro goes to setInitialText again if the row still shows this
        // binding's bean. The runnable captures this binding's bean.
        stvHunterIntro?.setTag(R.id.stv_hunter_intro, hunterIntroBean)
        stvHunterIntro?.postDelayed(object : Runnable {
            override fun run() {
                // The check compares identity, not equality. If the row is rebound with another
                // bean before the delay ends, even an equal copy, the earlier runnable does
                // nothing.
                if (stvHunterIntro.getTag(R.id.stv_hunter_intro) === hunterIntroBean) {
                    stvHunterIntro.setInitialText(hunterIntroBean?.hunterEventIntro)
                }
            }
        }, 500)
    }
}
