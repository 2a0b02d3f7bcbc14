package com.privetix.medialibrary.picture.view.activity

import android.view.MotionEvent
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia
import com.privetix.ui.keyboard.PublishEditText
import com.renbelia.android.core.job.func.FuncTrace
import unnamed.AudioClickListener
import unnamed.EventReporter
import unnamed.SoftKeyboardUtils

class DynamicPublishActivity : BaseActivity()  {

    object DisallowInterceptTouchListener : View.OnTouchListener {

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Keeps ancestors such as a scrolling parent from taking over this gesture; returning
            // false still lets the view handle the touch itself.
            v.parent.requestDisallowInterceptTouchEvent(true)
            return false
        }

    }
    /**
     * Returns a new empty list on every call, so callers can add to it without sharing state.
     */
    object EmptyMediaListProvider : Function0<MutableList<LocalMedia>> {

        override fun invoke(): MutableList<LocalMedia> {
            return mutableListOf<LocalMedia>()
        }

    }

    object PlayVoiceClickListener : AudioClickListener {

        override fun onAudioClick(view: View, status: Int) {
            // Only status 1 is reported; every other status is ignored.
            if (status == 1) {
                EventReporter.reportPublishVoiceEditClick("播放语音按钮")
            }
        }

    }

    /**
     * Holds the activity so the posted run can skip showing the keyboard once the activity is
     * finishing.
     */
    class ShowKeyboardRunnable(private val text: PublishEditText, private val activity: DynamicPublishActivity) : Runnable {

        override fun run() {
            val currentTimeMillis = System.currentTimeMillis()
            // Both paths dispatch the trace with the same start time; only the keyboard call is
            // skipped when finishing.
            if (activity.isFinishing) {
                FuncTrace.dispatch(currentTimeMillis, "method-execution",
                        "void com.privetix.medialibrary.picture.view.activity.DynamicPublishActivity\$initKeyBoard\$\$inlined\$let\$lambda\$1.run()",
                        null, this, this, "DynamicPublishActivity\$initKeyBoard\$\$inlined\$let\$lambda\$1.java:442",
                        "execution(void com.privetix.medialibrary.picture.view.activity.DynamicPublishActivity\$initKeyBoard\$\$inlined\$let\$lambda\$1.run())",
                        "run", null)
                return
            }
            SoftKeyboardUtils.focusAndShowKeyboard(text)
            FuncTrace.dispatch(currentTimeMillis, "method-execution",
                    "void com.privetix.medialibrary.picture.view.activity.DynamicPublishActivity\$initKeyBoard\$\$inlined\$let\$lambda\$1.run()",
                    null, this, this, "DynamicPublishActivity\$initKeyBoard\$\$inlined\$let\$lambda\$1.java:445",
                    "execution(void com.privetix.medialibrary.picture.view.activity.DynamicPublishActivity\$initKeyBoard\$\$inlined\$let\$lambda\$1.run())",
                    "run", null)
        }

    }
}
