/*
 * Runs the third step of opening or editing a theme service, where the user picks price modes and
 * types a price for each before submitting. initViews turns the price limits of the entity from
 * the intent into ApplyPriceItemEntity rows, and PriceAdapter shows and edits those rows. Its
 * callback keeps the next button's selected state in step with them. Submitting checks the
 * network, double clicks and each minimum, writes the user prices into the entity and hands it to
 * the injected presenter. Back and the action bar's left button write prices into the entity too
 * and return it with RESULT_CANCELED.
 */
package com.privetix.usercenter.mine.show.ktview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.privetix.base.view.BaseActivity
import com.privetix.base.view.widget.ActionBarView
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.ApplyPriceItemEntity
import com.privetix.skeleton.modules.dynamic.entity.SystemThemeServiceItemEntity
import com.privetix.skeleton.modules.dynamic.entity.TYPE_MODE_PRICE_FREQUENCY
import com.privetix.skeleton.modules.dynamic.entity.TYPE_MODE_PRICE_ROUND
import com.privetix.skeleton.modules.dynamic.entity.TYPE_MODE_PRICE_TIME
import com.privetix.usercenter.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_open_theme_step_three.*

import unnamed.BaseRecyclerAdapter
import unnamed.ClickGuard
import unnamed.IntentBuilder
import unnamed.ThemeComponentHolder
import unnamed.ThemeServiceApplyPresenter
import unnamed.ToastUtils3
import unnamed.ToastView
import unnamed.ViewHolder
import unnamed.triggerOnClick

class OpenThemeStepThreeActivity : BaseActivity(), ToastView {
  /**
   * Filled once by initViews and handed to the adapter; read by hasSelectedPrice, finishWithPrices
   * and the submit handler.
   */
  private var priceItems: MutableList<ApplyPriceItemEntity> = mutableListOf()
  var handler = Handler()
  /**
   * Zero when the extra is absent, and a zero id makes the title say opening instead of editing.
   */
  private val themeServiceId by lazy {
    intent.getIntExtra(INTENT_KEY_THEME_ID, 0)
  }
  /**
   * The entity is declared non-null, so the intent must carry this extra or the first read fails
   * with a null check.
   */
  private val systemThemeServiceApply: SystemThemeServiceItemEntity by lazy {
    intent.getParcelableExtra<SystemThemeServiceItemEntity>(INTENT_STEP_THREE_DATA)
  }
  /**
   * Lazy, so it is first built in initViews after priceItems has been filled; both callbacks only
   * recompute the next button from the current rows.
   */
  private val adapter: PriceAdapter by lazy {
    PriceAdapter(this, priceItems, object : PriceAdapter.PriceAdapterCallBack {
      override fun onPriceChanged(position: Int, price: Int) {
        cb_next.isSelected = !hasSelectedPrice()
      }

      override fun onPriceItemClick(position: Int, priceItemEntity: ApplyPriceItemEntity?) {
        cb_next.isSelected = !hasSelectedPrice()
      }

    })
  }
  /**
   * lateinit and filled by injectStepThree in onCreate, so any use before injection throws
   * UninitializedPropertyAccessException.
   */
  @Inject lateinit var stepThreePresenter: ThemeServiceApplyPresenter
  companion object {
    val INTENT_STEP_THREE_DATA = "intent_step_three_data"
    val INTENT_KEY_THEME_ID = "intent_key_theme_id"

    /**
     * Builds the intent without starting it, putting the entity and the id under the two keys this
     * activity reads back lazily.
     */
    @JvmStatic
    fun start(context: Context, systemThemeServiceApply: SystemThemeServiceItemEntity,
              systemThemeServiceId: Int): Intent {
      return IntentBuilder.createIntent(context, OpenThemeStepThreeActivity::class.java,
              arrayOf(Pair(INTENT_STEP_THREE_DATA, systemThemeServiceApply),
                      Pair(INTENT_KEY_THEME_ID, systemThemeServiceId)))

    }
  }



  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection must come before attachView below, and setContentView must come before initViews
    // because the synthetic view references need the inflated layout.
    ThemeComponentHolder.buildActivityComponent(this).injectStepThree(this)
    setContentView(R.layout.activity_open_theme_step_three)
    stepThreePresenter.attachView(getPresenterManager(), this)
    initViews()
  }

  override fun initActionBarView() {

    val actionBarView = ActionBarView(this)

    // A zero id (or a missing extra) selects the opening title; any other id selects the editing
    // title.
    if (themeServiceId == 0) {
      actionBarView.setTitle("开通主题服务（3/3）")
    } else {
      actionBarView.setTitle("修改主题服务（3/3）")
    }
    actionBarView.setRightImage(R.drawable.icon_open_theme_big_example)
            .setRightClickListener {
              startActivity(IntentBuilder.createIntent(this@OpenThemeStepThreeActivity,
                      OpenThemeExampleActivity::class.java, arrayOf<Pair<String, Any?>>()))
            }
            .setLeftClickListener { finishWithPrices() }
    setActionBarCustomView(actionBarView)
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

    // Consuming the back key keeps the default handling from finishing without the result intent.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finishWithPrices()
      return true
    }
    return super.onKeyDown(keyCode, event)
  }


  /**
   * Copies every row's user price, selected or not, into the matching field of the entity and
   * returns the entity with RESULT_CANCELED. The caller gets the edits even though nothing was
   * submitted. Rows whose type matches none of the three constants are ignored.
   */
  private fun finishWithPrices() {
    for (priceItem in priceItems) {
      when (priceItem.priceType) {
        TYPE_MODE_PRICE_TIME -> {
          systemThemeServiceApply.themeServerHunterCategory?.applyPriceLimit?.userTimeModePriceFormat = priceItem.userModePriceFormat
        }
        TYPE_MODE_PRICE_ROUND -> {
          systemThemeServiceApply.themeServerHunterCategory?.applyPriceLimit?.userRoundModePriceFormat = priceItem.userModePriceFormat
        }
        TYPE_MODE_PRICE_FREQUENCY -> {
          systemThemeServiceApply.themeServerHunterCategory?.applyPriceLimit?.userFrequencyModePriceFormat = priceItem.userModePriceFormat
        }
      }
    }
    val intent = Intent()
    intent.putExtra(INTENT_STEP_THREE_DATA, systemThemeServiceApply)
    setResult(Activity.RESULT_CANCELED, intent)
    finish()
  }

  private fun initViews() {
    // 标题
    val color = ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_ff2741))
    val titleStr = SpannableStringBuilder()
    titleStr.append("*服务价格")
    // The span covers only index 0, so just the leading asterisk takes the colour.
    titleStr.setSpan(color, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    tv_price_title?.text = titleStr

    //价格列表
    val pricelimitEntity = systemThemeServiceApply.themeServerHunterCategory?.applyPriceLimit

    // Rows are added in the fixed order time, round, frequency, and only for modes whose price
    // format is set. For example, with only the time and frequency formats present the list holds
    // two rows, time first. The last argument starts a row as selected only when a saved user
    // price is non-zero, so 30 gives true and null or 0 gives false.
    if (pricelimitEntity != null && pricelimitEntity.timeModePriceFormat != null) {
      val priceItem = ApplyPriceItemEntity(pricelimitEntity.timeModePrice,
              pricelimitEntity.timeModePriceFormat,
              pricelimitEntity.userTimeModePriceFormat,
              TYPE_MODE_PRICE_TIME,
              hasUserPrice(pricelimitEntity.userTimeModePriceFormat))
      priceItems.add(priceItem)
    }
    if (pricelimitEntity != null && pricelimitEntity.roundModePriceFormat != null) {
      val priceItem = ApplyPriceItemEntity(pricelimitEntity.roundModePrice,
              pricelimitEntity.roundModePriceFormat,
              pricelimitEntity.userRoundModePriceFormat,
              TYPE_MODE_PRICE_ROUND,
              hasUserPrice(pricelimitEntity.userRoundModePriceFormat))
      priceItems.add(priceItem)
    }
    if (pricelimitEntity != null && pricelimitEntity.frequencyModePriceFormat != null) {
      val priceItem = ApplyPriceItemEntity(pricelimitEntity.frequencyModePrice,
              pricelimitEntity.frequencyModePriceFormat,
              pricelimitEntity.userFrequencyModePriceFormat,
              TYPE_MODE_PRICE_FREQUENCY,
              hasUserPrice(pricelimitEntity.userFrequencyModePriceFormat))
      priceItems.add(priceItem)
    }

    val layoutManager = LinearLayoutManager(this)
    layoutManager.orientation = LinearLayoutManager.VERTICAL
    rv_price.layoutManager = layoutManager
    rv_price.adapter = adapter
    (rv_price.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

    // 下一步
    cb_next.isSelected = !hasSelectedPrice()
    cb_next.triggerOnClick {
      val networkManager = NetworkManager.getInstance()
      // The network check runs before the double-click guard, so an offline tap only shows the
      // toast.
      if (!networkManager.isNetworkAvailable()) {
        ToastUtils3.toast(this@OpenThemeStepThreeActivity, "当前没有网络，无法提交审核")
        return@triggerOnClick
      }

      if (ClickGuard.isFastDoubleClick()) return@triggerOnClick
      //提交服务申请
      for (priceItem in priceItems) {
        if (priceItem.priceSelect) {
          // A selected row whose price is 0 is neither checked nor written, so the entity keeps
          // whatever value it had for that mode.
          if (priceItem.userModePriceFormat != null && priceItem.userModePriceFormat == 0) {
            continue
          }
          // A missing price counts as 0, and so does a missing minimum. For example, with a
          // minimum of 10, a selected price of 8 stops the submit. Rows handled before the failing
          // one have already been written into the entity.
          if ((priceItem.userModePriceFormat ?: 0) < priceItem.modePriceFormat ?: 0) {
            ToastUtils3.toast(this@OpenThemeStepThreeActivity,
                    "定价不能低于${priceItem.modePriceFormat}元哦")
            return@triggerOnClick
          }
          when (priceItem.priceType) {
            1 -> {
              systemThemeServiceApply.themeServerHunterCategory?.applyPriceLimit?.userTimeModePriceFormat =
                      priceItem.userModePriceFormat
            }
            2 -> {
              systemThemeServiceApply.themeServerHunterCategory?.applyPriceLimit?.userRoundModePriceFormat =
                      priceItem.userModePriceFormat
            }
            3 -> {
              systemThemeServiceApply.themeServerHunterCategory?.applyPriceLimit?.userFrequencyModePriceFormat =
                      priceItem.userModePriceFormat
            }
          }

        } else {
          // A deselected mode carries no price.
          when (priceItem.priceType) {
            TYPE_MODE_PRICE_TIME -> {
              systemThemeServiceApply.themeServerHunterCategory?.applyPriceLimit?.userTimeModePriceFormat = null
            }
            TYPE_MODE_PRICE_ROUND -> {
              systemThemeServiceApply.themeServerHunterCategory?.applyPriceLimit?.userRoundModePriceFormat = null
            }
            TYPE_MODE_PRICE_FREQUENCY -> {
              systemThemeServiceApply.themeServerHunterCategory?.applyPriceLimit?.userFrequencyModePriceFormat = null
            }
          }
        }
      }
      // Reached only when every selected row passed the minimum check.
      stepThreePresenter.applyThemeService(themeServiceId, systemThemeServiceApply)
    }
  }

  /**
   * Null and 0 both mean no price was entered.
   */
  fun hasUserPrice(price: Int?): Boolean {
    return price != null && price != 0
  }

  /**
   * True if any selected row has a price that is null or non-zero; a selected row holding 0 does
   * not count.
   */
  private fun hasSelectedPrice(): Boolean {
    var hasSelectedPrice = false
    for (priceItem in priceItems) {
      if (priceItem.priceSelect) {
        if (priceItem.userModePriceFormat != null && priceItem.userModePriceFormat == 0) {
          continue
        }
        hasSelectedPrice = true
      }
    }
    return hasSelectedPrice
  }

  /**
   * Starts the final step with the theme id, then finishes this screen with RESULT_OK.
   */
  override fun clear() {
    startActivity(IntentBuilder.createIntent(this@OpenThemeStepThreeActivity,
            OpenThemeFinalStepActivity::class.java, arrayOf(Pair(INTENT_KEY_THEME_ID, themeServiceId))))
    setResult(Activity.RESULT_OK)
    finish()
  }

  override fun showToast(message: String?) {
    // Appending an empty string turns a null message into the text null.
    ToastUtils3.toast(this, message + "")
  }


  class PriceAdapter(context: Context, data: MutableList<ApplyPriceItemEntity>,
                     var priceAdapterCallBack: PriceAdapter.PriceAdapterCallBack) : BaseRecyclerAdapter<ApplyPriceItemEntity>(context,
          R.layout.layout_open_theme_price_item, data) {

    /**
     * Rebinds one row from its entity and wires the title click and a fresh TextWatcher. Both
     * handlers change the entity directly, call notifyItemChanged and report to the callback.
     */
    override fun convert(holder: ViewHolder?, priceItemEntity: ApplyPriceItemEntity?,
                         position: Int) {
      val etPrice = holder?.getView<EditText>(R.id.et_price)    //输入框
      val priceTypeTitle = holder?.getView<TextView>(R.id.tv_price_title)    //"按时",按局",按次"标题
      val tvUnit = holder?.getView<TextView>(R.id.tv_unit)    //输入框后面的"元"
      val tvInputText = holder?.getView<TextView>(R.id.tv_input_text)    //输入框实际文字大小
      val priceSelectView = holder?.getView<View>(R.id.v_price_select)
      val priceRemindView = holder?.getView<TextView>(R.id.tv_price_remind)

      // The watcher from the previous bind is kept in the tag. Removing it before setText below
      // stops that text from being written into the entity this holder last showed, and stops
      // watchers from piling up.
      if (etPrice != null && etPrice.tag != null) {
        etPrice.removeTextChangedListener(etPrice.tag as TextWatcher)
      }
      var priceTypeTitleStr = ""  //"按时","按局","按次"
      when (priceItemEntity?.priceType) {
        1 -> {
          priceTypeTitleStr = "按时"
          etPrice?.hint = "每次服务至少是整数时长"
        }
        2 -> {
          priceTypeTitleStr = "按局"
          etPrice?.hint = "要求每次服务至少一局以上"
        }
        3 -> {
          priceTypeTitleStr = "按次"
          etPrice?.hint = "按服务次数进行收费的哦"
        }
      }
      val userModePriceFormat = priceItemEntity?.userModePriceFormat
      // The unit is hidden while the saved price is null or 0.
      tvUnit?.visibility = if (userModePriceFormat == null || userModePriceFormat == 0)
        View.GONE
      else
        View.VISIBLE

      priceRemindView?.text = "定价不能低于${priceItemEntity?.modePriceFormat}元哦"
      val userModePrice = userModePriceFormat ?: 0
      val modePriceFormat = priceItemEntity?.modePriceFormat ?: 0
      // The reminder shows only for a selected row with a positive price under the minimum. For
      // example, minimum 10 and price 5 shows it, while price 0 does not. INVISIBLE keeps the row
      // height steady.
      if (userModePrice > 0 && priceItemEntity != null && priceItemEntity.priceSelect && userModePrice < modePriceFormat) {
        priceRemindView?.visibility = View.VISIBLE
      } else {
        priceRemindView?.visibility = View.INVISIBLE
      }
      priceSelectView?.isSelected = priceItemEntity?.priceSelect ?: false
      etPrice?.isSelected = priceItemEntity?.priceSelect ?: false
      holder?.setText(R.id.tv_price_title, priceTypeTitleStr)
      val userModePriceFormatStr = userModePriceFormat?.toString() ?: ""

      // A stored 0 is shown as an empty box so the hint appears.
      if (userModePriceFormatStr == "0") {
        etPrice?.setText("")
        tvInputText?.text = ""
      } else {
        etPrice?.setText(userModePriceFormatStr)
        tvInputText?.text = userModePriceFormatStr
      }
      if (etPrice != null) {
        // Moves the cursor to the end, since setText would otherwise leave it at the start while
        // the user types.
        etPrice.setSelection(etPrice.text.length)
      }
      tvInputText?.requestLayout()

      if (priceTypeTitle != null) {
        priceTypeTitle.triggerOnClick {
          // A selected row with a null or non-zero price becomes deselected. An unselected row
          // with a non-zero price becomes selected. Any other row is left as it is, for example a
          // selected row holding 0 or an unselected row with no price.
          if ((priceItemEntity?.userModePriceFormat == null || priceItemEntity.userModePriceFormat != 0) && priceItemEntity != null && priceItemEntity.priceSelect) {
            priceItemEntity.priceSelect = false
          } else if (priceItemEntity?.userModePriceFormat != null && priceItemEntity.userModePriceFormat != 0) {
            if (priceItemEntity != null && !priceItemEntity.priceSelect) {
              priceItemEntity.priceSelect = true
            }
          }
          notifyItemChanged(position)
          priceAdapterCallBack.onPriceItemClick(position, priceItemEntity)
        }
      }
      val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
          tvInputText?.text = s
          val priceStr = tvInputText?.text?.toString()
          // String.toInt throws NumberFormatException for text that is not a valid Int; empty text
          // becomes 0.
          val priceInt = if (!TextUtils.isEmpty(priceStr)) priceStr?.toInt() ?: 0 else 0
          priceItemEntity?.userModePriceFormat = priceInt
          // Typing a positive price selects the row and clearing it to 0 deselects it, so the
          // title click and the box stay consistent.
          if (priceInt > 0) {
            if (priceItemEntity == null || !priceItemEntity.priceSelect) {
              priceItemEntity?.priceSelect = true
            }
          } else if (priceInt == 0) {
            if (priceItemEntity != null && priceItemEntity.priceSelect) {
              priceItemEntity.priceSelect = false
            }
          }

          if ((s?.length ?: 0) > 0) {
            tvUnit?.visibility = View.VISIBLE
          } else {
            tvUnit?.visibility = View.GONE
          }
          if ((s?.length ?: 0) > 0 && priceItemEntity != null && priceItemEntity.priceSelect && priceInt < priceItemEntity.modePriceFormat ?: 0) {
            priceRemindView?.visibility = View.VISIBLE
          } else {
            priceRemindView?.visibility = View.INVISIBLE
          }
          tvInputText?.requestLayout()
          // The rebind this triggers first removes this watcher through the tag, so its setText
          // does not call back into afterTextChanged.
          notifyItemChanged(position)
          priceAdapterCallBack.onPriceChanged(position, priceInt)
        }

      }
      etPrice?.addTextChangedListener(textWatcher)
      // Stored so the next bind of this holder can find and remove it.
      etPrice?.tag = textWatcher


    }


    /**
     * Both events are sent after the row's entity has been updated, so a listener reading the list
     * sees the new state.
     */
    interface PriceAdapterCallBack {
      fun onPriceChanged(position: Int, price: Int)
      fun onPriceItemClick(position: Int, priceItemEntity: ApplyPriceItemEntity?)
    }
  }
}
