/*
 * Shows a picker for choosing an hour range: two wheels of the hours 0 to 23, separated by a fixed
 * middle wheel. The picker is built on the first show call and reused after that. A confirmed
 * choice goes from the picker's select callback to the registered OptionsSelectedListener as the
 * indices of the first and third wheels. These indices equal the hours, because each list holds
 * its own index as text.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.privetix.hunter.voicerecptionhall.R
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.view.WheelView

class HourPickerDialog(private val context: Context) {

    /**
     * Stays null until the first show; from then on the same instance, and the decor view it was
     * built with, serve every later show.
     */
    private var picker: OptionsPickerView<String>? = null
    private var listener: OptionsSelectedListener? = null
    private val firstOptions = ArrayList<String>()
    private val secondOptions = ArrayList<String>()

    init {
        for (i in 0..23) {
            firstOptions.add(i.toString())
            secondOptions.add(i.toString())
        }
    }

    companion object {
        fun create(context: Context): HourPickerDialog {
            return HourPickerDialog(context)
        }
    }

    fun setListener(event: OptionsSelectedListener) {
        this.listener = event
    }

    fun show(view: View) {
        if (picker == null) {
            // Only the first and third wheel indices are passed on. Choosing 8 and 17 calls
            // onOptionsSelected(8, 17). The listener is read when a selection arrives, so
            // setListener works before or after show.
            picker = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, _, options3, _ ->
                listener?.onOptionsSelected(options1, options3)
            })
                .setLayoutRes(R.layout.voicehall_dialog_options_picke_view, CustomListener { v ->
                    val btnCancel: Button? = v?.findViewById(R.id.btn_cancel)
                    val btnSubmit: Button? = v?.findViewById(R.id.btn_submit)
                    val wheelView: WheelView? = v?.findViewById(R.id.options2)
                    wheelView?.setGravity(Gravity.RIGHT)
                    btnCancel?.setOnClickListener {
                        picker?.dismiss()
                    }
                    btnSubmit?.setOnClickListener {
                        // returnData sends the current wheel positions to the select callback
                        // before the picker closes; cancel closes without sending them.
                        picker?.returnData()
                        picker?.dismiss()
                    }
                }
            )
                .isCenterLabel(true)
                .setLabels(":00", "", ":59")
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2.5f)
                .setCyclic(false, false, false)
                .setDecorView(view as ViewGroup)
                .build()

            val labels = ArrayList<String>()
            labels.add("至")
            // The middle wheel gets a single fixed entry, so it only separates the two hour
            // wheels.
            picker?.setNPicker(firstOptions, labels, secondOptions)
        }
        picker?.show()
    }

    interface OptionsSelectedListener {
        fun onOptionsSelected(firstIndex: Int, secondIndex: Int)
    }
}
