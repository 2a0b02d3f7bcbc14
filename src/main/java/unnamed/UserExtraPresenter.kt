/*
 * Loads the user's extra info over HTTP and keeps one flag, sendGiftPrompt, which it also exposes
 * as its IntCounter value. reset starts the request; the string reply is mapped to a bean by
 * UserExtraJsonMapper and the flag is set when it arrives, while failures go to
 * UserExtraErrorLogger. Because the request is asynchronous, count still returns the earlier value
 * until the reply arrives.
 */
package unnamed

import android.content.Context

import com.privetix.skeleton.modules.dynamic.entity.UserExtraBean

import io.reactivex.BackpressureStrategy
import io.reactivex.functions.Consumer

class UserExtraPresenter(context: Context, httpClient: HttpClient3) : BaseApi(context, httpClient), IntCounter {

    /**
     * Starts at 0 and stays unchanged if the request fails.
     */
    var sendGiftPrompt: Int = 0

    override fun reset() {
        get("http://api.service.example/api/home/get_user_ext_info", NetClient.getCommonParams())
            .map(UserExtraJsonMapper)
            .toFlowable(BackpressureStrategy.BUFFER)
            .subscribe(object : Consumer<UserExtraBean> {
                override fun accept(bean: UserExtraBean) {
                    Logger2.info(
                            "jdoe",
                            "RenviLinSwitchManager.getAllSwitch getUserExtraInfo success ${SkeletonDI.appCmp()
                                .getGson()
                                .toJson(bean)}"
                    )
                    val userExt = bean.getUserExt()
                    // A reply with no user ext object sets the flag to 0.
                    sendGiftPrompt = if (userExt != null) userExt.isSendGiftPrompt() else 0
                }
            }, UserExtraErrorLogger)
    }

    /**
     * The counter is the same field as sendGiftPrompt, so add overwrites the loaded value.
     */
    override val count: Int
        get() = sendGiftPrompt

    override fun add(value: Int) {
        sendGiftPrompt = value
    }
}
