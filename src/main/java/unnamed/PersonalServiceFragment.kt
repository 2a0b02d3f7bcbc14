/*
 * Shows a person's services in a RecyclerView together with their rating and order count, and
 * turns service taps into booking dialogs. newInstance stores the isMySelf flag in the arguments.
 * onViewCreated wires the adapter to a PersonalServiceDelegate that calls back into this fragment,
 * and bindData later supplies the user, services and hunter. Every navigation call reads userInfo
 * from bindData, so taps that come before bindData run with null user fields. The fake view
 * methods resize a spacer inside a LinearLayout.
 */
package unnamed

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.dynamic.entity.HunterServiceEntity
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonServiceEntity
import com.privetix.tools.view.SpannableStringUtils
import com.privetix.usercenter.R
import kotlinx.android.synthetic.main.fragment_personal_service.*

class PersonalServiceFragment : BaseFragment(), PersonalServiceDelegate.ServiceCallback, FakeViewHeightView {

    override fun onServiceSelected(isSpecial: Boolean, entity: HunterServiceEntity?) {
        // Compares the bound user with the signed-in account, separately from the isMySelf
        // argument; when the two match, nothing happens.
        val isMySelf = userInfo?.bid == SkeletonDI.appCmp().accountManager.userId

        if (!isMySelf) {//不是约自己，可以约
            if (isSpecial) {
                // For special services, confirming opens the theme service H5 page for the
                // entity's themeServiceId, and cancelling opens the order page with the user's
                // share info. Other services open that same order page from the dialog's click.
                SkeletonDI.appCmp().dialogManagerHolder.dialogManager.showSpecialServiceDialog(fragmentManager, entity, object : ConfirmCallback {
                    override fun onConfirm() {
                        //打开专场服务详情页
                        SkeletonDI.appCmp().urlNavigator.openH5Page(context,
                                WebUrls.THEME_SERVICE_URL + entity?.themeServiceId + "?appName=" + "renvilin_topspeed")
                    }

                    override fun onCancel() {
                        SkeletonDI.appCmp().orderMod().newPageJumpManager()
                                .setShareInfo(activity, userInfo?.bid, userInfo?.nickname, userInfo?.getPortraitUrl(2)).show()
                    }
                })
            } else {
                SkeletonDI.appCmp().dialogManagerHolder.dialogManager
                        .showYueDialog(fragmentManager, entity, View.OnClickListener {
                            SkeletonDI.appCmp().orderMod().newPageJumpManager()
                                    .setShareInfo(activity, userInfo?.bid, userInfo?.nickname, userInfo?.getPortraitUrl(2)).show()
                        })
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_personal_service, null)
    }

    private val isMySelf by lazy {
        // False when the fragment was created without newInstance.
        arguments?.getBoolean("isMySelf") ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        rcy_personal_service_list.adapter = adapter
        rcy_personal_service_list.layoutManager = layoutManger
        // Nested scrolling is turned off, so the list does not take part in nested scroll dispatch
        // with its parent.
        rcy_personal_service_list.isNestedScrollingEnabled = false
        // The delegate receives this fragment as its ServiceCallback, along with the argument
        // flag.
        adapter.addItemViewDelegate(PersonalServiceDelegate(this, isMySelf))
    }

    private val adapter by lazy { MultiItemTypeAdapter(mContext, arrayListOf<ZonePersonServiceEntity>()) }

    private val layoutManger by lazy { LinearLayoutManager(mContext) }

    private var serviceList: ArrayList<ZonePersonServiceEntity>? = null
    private var userInfo: BaseUserInfo? = null

    fun bindData(datas: ArrayList<ZonePersonServiceEntity>, userInfo: BaseUserInfo, hunter: HunterEntity) {
        this.userInfo = userInfo
        serviceList = datas
        // An empty list leaves the adapter's previous data in place.
        if (datas.isNotEmpty()) {
            adapter.setData(datas)
        }
        // The null-safe calls skip the rating bar and the label when the view does not exist yet,
        // while userInfo and the adapter are still set.
        custom_rb_star_personal?.setStarSize(13, 13)?.setHunter(hunter)?.setEditable(false)?.setStyle(1)?.setShowScore(false)?.setShowLevel(false)
        val builder = SpannableStringUtils.Builder()
        builder.append("接单数  ")
                .append("${hunter.orderNum}次")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.c_ff2741))
        orderNumbers?.text = builder.create()
    }

    override fun onOrderClick() {
        SkeletonDI.appCmp().orderMod().newPageJumpManager()
                .setShareInfo(mContext, userInfo?.bid, userInfo?.nickname, userInfo?.getPortraitUrl(3))
                .setType(4).show()
    }

    override fun hideFakeView() {
        // The cast requires the spacer's parent to be a LinearLayout; requestLayout makes the new
        // height take effect.
        val layoutParams = fakeView2.layoutParams as LinearLayout.LayoutParams
        // A height of 0 collapses the spacer.
        layoutParams.height = 0
        fakeView2.requestLayout()
    }

    override fun setFakeViewHeight(height: Int) {
        val layoutParams = fakeView2.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = height
        fakeView2.requestLayout()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(isMySelf: Boolean): PersonalServiceFragment {
            val serviceFragment = PersonalServiceFragment()
            val arg = Bundle()
            // Read back lazily by the isMySelf property.
            arg.putBoolean("isMySelf", isMySelf)
            serviceFragment.arguments = arg
            return serviceFragment
        }
    }
}
