package unnamed

import android.view.View
import io.reactivex.rxkotlin.subscribeBy

internal class BlacklistClickListener(
    private val manager: BaseVoiceRoomManager,
    private val firstArg: String,
    private val secondArg: String,
    private val callback: (Int, String) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // firstArg and secondArg are passed to addVoiceRoomBlackList in constructor order; swapping them
        // changes the request.
        val dispose = manager.roomApi().addVoiceRoomBlackList(firstArg, secondArg).subscribeBy(
            BlacklistErrorHandler(manager, callback),
            onNext = BlacklistSuccessHandler(callback)
        )
        manager.addCancelable(DisposableWrapper(dispose))
    }
}
