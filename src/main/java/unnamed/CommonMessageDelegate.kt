/*
 * Supplies the common-message layout to a delegate-based list. isForViewType answers false for
 * every message and position, and convert leaves the holder untouched.
 */
package unnamed

import android.content.Context

import com.privetix.hunter.voicerecptionhall.R
import com.hh.core.entity.info.MessageInfo

class CommonMessageDelegate(val context: Context, val callback: SelectionCallback) : ItemViewDelegate<MessageInfo> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.voicehall_item_common_message
    }

    override fun isForViewType(info: MessageInfo?, position: Int): Boolean {
        return false
    }

    override fun convert(holder: ViewHolder?, info: MessageInfo?, position: Int) {
    }
}
