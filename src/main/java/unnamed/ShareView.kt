/*
 * Share screen contract that shows share content or an error message.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity

interface ShareView : BaseView {
    fun showShareContent(shareEntity: BaseShareEntity)
    fun showError(msg: String)
}
