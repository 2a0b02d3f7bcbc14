/*
 * Callback for a tap on a sign-in reward item, with its adapter position.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.signin.entity.SignInEntity

/**
 * Desc: 签到item点击事件回调
 */
interface OnAwardClickListener {
    fun onAwardClick(entity: SignInEntity,position: Int)
}
