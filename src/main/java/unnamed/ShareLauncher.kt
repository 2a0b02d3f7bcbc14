package unnamed

import android.content.Context

/**
 * Both launch methods take a non-null bid and nickname. The image variant adds imgUrl.
 */
interface ShareLauncher {
    fun release()
    fun openChat(context: Context,bid:String,nickname:String)
    fun openChatWithAvatar(context: Context,bid:String,nickname:String,imgUrl:String)
    fun showToast(bid: String)
}
