/*
 * Runs one star presale lottery screen. It reads a LotteryEntity from the intent and starts either
 * a countdown or polling in StarPresaleAwardPresenter, depending on lotteryMode. The presenter
 * reports back through the LotteryListView callbacks. showLotteryResult starts a new round,
 * dismissLoading marks the current group as done and turns the bottom button into a "draw another
 * group" action, and showEmpty resumes polling. The lotteryFinished flag decides whether leaving
 * by the back key or the action bar asks for confirmation first, and setResult tells the caller
 * how far the lottery got.
 */
package com.privetix.hunter.starpresale.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View

import com.privetix.base.view.BaseActivity
import com.privetix.hunter.starpresale.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.starpresale.entity.LotteryEntity
import com.luck.picture.lib.tools.DoubleUtils

import kotlinx.android.synthetic.main.activity_star_presale_award.*

import unnamed.MultiItemTypeAdapter
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.RecyclerDividerDecoration
import unnamed.ListUtils
import unnamed.LotteryListView
import unnamed.LuckyUserItemBinder
import unnamed.SkeletonDI
import unnamed.StarPresaleAwardPresenter
import unnamed.ToastUtils3

class StarPresaleAwardActivity : BaseActivity(), LotteryListView {

  /**
   * dismissLoading sets this to true and showLotteryResult sets it to false. While it is false,
   * confirmExit shows a confirmation dialog instead of closing.
   */
  private var lotteryFinished: Boolean = false

  companion object {
    const val RESULT_LOTTERY_OVER = 121
    const val RESULT_GROUP_FINISHED = 129
    const val RESULT_CODE_RUNNING = 120

    /**
     * Stores the lottery as a parcelable extra under "lottery", which is the key onCreate reads
     * back.
     */
    fun createIntent(context: Context, lottery: LotteryEntity): Intent {
      val intent = Intent(context, StarPresaleAwardActivity::class.java)
      intent.putExtra("lottery", lottery)
      return intent
    }
  }

  private var lotteryEntity: LotteryEntity? = null

  private val presenter: StarPresaleAwardPresenter by lazy { StarPresaleAwardPresenter() }
  /**
   * Starts with an empty list and a single LuckyUserItemBinder delegate. showUserList replaces its
   * data wholesale.
   */
  private val adapter by lazy {
    var luckyAdapter = MultiItemTypeAdapter<BaseUserInfo>(this, ListUtils.emptyList<BaseUserInfo>())
    luckyAdapter.addItemViewDelegate(LuckyUserItemBinder())
    luckyAdapter
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_star_presale_award)
    // This is null if the extra is absent, so later code uses safe calls that fall back to 0 or
    // "".
    lotteryEntity = intent.getParcelableExtra("lottery")
    initViews()
    // The view is attached before the countdown or polling starts, because both report through
    // this activity's callbacks.
    presenter.attachView(presenterManager, this)

    presenter.lotteryEntity = lotteryEntity
    // Only "timeLimit" counts down from lotteryDuration. Every other mode, including a null
    // entity, polls instead.
    if (lotteryEntity?.lotteryMode == "timeLimit") {
      presenter.starTimeDown(lotteryEntity?.lotteryDuration)
    } else {
      presenter.startPolling()
    }
  }

  override fun getActionBarTitle(): String {
    return "抽奖"
  }

  @SuppressLint("SetTextI18n")
  private fun initViews() {
    actionBarView.setRightText("抽中名单").setRightClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        SkeletonDI.appCmp().starPresaleModule.openLotteryList(this@StarPresaleAwardActivity, lotteryEntity?.starActivityId ?: 0)
      }
    })
    rv_winning_user.layoutManager = LinearLayoutManager(this)
    rv_winning_user.adapter = adapter

    // Draws a light gray divider between winner rows.
    rv_winning_user?.addItemDecoration(RecyclerDividerDecoration(2, Color.parseColor("#FFF5F5F5")))

    tv_over_lottery.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        // Ignores rapid repeat taps so that one burst of taps sends finishLottery only once.
        if (DoubleUtils.isFastDoubleClick()) {
          return
        }
        presenter.finishLottery()
      }
    })

    if (lotteryEntity?.lotteryMode == "timeLimit") {
      ll_time_area.visibility = View.VISIBLE
      // For example, a duration of 30 and a luckydogNum of 5 give "限时抽，30秒后抽5人". A mode that is
      // neither of the two leaves the rule text unchanged.
      tv_lottery_rule.text = "规则：限时抽，${lotteryEntity?.lotteryDuration ?: 0}秒后抽${lotteryEntity?.luckydogNum ?: 0}人。抽中用户如下："
    } else if (lotteryEntity?.lotteryMode == "quicklyMode") {
      tv_lottery_rule.text = "规则：拼手速，抽${lotteryEntity?.luckydogNum ?: 0}人。抽中用户如下："
    }
    actionBarView.setLeftClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        confirmExit()
      }
    })
  }

  override fun showUserList(luckyGuy: List<BaseUserInfo>) {
    // The intro text shows only when there are no winners. The "再抽一组" click passes an empty list
    // here to clear the previous group.
    if (luckyGuy.isNotEmpty()) {
      tv_lottery_intro.visibility = View.GONE
    } else {
      tv_lottery_intro.visibility = View.VISIBLE
    }
    adapter.setData(luckyGuy)
    adapter.notifyDataSetChanged()
  }

  override fun updateCount(count: Int) {
    time_down_view.setTime(count)
  }

  override fun showEmpty() {
    // Hides the over label, resumes polling, and then calls dismissLoading. That marks the group
    // finished and sets RESULT_GROUP_FINISHED.
    tv_lottery_over.visibility = View.GONE
    presenter.startPolling()
    dismissLoading()
  }

  override fun showLotteryResult(lotteryEntity: LotteryEntity) {
    // Resets the screen for a new round. The button goes back to finishLottery, the flag is
    // cleared, and the entity is replaced in both the activity and the presenter. The countdown or
    // polling is then chosen by mode, the same way onCreate does it.
    setResult(RESULT_LOTTERY_OVER)
    tv_over_lottery.text = "提前结束"
    tv_over_lottery.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        if (DoubleUtils.isFastDoubleClick()) {
          return
        }
        presenter.finishLottery()
      }
    })
    lotteryFinished = false
    this.lotteryEntity = lotteryEntity
    presenter.lotteryEntity = this.lotteryEntity
    if (this.lotteryEntity?.lotteryMode == "timeLimit") {
      presenter.starTimeDown(this.lotteryEntity?.lotteryDuration)
      ll_time_area.visibility = View.VISIBLE
      tv_lottery_rule.text = "规则：限时抽，${this.lotteryEntity?.lotteryDuration ?: 0}秒后抽${this.lotteryEntity?.luckydogNum?: 0}人。抽中用户如下："
    } else if (this.lotteryEntity?.lotteryMode == "quicklyMode") {
      presenter.startPolling()
      tv_lottery_rule.text = "规则：拼手速，抽${this.lotteryEntity?.luckydogNum ?: 0}人。抽中用户如下："
    }
    tv_lottery_ing.text = "正在抽选参与名额"

  }

  /**
   * Rewires the button so it clears the winners and asks the presenter for another group. It
   * reuses the current entity's fields, with 0 or "" when they are missing.
   */
  override fun dismissLoading() {
    lotteryFinished = true
    tv_over_lottery.text = "再抽一组"
    tv_over_lottery.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        if (DoubleUtils.isFastDoubleClick()) {
          return
        }
        showUserList(ListUtils.emptyList<BaseUserInfo>())
        presenter.addLottery(lotteryEntity?.starActivityId ?: 0,
            lotteryEntity?.lotteryMode ?: "",
            lotteryEntity?.luckydogNum ?: 0,
            lotteryEntity?.lotteryDuration ?: 0)
      }
    })
    tv_lottery_ing.text = "本组名额抽选已完成"
    // This replaces any earlier RESULT_LOTTERY_OVER, since the last setResult before finish is the
    // one the caller receives.
    setResult(RESULT_GROUP_FINISHED)
  }

  /**
   * Shows or hides the shared loading dialog from the app-wide dialog manager.
   */
  override fun setRefreshing(refreshing: Boolean) {
    if (refreshing) {
      SkeletonDI.appCmp().dialogManager().showLoading(this)
    } else {
      SkeletonDI.appCmp().dialogManager().hideLoading()
    }
  }

  override fun showToast(msg: String) {
    ToastUtils3.show(this, msg)
  }

  fun confirmExit() {
    // Leaving before the group finishes needs the dialog's right button, which calls finish. Once
    // the group is finished, the screen closes at once.
    if (!lotteryFinished) {
      SkeletonDI.appCmp()
          .dialogManager()
          .showConfirmDialog(this, ConfirmDialogBuilder()
              .setContent("退出后可能看不到抽奖结果哦,确定要退出？")
              .setLeftText("我再想想")
              .setRightText("退出"))
          .setOnRightClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
              finish()
            }
          })
    } else {
      finish()
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    // The back key is consumed so that it always goes through confirmExit. Other keys keep their
    // default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      confirmExit()
      return true
    }
    return super.onKeyDown(keyCode, event)
  }
}
