/*
 * createDialog builds a ProgressDialogView from tips and a user; dismiss takes only a Context.
 */
package unnamed

import android.content.Context
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

interface MatchesDialogView {
    fun createDialog(tips: String, user: BaseUserInfo): ProgressDialogView
    fun dismiss(context: Context)
}
