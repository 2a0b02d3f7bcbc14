/*
 * Lets the user edit and save an auto-reply text. onCreate starts two independent repository
 * requests. One checks the audit state and sets the `auditing` flag, the banner and whether the
 * field is editable. The other fills the field with the current text. Each audit outcome rebuilds
 * the action bar, whose save button reads `auditing` on every click. Saving checks for empty text,
 * asks for confirmation in a dialog, then sends the content and closes the screen on success.
 */
package com.privetix.usercenter.mine.show.activity

import io.reactivex.android.schedulers.AndroidSchedulers
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.privetix.base.view.BaseActivity
import com.privetix.usercenter.R

import unnamed.CommonDialogBuilder
import unnamed.SkeletonDI
import unnamed.SoftKeyboardUtils
import unnamed.UserCenterRepository2
import io.reactivex.rxkotlin.subscribeBy

class ZoneHunterSetAutoReplyContentActivity : BaseActivity() {
  /**
   * Only the audit-check callbacks change this flag; refreshActionBar reads it for the save
   * button's color and to decide whether a click proceeds.
   */
  private var auditing: Boolean = false  // 是否正在审核中
  private val repository: UserCenterRepository2 = UserCenterRepository2(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpClient)

  override fun getActionBarTitle(): String {
    return "自动回复内容"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_zone_hunter_set_auto_reply_content)
    bindContentLengthWatcher()

    // 检测回复内容是否在审核中
    repository.checkAutoReplyAudit()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(onError = { t ->
          t.printStackTrace()
          findViewById<FrameLayout>(R.id.fl_auditing_tips).setVisibility(View.GONE)
          findViewById<EditText>(R.id.et_reply_content).setEnabled(true)
          auditing = false
          SoftKeyboardUtils.showKeyboardForEditText(findViewById<EditText>(R.id.et_reply_content))
          refreshActionBar()
        }, onNext = {
          if (it == null || it != 0) {
            // Only a result of exactly 0 counts as under audit; null or any other value, for
            // example 1, unlocks the editor the same way the error path does.
            findViewById<FrameLayout>(R.id.fl_auditing_tips).setVisibility(View.GONE)
            findViewById<EditText>(R.id.et_reply_content).setEnabled(true)
            SoftKeyboardUtils.showKeyboardForEditText(findViewById<EditText>(R.id.et_reply_content))
            auditing = false
          } else {
            // The locked branch requests no keyboard, since the field is disabled.
            findViewById<FrameLayout>(R.id.fl_auditing_tips).setVisibility(View.VISIBLE)
            findViewById<EditText>(R.id.et_reply_content).setEnabled(false)
            auditing = true
          }
          refreshActionBar()
        })

    // 获取自动回复内容
    repository.hunterAutoReplyContent
        .subscribeBy(onError = { t ->
          t.printStackTrace()
        }, onNext = { text ->
          findViewById<EditText>(R.id.et_reply_content).setText(text)
          findViewById<EditText>(R.id.et_reply_content).setSelection(text.length)
        })
  }

  /**
   * 绑定输入长度监听
   */
  private fun bindContentLengthWatcher() {
    // The counter also updates when the fetched text is set into the field, so it reflects loaded
    // content too; for example "hello" shows "5/100".
    findViewById<EditText>(R.id.et_reply_content).addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        val length = s?.toString()?.length
        findViewById<TextView>(R.id.tv_content_length).setText("$length/100")
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

    })
  }

  /**
   * 刷新ActionBar
   */
  private fun refreshActionBar() {
    // Runs only after the audit check answers, so the save button appears only then. Every call
    // installs a fresh listener that reads `auditing` when clicked.
    getActionBarView()
        .setRightText("保存")
        .setRightTextColor(resources.getColor(if (auditing) R.color.c_333333 else R.color.c_4a90e2))
        .setRightClickListener(View.OnClickListener {
          // While under audit the button is grey (c_333333) and clicks do nothing; otherwise it is
          // blue (c_4a90e2).
          if (auditing) return@OnClickListener
          val content = findViewById<EditText>(R.id.et_reply_content).text.toString()
          // Only a zero-length string is rejected; whitespace-only text passes.
          if (content.isEmpty()) {
            SkeletonDI.appCmp().toast().show("不能保存空自动回复")
            return@OnClickListener
          }

          // Nothing is sent until the user taps the dialog's right button; the subtitle tells them
          // the text needs audit.
          val dialogBuilder = CommonDialogBuilder()
              .setLeftText("取消")
              .setRightText("确定")
              .setSubTitle(resources.getString(R.string.auto_reply_need_audit))
              .setRightListener(View.OnClickListener { _ ->
                repository.setHunterAutoReplyContent(content)
                    .subscribeBy(onError = { it ->
                      it.printStackTrace()
                      SkeletonDI.appCmp().toast().show(it.localizedMessage)
                    }, onNext = { ret ->
                      if (ret.code == 0) {
                        // The screen closes only when the response code is 0; any other code shows
                        // the server message and keeps the editor open.
                        SkeletonDI.appCmp().toast().show("保存成功")
                        finish()
                      } else {
                        SkeletonDI.appCmp().toast().show(ret.msg)
                      }
                    })
              })
          SkeletonDI.appCmp().dialogManager().showDialog(supportFragmentManager, dialogBuilder)
        })
  }
}
