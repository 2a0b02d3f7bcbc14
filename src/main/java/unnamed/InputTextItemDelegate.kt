/*
 * Binds the text-input row of a multi-type list. convert fills the title, hint and EditText from
 * item.normalItem and installs the input filters. It then attaches a TextWatcher that writes each
 * edit back into userConfigValue and reports the new length to InputTextCallback. The watcher is
 * kept in the EditText's tag so the next convert on the same recycled view can remove it before
 * setText runs.
 */
package unnamed

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.privetix.skeleton.modules.dynamic.entity.TYPE_OPEN_THEME_INPUT_TEXT
import com.privetix.skeleton.modules.dynamic.entity.ThemeServiceListItemEntity
import com.privetix.usercenter.R

/**
 * 输入文本
 */
class InputTextItemDelegate(
        var context: Context,
        inputTextCallback: InputTextCallback
) :
        ItemViewDelegate<ThemeServiceListItemEntity> {

    var inputTextCallback: InputTextCallback

    init {
        this.inputTextCallback = inputTextCallback
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.layout_open_theme_input_text_item
    }

    override fun isForViewType(entity: ThemeServiceListItemEntity?, position: Int): Boolean {
        return entity != null && entity.itemType == TYPE_OPEN_THEME_INPUT_TEXT
    }

    override fun convert(holder: ViewHolder?, item: ThemeServiceListItemEntity?, position: Int) {

        val tvServiceTitle = holder?.getView<TextView>(R.id.tv_service_title)
        val tvHint = holder?.getView<TextView>(R.id.tv_text_hint)
        val editText = holder?.getView<EditText>(R.id.et_input_text)
        // Detaches the watcher left by this view's previous bind; without this, the setText below
        // would fire it and overwrite the previous item's userConfigValue.
        editText?.let {
            if (it.getTag() != null) {
                editText.removeTextChangedListener(editText.getTag() as TextWatcher)
            }
        }

        val themeConfigName: String? = item?.normalItem?.themeConfigName
        // Falls back to 15 characters when the item, its normalItem or wordLimitMax is null.
        val limitMax = item?.normalItem?.wordLimitMax ?: 15

        //过滤
        val filters: Array<InputFilter>
        // For a row whose config name equals this literal, a second filter rejects any insertion
        // that is exactly a newline or contains emoji. Returning empty drops the whole inserted
        // chunk, so pasting text with one emoji inserts nothing; returning null keeps the input as
        // typed.
        if ("服务名称" == themeConfigName) {
            filters = arrayOf(LengthFilter(limitMax), object : InputFilter {
                override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                    return if (source.toString().contentEquals("\n") || containsEmoji(source.toString())) "" else null
                }
            })
        } else {
            filters = arrayOf(LengthFilter(limitMax))
        }
        editText?.filters = filters

        val mustFillIn = item?.normalItem?.mustFillIn
        if ("1" == mustFillIn) {//必填项

            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.c_ff2741))

            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append("*" + item?.normalItem?.themeConfigName)
            // The span covers only index 0, so just the leading asterisk is colored.
            spannableStringBuilder.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvServiceTitle?.text = spannableStringBuilder
        } else {
            tvServiceTitle?.text = item?.normalItem?.themeConfigName
        }

        tvHint?.text = item?.normalItem?.tips
        // Runs before the new watcher is added, so filling in the stored value triggers no
        // callback.
        editText?.setText(item?.normalItem?.userConfigValue)

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // An emptied field stores null rather than an empty string.
                if (!TextUtils.isEmpty(s)) {
                    item?.normalItem?.userConfigValue = s?.toString()
                } else {
                    item?.normalItem?.userConfigValue = null
                }
                inputTextCallback.onTextLengthChanged(s?.length as Int)
                // The hint shows only while the field is empty; deleting the last character makes
                // it visible again.
                if (s!!.length == 0) {
                    tvHint?.visibility = View.VISIBLE
                } else {
                    tvHint?.visibility = View.GONE
                }
            }

        }

        editText?.tag = textWatcher
        editText?.addTextChangedListener(textWatcher)
    }

    /**
     * 检测是否有emoji表情
     */
    fun containsEmoji(source: String): Boolean {
        val len = source.length
        // Walks UTF-16 chars and returns true at the first match; the first branch handles any
        // char outside the high-surrogate range D800..DBFF.
        for (i in 0 until len) {
            val codePoint = source[i]
            if (codePoint <= '\ud7ff' || codePoint >= '\udc00') {
                if ((codePoint in '\u2100'..'\u27ff' && codePoint != '\u263b') || (codePoint in '\u2b05'..'\u2b07')
                        || codePoint in '\u2934'..'\u2935' || codePoint in '\u3297'..'\u3299' || codePoint == '\u00a9' || codePoint == '\u00ae'
                        || codePoint == '\u303d' || codePoint == '\u3030' || codePoint == '\u2b55' || codePoint == '\u2b1c' || codePoint == '\u2b1b' || codePoint == '\u2b50' || codePoint == '\u231a') {
                    return true
                } else if (source.length > 1) {
                    if (i < source.length - 1) {
                        val next = source[i + 1]
                        if (next == '\u20e3') {
                            return true
                        }
                    }
                }
            } else if (source.length > 1) {
                val high = source[i + 1]
                // Combines the high surrogate at i with the next char by the UTF-16 formula. For
                // example, D83D then DE00 gives 0x3D*0x400 + 0x200 + 0x10000 = 0x1F600, which lies
                // in 0x1D000..0x1F77F and returns true.
                val highValue = (codePoint.toInt() - 0xd800) * 0x400 + (high.toInt() - 0xdc00) + 0x10000
                if (highValue in 0x1d000..0x1f77f) {
                    return true
                }
            }
        }
        return false
    }


    /**
     * Receives the text length after every edit, including 0 when the field is cleared.
     */
    interface InputTextCallback {

        /**
         * 输入的文本长度
         */
        fun onTextLengthChanged(textLength: Int)
    }
}
