/*
 * Timer callback that hides the soft keyboard for the focused window of the task fragment's
 * activity. It ignores the tick and does nothing when there is no activity.
 */
package unnamed

import android.content.Context
import android.view.inputmethod.InputMethodManager

internal class HideKeyboardAction(private val task: ScheduleKeyboardHideTask) : (Long) -> Unit {
    override fun invoke(tick: Long) {
        val imm = task.fragment.hostContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (task.fragment.getActivity() != null)
            imm.hideSoftInputFromWindow(task.fragment.getActivity()?.window?.currentFocus?.windowToken, 0)
    }
}
