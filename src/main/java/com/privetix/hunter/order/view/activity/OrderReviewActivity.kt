/*
 * Lets a user rate a finished order with an overall star score, three sub-ratings, optional
 * impression tags and up to 200 characters of text, then either submits a new review or amends an
 * earlier one. onCreate attaches the activity to the presenter, wires the views and fires the data
 * requests; the presenter answers through the OrderDetailView callbacks such as showHunterInfo,
 * showOrderDetail and showEvaluations. The submit button leads to showContent, which takes the
 * update path only when showOrderDetail has set evaluateStatus to 1 in modify mode. Follow state
 * lives both in the presenter and in the tag of ll_auto_fans, which the overall-score listener
 * reads.
 */
package com.privetix.hunter.order.view.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.Evaluation
import com.privetix.hunter.order.data.entity.OrderDetailResponse
import com.privetix.hunter.order.data.entity.ReviewOrderBean
import com.privetix.skeleton.modules.app.entity.AndroidBug5497Workaround
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.usercenter.person.entity.OrderEvaluateEntity
import com.privetix.ui.view.FlowLayout
import java.util.ArrayList
import kotlinx.android.synthetic.main.order_activity_order_review.*
import unnamed.OrderComponentHolder
import unnamed.OrderParamKeys
import unnamed.OrderDetailView
import unnamed.OrderReviewPresenter
import unnamed.DisplayOptions2
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.DialogCallback2
import unnamed.DialogWrapper
import unnamed.LegacyDialog
import unnamed.FollowCallback
import unnamed.SkeletonDI
import unnamed.TestActionLauncher
import unnamed.Logger2

class OrderReviewActivity : IMBaseActivity(), OrderDetailView {

  /**
   * Hunter id from the launching intent, used for following, loading the profile and sending the
   * review.
   */
  private val bid: String by lazy {
    intent.getStringExtra(OrderParamKeys.bidKey)
  }

  private val orderId: String by lazy {
    intent.getStringExtra(OrderParamKeys.orderIdKey)
  }

  /**
   * An absent extra becomes an empty string, which keeps the gift tip hidden in initViews.
   */
  private val mark: String by lazy {
    intent.getStringExtra(OrderParamKeys.orderMarkKey) ?: ""
  }

  /**
   * Only matters for an order whose evaluateStatus is 1: true loads the earlier review for
   * editing, false shows the already-reviewed dialog.
   */
  private val isModifyReview: Boolean by lazy {
    intent.getBooleanExtra(OrderParamKeys.isModifyOrderReviewKey, false)
  }

  /**
   * Passed on to the user-card and gift dialogs opened after a successful review.
   */
  private val isFromIM: Boolean by lazy {
    intent.getBooleanExtra(OrderParamKeys.isFromImKey, false)
  }

  /**
   * Built on first access through PresenterProvider.
   */
  private val presenter: OrderReviewPresenter by lazy(PresenterProvider)
  /**
   * Set to 1 only in the modify path of showOrderDetail, which switches showContent to
   * updateEvaluate; evaluateId then holds the review id, or 0 if none came back.
   */
  private var evaluateStatus: Int = 0
  private var evaluateId: Int = 0
  private var hunterUser: BaseUserInfo? = null
  /**
   * Becomes true once any sub-rating is touched; after that, changing the overall score no longer
   * overwrites the three sub-ratings.
   */
  private var scoreChanged: Boolean = false
  /**
   * Non-null once the already-reviewed dialog was created; onWindowFocusChanged relies on this.
   */
  private var dialog: LegacyDialog? = null

  private val textWatcher: TextWatcher by lazy {
    object : TextWatcher {
      override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

      /**
       * Reads the field itself rather than the callback argument to switch between the empty and
       * the filled background.
       */
      override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        val isEditEmpty = TextUtils.isEmpty(et_input_review.text)
        if (!isEditEmpty) {
          ll_input.setBackgroundResource(R.drawable.order_shape_input_content_bg)
        } else {
          ll_input.setBackgroundResource(R.drawable.order_shape_input_bg)
        }
      }

      override fun afterTextChanged(editable: Editable?) {
        // Pairs with the LengthFilter below, e.g. 37 typed characters show "37/200".
        tv_text_count.text = "${editable?.length}/200"
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.order_activity_order_review)
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager
        .LayoutParams.SOFT_INPUT_ADJUST_PAN)
    // Keyboard starts hidden and pans the window instead of resizing it, alongside the layout
    // helper applied here.
    AndroidBug5497Workaround.assistActivity(this)
    // Must run before requestOrderData so the presenter has a view to answer to.
    presenter.attachView(presenterManager, this)
    initViews()
    requestOrderData()
  }

  override fun getActionBarTitle(): String {
    return "评价"
  }

  private fun initViews() {
    // Tag selection is capped at five; the max listener only shows a toast.
    fl_tag.setMaxNum(5)
    // The follow button stays in its loading state until showHunterInfo stops it.
    lb_concern.startLoading()
    fl_tag.setOnMaxListener { toast("最多只能选择5个印象哦~") }

    lb_concern.setOnClickListener { followHunter() }

    // The auto-follow row is shown for 4 stars or more and hidden below, unless ll_auto_fans.tag
    // holds a user with isIdol 1; e.g. 4 stars for an unfollowed hunter shows it, 3 stars hides
    // it.
    ssv_score.starChangeListener = { rating ->
      val userInfo = ll_auto_fans.tag
      var isIdol = false
      if (userInfo is BaseUserInfo) {
        if (userInfo.isIdol == 1) {
          isIdol = true
        }
      }

      if (!isIdol) {
        ll_auto_fans.apply { visibility = if (rating >= 4) View.VISIBLE else View.GONE }
      }
      if (!scoreChanged) {
        rsbv_tech_rating.setStar(rating)
        rsbv_attitude_rating.setStar(rating)
        rsbv_respone_rating.setStar(rating)
      }
      updateSubmitButton()
    }

    // Touching any sub-rating stops the overall score from being mirrored onto the sub-ratings.
    rsbv_tech_rating.starChangeListener = { _ ->
      scoreChanged = true
      updateSubmitButton()
    }

    rsbv_attitude_rating.starChangeListener = { _ ->
      scoreChanged = true
      updateSubmitButton()
    }

    rsbv_respone_rating.starChangeListener = { _ ->
      scoreChanged = true
      updateSubmitButton()
    }

    et_input_review.addTextChangedListener(textWatcher)
    et_input_review.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))
    // While the input can scroll, keep the parent from taking the touch events
    et_input_review.setOnTouchListener { v, event ->
      if (isTextScrollable(et_input_review)) {
        v?.parent?.requestDisallowInterceptTouchEvent(true)
        if (event?.action == MotionEvent.ACTION_UP) {
          v?.parent?.requestDisallowInterceptTouchEvent(false)
        }
      }
      false
    }

    btn_submit.setOnClickListener {
      // Online users go straight to showContent; otherwise the presenter's loadInitialData is
      // called instead.
      if (SkeletonDI.appCmp().accountManager.isOnline) {
        showContent()
      } else {
        presenter.loadInitialData()
      }
    }

    tv_rate_get_gift_tips.visibility = if (mark.isEmpty()) View.GONE else View.VISIBLE

    if (mark.isNotEmpty()) {
      val preString = "完成评价后将获得专属礼物 "
      val allString = "$preString$mark"

      val ss = SpannableString(allString)
      // Only the mark is coloured: the prefix is 13 characters, so a 3-character mark gets the
      // span from 13 to 16.
      ss.setSpan(
          ForegroundColorSpan(Color.parseColor("#ff9c00")), preString.length, ss.length,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      tv_rate_get_gift_tips.text = ss
    }
  }

  /**
   * Called from the follow button and, after submitting, when the auto-follow box is checked.
   * Success records the follow in the presenter, marks hunterUser as followed and stores it in
   * ll_auto_fans.tag so later score changes keep that row hidden; failure only clears the
   * presenter flag and stops the spinner.
   */
  private fun followHunter() {
    lb_concern.startLoading()
    SkeletonDI.appCmp().followManager.follow(
        this,
        bid,
        object : FollowCallback {
          override fun onFailure(code: Int, s: String?) {
            presenter.setIdol(false)
            lb_concern.stopLoading()
          }

          override fun onSuccess() {
            presenter.setIdol(true)
            hunterUser?.isIdol = 1
            ll_auto_fans.tag = hunterUser
            cb_check.isChecked = false
            ll_auto_fans.visibility = View.GONE
            lb_concern.stopLoading(); lb_concern.text = "已关注"
          }
        }
    )
  }

  /**
   * scrollerY is how far the text layout exceeds the area inside the compound padding, e.g. layout
   * 600, view 400, paddings 20 and 20 give 240. At scrollY 0 the result is true only when
   * scrollerY is at least 2, so text that fits yields false.
   */
  private fun isTextScrollable(editText: EditText): Boolean {
    val scrollY = editText.scrollY
    val layout: Layout = editText.layout
    val scrollerY = layout.height - (editText.height - editText.compoundPaddingTop - editText
        .compoundPaddingBottom)
    if (scrollerY == 0) {
      return false
    }

    return scrollY > 0 || scrollY < scrollerY - 1
  }

  /**
   * Three separate requests; results arrive through the view callbacks below in whatever order the
   * presenter delivers them.
   */
  private fun requestOrderData() {
    presenter.loadUserInfo(bid)
    presenter.loadOrderDetail(orderId, bid)
    presenter.checkShareFree(orderId)
  }

  /**
   * Submit is enabled only when all four ratings are non-zero, so leaving any one unrated keeps it
   * disabled.
   */
  private fun updateSubmitButton() {
    val enabled = ssv_score.getStar() != 0
        && rsbv_tech_rating.getStar() != 0
        && rsbv_attitude_rating.getStar() != 0
        && rsbv_respone_rating.getStar() != 0
    btn_submit.isEnabled = enabled
  }

  @SuppressLint("SetTextI18n")
  override fun showOrderDetail(order: OrderDetailResponse) {
    // A preOrderId above 0 wins over the rapid flag, so a transferred order gets its prefix even
    // when isRapid is 1.
    var orderTag = ""
    orderTag = if (order.order.preOrderId.toInt() > 0) {
      "转单-"
    } else {
      if (order.order.isRapid == 1) "快单-" else ""
    }
    tv_order_info.text = "$orderTag${order.order.categoryName}${order.order.serviceTypeFormat}${order.order.number}${order.order.unit}"
    // Three cases: reviewed and modify mode prefills and returns; reviewed without modify shows
    // the dialog; otherwise a true haveEvaluateOrderAudit shows it too, with null counting as
    // false.
    if (order.order.evaluateStatus == 1) {
      if (isModifyReview) {
        evaluateStatus = 1
        evaluateId = order.orderEvaluate?.id ?: 0
        order.orderEvaluate?.let {
          showEvaluateInfo(it)
        } ?: this.toast("加载评价信息失败！")
        return
      } else {
        showAlreadyEvaluatedDialog()
      }
    } else if (order.haveEvaluateOrderAudit == true) {
      showAlreadyEvaluatedDialog()
    }
  }

  /**
   * Prefills only the text and the overall score, with the cursor at the end of the text.
   */
  private fun showEvaluateInfo(entity: OrderEvaluateEntity) {
    if (entity.details?.isNotEmpty() == true) {
      et_input_review.setText(entity.details)
      et_input_review.setSelection(entity.details.length)
    }
    ssv_score.setStar(entity.orderStar)
    // One-time hint keyed by TAG: the first call shows tv_one_start for 3000 ms and stores false
    // so later visits skip it; the delayed hide is skipped if the activity is finishing.
    val oneStart = SkeletonDI.appCmp().preferenceManager.getBoolean(TAG, true)
    if (oneStart) {
      SkeletonDI.appCmp().preferenceManager.putBoolean(TAG, false)
      tv_one_start.visibility = View.VISIBLE
      tv_one_start.postDelayed({
        if (isFinishing) return@postDelayed
        tv_one_start.visibility = View.GONE
      }, 3000)
    }
    updateSubmitButton()
  }

  private fun showAlreadyEvaluatedDialog() {
    // The only button finishes the activity and the dialog cannot be cancelled, so the user cannot
    // stay on the page.
    dialog = SkeletonDI.appCmp().commonDialogManager.createLegacyDialog(
        this, "你已经评价过该订单了!", "确定"
    ) { finish() }.apply { setCancelable(false) }
  }

  // Once the "already reviewed" dialog has been shown, regaining focus closes the page
  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    if (dialog != null && hasFocus) {
      finish()
    }
  }

  fun hideLoading() {
    Logger2.d(TAG, "getOrderInfoFail")
  }

  /**
   * Null or empty hides the impression section; otherwise each evaluation becomes a tag keeping
   * its id, text and selection state.
   */
  override fun showEvaluations(evaluations: List<Evaluation>?) {
    if (evaluations.isNullOrEmpty()) {
      ll_impress.visibility = View.GONE
      return
    }
    ll_impress.visibility = View.VISIBLE

    val impressList =
        evaluations.map { FlowLayout.TagItem(it.tagId, it.tag, it.isSelected, 0) }

    fl_tag.setTags(impressList)
  }

  override fun refreshDetail() {
    ll_impress.visibility = View.GONE
  }

  /**
   * Keeps the user for later follow updates and the dialogs after submission. Stopping the spinner
   * in both branches re-enables the follow button; only a followed hunter also gets the label and
   * the tag that the score listener checks.
   */
  override fun showHunterInfo(hunterInfo: BaseHunterInfoEntity) {
    hunterUser = hunterInfo.user
    SkeletonDI.appCmp().imageLoader.displayImage(
        hunterInfo.user.getPortraitUrl(3), iv_hunter_img, DisplayOptions2.whiteBorderDefaultOptions()
    )

    tv_hunter_name.text = hunterInfo.user.nickname

    if (hunterInfo.user.isIdol == 1) {
      lb_concern.stopLoading(); lb_concern.text = "已关注"
      ll_auto_fans.tag = hunterInfo.user
      ll_auto_fans.visibility = View.GONE
    } else {
      lb_concern.stopLoading()
    }
  }

  override fun showLoading() {
    Logger2.d(TAG, "getHunterInfoFail")
  }

  override fun showError(s: String?) {
    SkeletonDI.appCmp().dialogFactory.dismissLoading()
    this.toast(s)
  }

  /**
   * After a new review every path ends in finish. Five stars open the user card when hunterUser is
   * known; fewer stars list each gift with a count above 0 as name, "x", count, e.g. a count of 2
   * ends in "x2", and with no gift at all the activity just closes. Test actions open the router
   * page instead.
   */
  override fun showReview(reviewGift: ReviewOrderBean) {
    SkeletonDI.appCmp().dialogFactory.dismissLoading()
    this.toast("评价成功")
    if (ssv_score.getStar() == 5) {
      if (TestActionLauncher.isTestAction()) {
        SkeletonDI.appCmp().router.openPage(SkeletonDI.appCmp().appContext)
      } else {
        hunterUser?.let {
          SkeletonDI.appCmp().orderDialogManager.showUserCard(this, it, orderId, isFromIM, null)
        }
      }
    } else {
      if (TestActionLauncher.isTestAction()) {
        SkeletonDI.appCmp().router.openPage(SkeletonDI.appCmp().appContext)
      } else {
        if (reviewGift.gift?.bigGift != null || reviewGift.gift?.smallGift != null) {
          val list = ArrayList<String>()
          if (reviewGift.gift.bigGift != null && reviewGift.gift.bigGiftNumber > 0) {
            list.add("${reviewGift.gift.bigGift.giftName}x${reviewGift.gift.bigGiftNumber}")
          }
          if (reviewGift.gift.smallGift != null && reviewGift.gift.smallGiftNumber > 0) {
            list.add("${reviewGift.gift.smallGift.giftName}x${reviewGift.gift.smallGiftNumber}")
          }
          SkeletonDI.appCmp().orderDialogManager.showBatchGiftDialog(this, list, hunterUser, orderId, isFromIM)
        } else {
          finish()
          return
        }
      }
    }
    finish()
  }

  /**
   * Dismisses the loading dialog, confirms the change with a toast and closes the page.
   */
  override fun showEmpty() {
    SkeletonDI.appCmp().dialogFactory.dismissLoading()
    this.toast("修改成功")
    finish()
  }

  /**
   * Asks the user to bind a phone number, handing the button handling to BindPhoneDialogListener.
   */
  override fun showRetry() {
    val confirmDialogBuilder =
        ConfirmDialogBuilder().setMessage("评价订单需要绑定手机哦~").setPositiveText("去绑定").setCancelable(true)
    SkeletonDI.appCmp().dialogFactory.showConfirmDialog(this, confirmDialogBuilder, BindPhoneDialogListener())
  }

  private class BindPhoneDialogListener : DialogCallback2 {
    override fun onNegativeClick(dialogWrapper: DialogWrapper?) {}

    /**
     * The positive click does not open the bind page itself; it installs a right-button listener
     * that starts the bind-phone intent from the application context and then cancels the dialog.
     */
    override fun onPositiveClick(iBuilderDialog: DialogWrapper) {
      iBuilderDialog.setRightClickListener(BindPhoneClickListener(iBuilderDialog))
    }

    private class BindPhoneClickListener(private val dialog: DialogWrapper) : View.OnClickListener {
      override fun onClick(v: View?) {
        SkeletonDI.appCmp().appContext.startActivity(SkeletonDI.appCmp().router.createBindTelephoneIntent
        (SkeletonDI.appCmp().appContext))
        dialog.cancel()
      }
    }
  }

  /**
   * The update path rejects scores below 3 and shows no loading dialog. The new-review path shows
   * loading, submits, then follows the hunter when the box is checked and the score is at least 4;
   * the follow starts right after the request is sent, not after it returns.
   */
  override fun showContent() {
    val score = ssv_score.getStar()
    val techRating = rsbv_tech_rating.getStar()
    val attitudeRating = rsbv_attitude_rating.getStar()
    val respondRating = rsbv_respone_rating.getStar()
    val evaluateText = et_input_review.text.toString()
    val impressString = fl_tag.tagInfo

    if (evaluateStatus == 1) {
      if (score < 3) {
        this.toast("修改评价只能改为3分以上评价哦~")
        return
      }
      presenter.updateEvaluate(
          bid, orderId, evaluateId.toString(), score, techRating, attitudeRating, respondRating,
          impressString, evaluateText
      )
      return
    }

    SkeletonDI.appCmp().dialogFactory.showLoading(this, "评价中...")
    presenter.submitReview(
        bid, orderId, score, techRating, attitudeRating, respondRating, impressString,
        evaluateText
    )

    val isConcern = cb_check.isChecked
    if (isConcern && score >= 4) {
      followHunter()
    }
  }

  /**
   * Supplies the presenter from the order component for the lazy delegate.
   */
  private object PresenterProvider : () -> OrderReviewPresenter {
    override fun invoke(): OrderReviewPresenter = OrderComponentHolder.orderComponent.orderReviewPresenter()
  }

  companion object {
    /**
     * Serves as the log tag and as the preference key for the one-time hint.
     */
    private val TAG = "OrderReviewActivity"
    val tag get() = TAG
  }
}
