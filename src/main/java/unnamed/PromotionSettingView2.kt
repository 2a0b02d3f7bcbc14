/*
 * View contract for promotion settings: a message, a state with an old-setting flag and an Int
 * type, and four Boolean switches.
 */
package unnamed

interface PromotionSettingView2 : BaseView {
    fun showSettingMessage(error: String)
    fun updateSettingState(isUseOld: Boolean, settingType: Int)
    fun setAutoRenew(isEnable: Boolean)
    fun setNotifyEnabled(enable: Boolean)
    fun setPushEnabled(enable: Boolean)
    fun setVisible(visible: Boolean)

}
