/*
 * Open base fragment whose lifecycle overrides only call through to BaseFragment; the onLoadStart,
 * onLoadEnd and onEventBind hooks do nothing until a subclass overrides them.
 */
package unnamed

import android.os.Bundle
import android.view.View

open class BaseVoiceDialogFragment : BaseFragment(){

    override fun onViewCreated(view : View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    open fun onLoadStart() {

    }

    open fun onLoadEnd() {

    }

    open fun onEventBind() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
