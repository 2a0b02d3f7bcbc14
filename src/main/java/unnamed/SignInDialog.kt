/*
 * Shows the daily sign-in reward grid and, after a successful sign-in, switches to a panel
 * describing the prize. The entry list comes from a SignInEvent in the arguments and is loaded
 * into the adapter in onResume. Tapping an award item asks SignInItemPresenter to sign in. The
 * presenter reports back through onSignInSuccess, showMessage and hideLoading. On success, today's
 * date key is written to the cache with false, the content panel is hidden, and the award text and
 * tip are chosen by the entity type.
 */
package unnamed

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.skeleton.modules.app.entity.SignInEvent
import com.privetix.skeleton.modules.usercenter.signin.entity.SignInEntity
import com.privetix.tools.view.SpannableStringUtils
import com.privetix.usercenter.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

class SignInDialog : BaseDialogFragment(), SignInItemView {

    private var dismissListener: ActionEvent? = null

    private var signInEntity: SignInEntity? = null

    companion object SignInDialogCompanion{
        const val signInListKey = "sign_in_list_key"
    }

    /**
     * Lazily reads the parcelled event's datas; without arguments or the event, it is null and
     * onResume loads an empty list.
     */
    private val entries : List<SignInEntity>? by lazy {
        val events = arguments?.getParcelable<SignInEvent>(signInListKey)
        events?.run {return@lazy events.datas}
    }

    private val adapter: SignInAwardAdapter by lazy {
        val entities = ArrayList<SignInEntity>()
        // Created empty so it can be attached in initViews before entries are loaded in onResume.
        SignInAwardAdapter(entities, SignInAwardAdapter.viewTypeDay)
    }

    private val signInPresenter: SignInItemPresenter by lazy {
        // The presenter is attached to this view on first use, which happens at the first award
        // click.
        SignInItemPresenter().also {
            it.attachView(presenter, this)
        }
    }

    override
    fun getLayoutId(): Int { return R.layout.dialog_sign_in }

    override
    fun onStart(){
        super.onStart()
        // Touching outside the dialog does not close it, so the close button is the way this
        // dialog reports dismissal to dismissListener.
        dialog.setCanceledOnTouchOutside(false)
    }

    override
    fun onResume(){
        super.onResume()
        adapter.replaceData(entries?: emptyList())
    }


    override
    fun initViews(){
        // Each time the views are set up, the grid panel is shown and the success panel is hidden;
        // onSignInSuccess reverses this.
        view?.findViewById<FrameLayout>(R.id.fl_success)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.ll_dialog_content)?.visibility = View.VISIBLE
        view!!.findViewById<RecyclerView>(R.id.recycle_sigin).adapter = adapter

        // Uses a 16-span grid whose per-item widths come from RankSpanSizeLookup.
        val layoutManager = GridLayoutManager(context, 16, GridLayoutManager.VERTICAL, false)
        layoutManager.spanSizeLookup = RankSpanSizeLookup()
        view!!.findViewById<RecyclerView>(R.id.recycle_sigin).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.recycle_sigin).
                addItemDecoration(GridSpaceDecoration(1f, 0f))

        view?.findViewById<ImageView>(R.id.iv_close_btn)?.setOnClickListener{
            dismissListener?.onComplete()
            dismiss()
        }

        adapter.setOnAwardClickListener(object : OnAwardClickListener{
            override fun onAwardClick(entity: SignInEntity, position: Int) {
                signInPresenter.signIn(entity)
            }
        })
    }

    fun setDismissListener(dismissClick: ActionEvent) { dismissListener = dismissClick }

    override
    fun onSignInSuccess(entity: SignInEntity){
        view?.findViewById<LinearLayout>(R.id.ll_dialog_content)?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.fl_success)?.visibility = View.VISIBLE
        showAward(entity.title, entity.type)
        showAwardTip(entity.type)

        // The cache key is today's date formatted as year, month and day digits, so it changes
        // once per calendar day.
        val timeStr = SimpleDateFormat("yyyyMMdd").format(Date())
        SkeletonDI.appCmp().cache().put(timeStr,false)
    }

    /** 奖励情况展示 */
    fun showAward(content: String, type: Int){
        // The prefix is in the neutral colour; each branch then appends the prize in the highlight
        // colour and in bold, followed by a type-specific suffix in the neutral colour again. A
        // type matching none of the four constants leaves tv_award unchanged.
        var stringBuilder = SpannableStringUtils.Builder().append("恭喜获得")
                .setForegroundColor(ResourceHelper.getColor2(R.color.c_333333))

        when(type) {
            SignInAwardAdapter.viewTypeSigned ->
                view?.findViewById<TextView>(R.id.tv_award)?.text = stringBuilder
                        .append(content)
                        .setForegroundColor(ResourceHelper.getColor2(R.color.c_FF7E00)).setBold()
                        .append("红包")
                        .setForegroundColor(ResourceHelper.getColor2(R.color.c_333333))
                        .create()

            SignInAwardAdapter.viewTypeMissed ->
                view?.findViewById<TextView>(R.id.tv_award)?.text = stringBuilder
                .append(extractNumber(content))
                .setForegroundColor(ResourceHelper.getColor2(R.color.c_FF7E00)).setBold()
                .append("猎游币")
                .setForegroundColor(ResourceHelper.getColor2(R.color.c_333333))
                .create()

            SignInAwardAdapter.viewTypeBonus ->
                view?.findViewById<TextView>(R.id.tv_award)?.text = stringBuilder
                .append(content)
                .setForegroundColor(ResourceHelper.getColor2(R.color.c_FF7E00)).setBold()
                .append("头像框")
                .setForegroundColor(ResourceHelper.getColor2(R.color.c_333333))
                .create()

            SignInAwardAdapter.viewTypeExtra ->
                view?.findViewById<TextView>(R.id.tv_award)?.text = stringBuilder
                .append(content)
                .setForegroundColor(ResourceHelper.getColor2(R.color.c_FF7E00)).setBold()
                .append("背包礼物")
                .setForegroundColor(ResourceHelper.getColor2(R.color.c_333333))
                .create()
        }
    }

    /** 提取字符串中的数字 */
    fun extractNumber(content: String): String{
        // Returns the first run of digits, for example "abc120xyz" gives "120"; returns an empty
        // string when the text contains no digit.
        val pattern = Pattern.compile("\\d+")
        val matcher = pattern.matcher(content)
        var resultStr = ""
        if (matcher.find()) resultStr = matcher.group(0)
        return resultStr
    }

    /** 显示不同奖品类型下的提示文字 */
    fun showAwardTip(type: Int){
        when(type) {
            SignInAwardAdapter.viewTypeSigned ->
                view?.findViewById<TextView>(R.id.tv_award_tip)?.text = "奖励已放入【我的】-【红包】"

            SignInAwardAdapter.viewTypeMissed ->
                view?.findViewById<TextView>(R.id.tv_award_tip)?.text = "奖励已放入【钱包】-【猎游币】"

            else -> view?.findViewById<TextView>(R.id.tv_award_tip)?.text = "奖品已放入背包"
        }
    }

    override
    fun hideLoading(){
        // Called by the presenter when its request ends; it redraws the grid so that item states
        // changed by the sign-in are shown.
        adapter.notifyDataSetChanged()
    }

    override
    fun showMessage(content: String) {
        SkeletonDI.appCmp().toast().show(content)
    }

    override
    fun onDestroyView() {
        super.onDestroyView()
    }
}
