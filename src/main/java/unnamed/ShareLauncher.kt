package unnamed

import android.content.Context

/**
 * Both launch methods take a non-null title and url. The image variant adds imgUrl.
 */
interface ShareLauncher {
    fun release()
    fun launchShare(container: Context,title:String,url:String)
    fun launchShareWithImage(container: Context,title:String,url:String,imgUrl:String)
    fun showToast(message: String)
}
