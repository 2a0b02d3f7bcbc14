/*
 * A full-screen bottom dialog where the user picks a recipient, writes a message of at most 25
 * characters with no line breaks, and submits it at one of the configured prices. The recipient
 * comes from fragment arguments (first factory) or from the result of
 * ConfessionWallChooseActivity. The price buttons are built in showConfig from the loaded
 * ProfessConfigEntity, and each button sets price before calling submitContent. submitContent asks
 * the presenter to check the text, and showMessage chooses between a recharge prompt, a
 * pay-confirmation dialog or a direct send. bid, nickname, price and professConfig are shared
 * across these steps.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputFilter
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.activity.ConfessionWallChooseActivity
import com.privetix.renvilin.homepagelib.entity.ProfessConfigEntity
import com.privetix.renvilin.homepagelib.entity.ProfessPriceConfigEntity
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import kotlinx.android.synthetic.main.dialog_confession_wall.*

class ConfessionWallDialog : DialogFragment(), ProfessConfigView {
    // Invoked only from showTabTitle, after the dialog dismisses itself for tab -3.
    interface HideButtonCallback {
        fun onHide()
    }
    

    // Returning null accepts the inserted text unchanged. Otherwise only the inserted slice is
    // returned with its newlines stripped, so pasting "ab\ncd" inserts "abcd".
    private object NewlineFilter : InputFilter{
        override fun filter(sequence: CharSequence?, start: Int, end: Int, spanned: Spanned?, dstart: Int, dend: Int): CharSequence? {
            //判断 输入的是否包含换行符
            if (sequence != null && sequence.subSequence(start, end).contains('\n')) {
                //包含换行的话去掉其中的换行符
                return sequence.subSequence(start, end).toString().replace("\n", "")
            }
            //不是换行符，不做处理
            return null
        } }


    // Set only through the second factory. showTabTitle and showHint call its onConfirm.
    var callback: ConfessionData? = null

    // Starts empty and receives data in showConfig only when there are three or more price
    // entries.
    private val mAdapter by lazy { MultiItemTypeAdapter(context, ArrayList<ProfessPriceConfigEntity>()) }
    private val mLinearLayoutManager by lazy { LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) }
    // Read on first access; onViewCreated null-checks it before filling the header, hint and
    // background.
    private val config by lazy { SkeletonDI.appCmp().renviLinSwitchManager.professWallConfig }
    // Attaching happens on first use, so the presenter is bound to this view before
    // loadProfessConfig runs.
    private val mPresenter by lazy { ProfessPresenter().also { it.attachView(this) } }
    private var loadingDialog: LoadingDialog2? = null
    // Price of the last tapped button, or 0 when that config entry does not exist. It is sent to
    // the presenter as a decimal string.
    private var price: Int = 0
    
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog object is built, or it has no effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The window only exists once the dialog is created, which is why this sizing is done here
        // and not in onCreate.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setWindowAnimations(R.style.AnimBottom)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Arguments are copied only when all three are present. Otherwise the fields stay "" and
        // updateViews keeps the default recipient view. The callback factory sets no arguments.
        if(arguments?.getString("bid") != null){
            if(arguments?.getString("nickname") != null){
                if(arguments?.getString("userImg") != null){
                    bid = arguments?.getString("bid") ?: ""
                    nickname = arguments?.getString("nickname") ?: ""
                    userImg = arguments?.getString("userImg") ?: ""
                }
            }
        }
        return inflater.inflate(R.layout.dialog_confession_wall, container, false)
    }

    private var hideCallback: HideButtonCallback? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Outside taps do not cancel the dialog; the iv_background click handler decides when to
        // dismiss instead.
        dialog!!.setCanceledOnTouchOutside(false)

        // Created once here; showFooter shows and hides it while the presenter works.
        loadingDialog = LoadingDialog2(context)
        loadingDialog?.showState(163, "正在校验表白内容，请等待...")

        if(config != null){
            // The hint text states the same 25-character limit that the length filter below
            // enforces.
            tv_user_nickname_dialog.text = "想向谁" + config.keyword
            content_et.hint = config.inputBoxDefaultText+"(限25字)"
            // An empty background URL falls back to the bundled drawable.
            if(config.enterPageBackground.isEmpty()){
                iv_bg.setImageResource(R.drawable.confession_wall_diaolg_bg)
            }else{
                val appCmp = SkeletonDI.appCmp()
                appCmp.imageLoader.displayFromUrl(config.enterPageBackground, iv_bg)
            }
        }

        // 修改默认选择对象
        updateViews()
        // updateViews has already attached the adapter and click listeners before the config load
        // is requested.
        mPresenter.loadProfessConfig()

        // The fragment's own startActivityForResult is used, so the pick comes back to
        // onActivityResult here.
        rl_user_info_dialog.setOnClickListener {
            // 跳转至选择页
            startActivityForResult(Intent(activity, ConfessionWallChooseActivity::class.java), ConfessionWallChooseActivity.requestCode)
        }

        // With the keyboard open, the first tap only hides it; a tap with the keyboard closed
        // dismisses the dialog.
        iv_background.setOnClickListener {
            if (SoftKeyboardUtils.isKeyboardVisible(activity)) {
                SoftKeyboardUtils.hideKeyboardForView(content_et)
            } else {
                dismiss()
            }
        }

        tv_charge.setOnClickListener {
            val appCmp = SkeletonDI.appCmp()
            appCmp.orderMod().openCoinRecharge(activity)
        }

        //最多输入25个字，且不能换行
        content_et.filters = arrayOf(object : InputFilter {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                    // destLen is the room left: 25 minus the current length after removing the
                    // replaced range. With 20 characters and 8 pasted, destLen is 5, so a toast
                    // shows and only the first 5 are kept. At 25 characters destLen is 0 and ""
                    // rejects the input.
                    val destLen = 25 - (dest.length - (dend - dstart))
                    if (destLen < end - start) {
                        val toast = Toast.makeText(context,"内容字数限25字",Toast.LENGTH_SHORT)
                        toast.setGravity(Gravity.CENTER,0,0)
                        toast.show()
                    }
                    if (destLen <= 0) {
                        return ""
                    }
                    if (destLen >= end - start) {
                        return null
                    }
                    return source.subSequence(start, start + destLen)
            }
        }, NewlineFilter)
    }


    private var bid: String = ""
    private var nickname: String = ""
    private var userImg: String = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result carrying data replaces the recipient. bid and nickname are
        // overwritten, while userImg keeps its earlier value.
        if(requestCode==ConfessionWallChooseActivity.requestCode && resultCode==Activity.RESULT_OK && data!=null){
            val user = data.getParcelableExtra<BaseUserInfo>("user")
            val appCmp = SkeletonDI.appCmp()
            appCmp.imageLoader.displayUrlWithOptions(user?.portraits?.normal_80,iv_avatar_dialog, DisplayOptions2.whiteBorderDefaultOptions())
            tv_user_nickname_dialog.text = user?.nickname
            tv_user_nickname_dialog.setTextColor(Color.parseColor("#333333"))
            bid = user.bid
            nickname = user.nickname
        }
    }

    // Requests the config again; the result comes back through showConfig as it does on first
    // load.
    fun reloadPresenter(){
        mPresenter.loadProfessConfig()
    }

    fun updateViews(){
        // A preset recipient is shown only when all three argument strings are non-empty.
        if(bid.isNotEmpty() && nickname.isNotEmpty() && userImg.isNotEmpty()){
            tv_user_nickname_dialog.text = nickname
            tv_user_nickname_dialog.setTextColor(Color.parseColor("#333333"))
            val appCmp = SkeletonDI.appCmp()
            appCmp.imageLoader.displayUrlWithOptions(userImg,iv_avatar_dialog, DisplayOptions2.whiteBorderDefaultOptions())
        }
        recycle_view_btn?.layoutManager = mLinearLayoutManager
        recycle_view_btn?.isFocusable = false
        mAdapter.addItemViewDelegate(ProfessPriceBtnBinder())
        recycle_view_btn?.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // getOrNull keeps a tap at a position without a config entry from throwing; price
                // falls back to 0.
                val professPriceConfig = professConfig?.professPriceConfig?.getOrNull(position)
                price = professPriceConfig?.price ?: 0
                submitContent()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
        // The single-button layout maps to entry 0. The two-button layout maps its buttons to
        // entries 0 and 1.
        iv_single_btn.setOnClickListener {
            val professPriceConfig = professConfig?.professPriceConfig?.getOrNull(0)
            price = professPriceConfig?.price ?: 0
            submitContent()
        }
        iv_btn_one.setOnClickListener {
            val professPriceConfig = professConfig?.professPriceConfig?.getOrNull(0)
            price = professPriceConfig?.price ?: 0
            submitContent()
        }
        iv_btn_two.setOnClickListener {
            val professPriceConfig = professConfig?.professPriceConfig?.getOrNull(1)
            price = professPriceConfig?.price ?: 0
            submitContent()
        }
    }

    // The checks run in order: recipient chosen, text not empty, network available. Only then does
    // the presenter check the text, with price as a string (10 becomes "10").
    fun submitContent() {
        if(bid.isNotEmpty() && nickname.isNotEmpty()){
            if (content_et.text.isEmpty()) {
                val appCmp = SkeletonDI.appCmp()
                appCmp.toaster.show("你还没有填写内容呢")
            } else {
                if (!NetworkManager.getInstance().isNetworkAvailable) {
                    val appCmp = SkeletonDI.appCmp()
                    appCmp.toaster.show("网络异常，请重试")
                } else {
                    mPresenter.checkProfessContent(bid, content_et.text.toString(), price.toString())
                }
            }
        }else{
            val appCmp = SkeletonDI.appCmp()
            appCmp.toaster.show("你还没有选择对象呢")
        }
    }

    // Null until showConfig runs, so any button tapped before that submits with price 0.
    private var professConfig: ProfessConfigEntity? = null


    fun setHideCallback(hideButtonCallback: HideButtonCallback){
        this.hideCallback = hideButtonCallback
    }

    override fun setRefreshing(refresh: Boolean) {
        // do nothing
    }

    override fun showEmpty(empty: Boolean) {
        if (empty) {
            iv_overlay.visibility = View.VISIBLE
        } else {
            iv_overlay.visibility = View.GONE
        }
    }

    override fun showTab(tab: Int) {}

    // Always shows the message and notifies callback. Tab -3 additionally dismisses the dialog,
    // fires hideCallback and resets the switch manager's tab index to 0.
    override fun showTabTitle(tab: Int, errorMsg: String?) {
        val appCmp = SkeletonDI.appCmp()
        appCmp.toaster.show(errorMsg)
        callback?.onConfirm()
        if(tab == -3){
            dismiss()
            hideCallback?.onHide()
            val appCmp = SkeletonDI.appCmp()
            appCmp.renviLinSwitchManager.setTabIndex(0)
        }
    }

    override fun showConfig(config: ProfessConfigEntity) {

        professConfig = config

        // The nobility-coin count is shown only when that info exists and isExperienceNobility is
        // 0.
        if (config.nobilityCoinInfo!=null && config.nobilityCoinInfo.isExperienceNobility == 0) {
            tvNobilityCoin?.show()
            tvNobilityCoin?.text = config.nobilityCoinInfo.normalQuantity.toString()
        } else {
            tvNobilityCoin?.hide()
        }
        tvRenvilinCoin?.text = config.balance

        // An empty list leaves every button container as the layout defines it. One entry uses the
        // single image, two use the paired images (only when both views exist), and three or more
        // use the horizontal list.
        if(config.professPriceConfig.isNotEmpty()){
            if(config.professPriceConfig.size == 1){
                ll_single_btn?.visibility = View.VISIBLE
                // 设置图片
                val appCmp = SkeletonDI.appCmp()
                appCmp.imageLoader.displayFromUrl(config.professPriceConfig[0].enterPagePic, iv_single_btn)
                ll_two_btn?.visibility = View.GONE
                recycle_view_btn?.visibility = View.GONE
            }else if(config.professPriceConfig.size == 2){
                ll_single_btn?.visibility = View.GONE
                ll_two_btn?.visibility = View.VISIBLE
                if(iv_btn_one != null && iv_btn_two != null){
                    val appCmp = SkeletonDI.appCmp()
                    appCmp.imageLoader.displayFromUrl(config.professPriceConfig[0].enterPagePic, iv_btn_one)
                    val appCmp2 = SkeletonDI.appCmp()
                    appCmp2.imageLoader.displayFromUrl(config.professPriceConfig[1].enterPagePic, iv_btn_two)
                    recycle_view_btn?.visibility = View.GONE
                }
            }else{
                ll_single_btn?.visibility = View.GONE
                ll_two_btn?.visibility = View.GONE
                recycle_view_btn?.visibility = View.VISIBLE
                mAdapter.setData(config.professPriceConfig)
            }
        }
    }

    override fun showFooter(footer: Boolean) {
        if (footer) {
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    override fun showTabError(tab: Int, msg: String) {
        val appCmp = SkeletonDI.appCmp()
        appCmp.toaster.show(msg)
    }

    override fun showMessage(content: String) {
        // 尝试进行支付
        val entity = professConfig
        // Without nobility info, or when isExperienceNobility is non-zero, the balance (a string
        // parsed to Int, null as 0) is compared with price. For example, balance "5" with price 10
        // opens the recharge prompt, while "20" sends directly.
        if (entity == null || entity.nobilityCoinInfo == null || entity.nobilityCoinInfo.isExperienceNobility != 0) {
            if ((professConfig?.balance?.toInt() ?: 0) < price) {
                // 提示充值
                ConfirmDialogBuilder()
                        .setMessage("猎游币数量不足，是否充值？")
                        .setNegativeText("取消")
                        .setPositiveText("立即充值")
                    .let { SkeletonDI.appCmp().confirmDialogs.show(activity, it) }.setNegativeListener {
                        run {
                            val appCmp = SkeletonDI.appCmp()
                            appCmp.orderMod().openCoinRecharge(activity)
                        }
                    }
            } else {
                mPresenter.sendProfess(bid, content, price.toString())
            }
        } else {
            val dialog: ConfessionConfirmPayDialog
            // The cached flag defaults to true, so the confirmation dialog appears unless a false
            // value was stored under that tag.
            val isConfirmPreviously = SkeletonDI.appCmp().cache.get(ConfessionConfirmPayDialog.dialogTag, true)
            if (isConfirmPreviously) {
                // 判断贵族币数量是否足够
                val title = if ((professConfig?.nobilityCoinInfo?.normalQuantity ?: 0) >= price) {
                    getString(R.string.hp_nobility_coin)
                } else {
                    getString(R.string.hp_renvilin_coin)
                }
                dialog = ConfessionConfirmPayDialog.Factory.newInstance(price, title)
                dialog.setCallback(object : ConfessionConfirmPayDialog.PayCallback {
                    override fun onPayConfirmed(pay: Int) {
                        // Sends the amount reported by the pay dialog rather than the stored
                        // price.
                        mPresenter.sendProfess(bid, content, pay.toString())
                    }
                })
                dialog.show(childFragmentManager, "确认支付")
            } else {
                mPresenter.sendProfess(bid, content, price.toString())
            }
        }
    }

    private var toast: Toast? = null

    override fun showHint(content: String) {
        val toast = Toast.makeText(context, content, Toast.LENGTH_SHORT)
        // The toast is offset 240dp up from the bottom edge, converted to pixels for this screen.
        toast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dp2px(context, 240f))
        toast.show()
        callback?.onConfirm()
    }

    override fun showCount(balance: String, nobilityCoin: Int) {
        // Both coin counters are refreshed together from the presenter's values.
        tvNobilityCoin.text = nobilityCoin.toString()
        tvRenvilinCoin?.text = balance
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * These arguments are read back in onCreateView, and only when all three are non-null.
         */
        fun newInstance(bid: String, nickname: String, userImg: String): ConfessionWallDialog {
            val dailog = ConfessionWallDialog()
            val args = Bundle()
            args.putString("bid",bid)
            args.putString("nickname",nickname)
            args.putString("userImg",userImg)
            dailog.arguments = args
            return dailog
        }

        /**
         * No arguments are set, so the user must pick a recipient through the chooser before
         * submitContent will proceed.
         */
        fun newInstance(callback: ConfessionData): ConfessionWallDialog {
            val dailog = ConfessionWallDialog()
            dailog.callback = callback
            return dailog
        }
    }

}
