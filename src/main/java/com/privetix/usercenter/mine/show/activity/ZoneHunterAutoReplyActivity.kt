/*
 * Shows and edits the hunter's auto-reply switch, kept as 1 or 0 in the shared userStateHolder
 * hunter record. onCreate sets the layout, subscribes to the server's switch value and then runs
 * initView, which first fills the switch from the cached record. When the fetched value arrives,
 * it overwrites both the cache and the switch. Each user toggle sends the new value through the
 * repository and writes the cache only on a response with code 0; on an error or a non-zero code
 * it shows a toast and puts the switch back to its previous position.
 */
package com.privetix.usercenter.mine.show.activity

import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import com.privetix.base.view.BaseActivity
import com.privetix.usercenter.R
import kotlinx.android.synthetic.main.activity_zone_hunter_auto_reply.*
import unnamed.ApiResponse
import unnamed.Logger2
import unnamed.RxUtils
import unnamed.SkeletonDI
import unnamed.UserCenterRepository2

class ZoneHunterAutoReplyActivity : BaseActivity() {

    /**
     * Built once per activity from the shared app context and HTTP client; it serves both the
     * initial read and every toggle request.
     */
    val repository =
            UserCenterRepository2(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpClient)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zone_hunter_auto_reply)
        // A boolean true is stored as autoReply 1 and false as 0, so the cache and the switch
        // agree with the server's value.
        RxUtils.subscribe(
                repository.hunterAutoReplySwitch,
                onError = {
                    SkeletonDI.appCmp().toaster.showToast(it.localizedMessage)
                    it.printStackTrace()
                },
                onNext = {
                    SkeletonDI.appCmp().userStateHolder.hunterInfo.hunter.autoReply = if (it) 1 else 0
                    btn_switch_auto_reply.updateChecked(it, false)
                }
        )
        initView()
    }

    override fun getActionBarTitle(): String {
        return "自动回复"
    }

    private fun initView() {
        actionBarView.setMenuVisible(false)
        // Only the value 1 counts as on, so any other cached value shows the switch off.
        if (SkeletonDI.appCmp().userStateHolder.hunterInfo.hunter.autoReply == 1) {
            btn_switch_auto_reply.updateChecked(true, false)
        } else {
            btn_switch_auto_reply.updateChecked(false, false)
        }
        // The listener is attached only after the initial state has been set.
        btn_switch_auto_reply.setOnCheckedChangeListener(CheckedChangeListener())
        rl_set_auto_reply_content.setOnClickListener {
            val intent = Intent(this, ZoneHunterSetAutoReplyContentActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Turning the switch off is always sent to the server, but turning it on is sent only when
     * showStatus is 0.
     */
    private inner class CheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            Logger2.info("devuser", "ZoneHunterAutoReplyActivity.initView called isChecked == $isChecked")
            if (isChecked) {
                // Enabling is only allowed while the hunter is not taking orders
                if (SkeletonDI.appCmp().userStateHolder.hunterInfo.hunter.showStatus == 0) {
                    // The cached autoReply changes only on code 0, so a failed request leaves the
                    // cache at its earlier value.
                    RxUtils.subscribe(
                            repository.setHunterAutoReplySwitch(1),
                            onError = {
                                SkeletonDI.appCmp().toaster.showToast(it.localizedMessage)
                                btn_switch_auto_reply.updateChecked(false, false)
                            },
                            onNext = {
                                if (it.code == 0) {
                                    Logger2.info("devuser", "ZoneHunterAutoReplyActivity.initView 设置成功")
                                    SkeletonDI.appCmp().userStateHolder.hunterInfo.hunter.autoReply = 1
                                } else {
                                    SkeletonDI.appCmp().toaster.showToast(it.message)
                                    btn_switch_auto_reply.updateChecked(false, false)
                                }
                            }
                    )
                } else {
                    // The switch is returned to off here and no request is sent.
                    SkeletonDI.appCmp().toaster.showToast("该功能仅支持暂不接单状态时使用")
                    btn_switch_auto_reply.updateChecked(false, false)
                }
            } else {
                // On failure the switch goes back to on, because the user's previous state was
                // enabled.
                RxUtils.subscribe(
                        repository.setHunterAutoReplySwitch(0),
                        onError = {
                            SkeletonDI.appCmp().toaster.showToast(it.localizedMessage)
                            btn_switch_auto_reply.updateChecked(true, false)
                        },
                        onNext = {
                            if (it.code == 0) {
                                Logger2.info("devuser", "ZoneHunterAutoReplyActivity.initView 设置成功")
                                SkeletonDI.appCmp().userStateHolder.hunterInfo.hunter.autoReply = 0
                            } else {
                                SkeletonDI.appCmp().toaster.showToast(it.message)
                                btn_switch_auto_reply.updateChecked(true, false)
                            }
                        }
                )
            }
        }
    }
}
