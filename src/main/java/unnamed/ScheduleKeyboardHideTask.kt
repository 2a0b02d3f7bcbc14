/*
 * Hides the soft keyboard after a 100 ms delay. Each invocation starts a one-shot RxJava timer,
 * and its single tick runs HideKeyboardAction with this task's fragment.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * 隐藏键盘任务
 */
internal class ScheduleKeyboardHideTask(val fragment: BaseVoiceRoomFragment) : () -> Unit {
    fun scheduleHideKeyboard() {
        Flowable.timer(
            100L,
            TimeUnit.MILLISECONDS
        ).subscribeBy(onNext = HideKeyboardAction(this))
    }

    override fun invoke() =
        scheduleHideKeyboard()


}
