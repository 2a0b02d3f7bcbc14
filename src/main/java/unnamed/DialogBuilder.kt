/*
 * Declares a chained builder for a dynamic popup. Each setter returns the builder, so calls can be
 * chained, and show() ends the chain.
 */
package unnamed

import android.content.Context
import com.privetix.skeleton.modules.dynamic.entity.SpreadUserEntity

/**
 * Description :动态弹出框
 */
interface DialogBuilder {
    fun setType(type: Int): DialogBuilder

    /**
     * Any of context, url, title and description may be null here.
     */
    fun setShareInfo(context: Context?, url: String?, title: String?,description: String?): DialogBuilder

    fun setSpreadUser(spreadUserEntity: SpreadUserEntity?):DialogBuilder

    fun setTitle(title: String): DialogBuilder

    fun setUrl(url: String): DialogBuilder

    fun setCancelable(cancelable: Boolean): DialogBuilder

    fun setContent(content: String): DialogBuilder

    fun setShowClose(showClose: Boolean): DialogBuilder

    fun setButtonText(buttonText: String): DialogBuilder

    fun setGravity(gravity: Int): DialogBuilder

    fun show()
}
