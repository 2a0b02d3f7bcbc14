/*
 * Formats a bank card number in an EditText into groups of four characters separated by single
 * spaces as the user types, and keeps the cursor after the character just typed. The constructor
 * registers the watcher, so the companion bind calls need not keep the instance. beforeTextChanged
 * records the old length and space count. onTextChanged copies the new text into the shared buffer
 * and decides whether to format. afterTextChanged strips and reinserts the spaces, writes the text
 * back and moves the cursor.
 */
package unnamed

import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.widget.EditText

class BankCardNumberWatcher : TextWatcher {
    /**
     * Used to determine whether I am currently processing the change made to the EditText
     */
    private var isFormatting = false
    /**
     * Only caps the final cursor position; the text itself is never cut to this length.
     */
    private var maxLength = defaultMaxLength
    private var lastLength = 0
    /**
     * Spaces present before the edit, compared with the spaces reinserted to decide how far the
     * cursor must shift.
     */
    private var spaceCount = 0
    private val editText: EditText
    /**
     * Carries the new text from onTextChanged to afterTextChanged and is emptied at the start of
     * every change.
     */
    private val buffer = StringBuffer()

    constructor(editText: EditText, maxLength: Int) {
        this.editText = editText
        this.maxLength = maxLength
        editText.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        lastLength = s.length
        if (buffer.length > 0) {
            buffer.delete(0, buffer.length)
        }
        spaceCount = 0
        val len = s.length
        for (i in 0 until len) {
            if (s[i] == ' ') {
                spaceCount++
            }
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val length = s.length
        buffer.append(s.toString())
        // Formatting runs only when the length changed and the new text is longer than three
        // characters, so edits inside the first group and same-length replacements pass through
        // untouched.
        if (length != lastLength && length > 3) {
            if (isFormatting) {
                // 如果当前正在执行格式化字符串，则返回
                isFormatting = false
                return
            } else {
                isFormatting = true
            }
        } else {
            isFormatting = false
        }
    }

    override fun afterTextChanged(s: Editable) {
        if (isFormatting) {
            // 获取当前光标位置
            var index = editText.selectionEnd
            var j = 0
            while (j < buffer.length) {
                // 先把所有空格去除掉，便于后续处理
                if (buffer[j] == ' ') {
                    buffer.deleteCharAt(j)
                    continue
                }
                j++
            }

            // 刚刚加入的空格数量，便于后续计算光标位置
            var insertSpaceCount = 0
            var i = 0
            while (i < buffer.length) {
                // 删除完空格之后，判定是否在 4, 9, 14, 19, ..... 处，
                // 如果是的话，则添加空格，表示分段
                if (i - 4 >= 0 && (i - 4) % 5 == 0) {
                    // 记录空格数量
                    insertSpaceCount += 1
                    // e.g. "123456789" becomes "1234 56789", then at i = 9 "1234 5678 9". No
                    // trailing space appears, because the loop ends once i reaches the length.
                    buffer.insert(i, ' ')
                }
                i++
            }
            if (insertSpaceCount > spaceCount) {
                // 之前空格总数未被刷新，导致咩有计算当前加入的空格，需要添加
                index += insertSpaceCount - spaceCount
            }

            // 将缓存的字符，取出
            val cs = CharArray(buffer.length)
            buffer.getChars(0, buffer.length, cs, 0)
            val text = buffer.toString()
            if (index > text.length) {
                index = text.length
            } else if (index < 0) {
                index = 0
            }
            // This fires the watcher again; the flag handling in onTextChanged keeps that nested
            // pass from reformatting.
            editText.setText(text)
            val etable = editText.text as Spannable
            // The cursor is first clamped to the text length and then to maxLength.
            Selection.setSelection(
                etable, if (index >= maxLength) maxLength else index
            )
            isFormatting = false
        }
    }

    companion object {
        /**
         * Default largest length for binding card number
         */
        private const val defaultMaxLength = 26

        /**
         * 绑定至editText
         */
        fun bind(editText: EditText) {
            // The constructor attaches the watcher itself, so no reference is kept here.
            BankCardNumberWatcher(editText, defaultMaxLength)
        }

        /**
         * Binding an editText custom maximum length
         *
         * @param maxLength Maximum Length
         */
        fun bind(editText: EditText, maxLength: Int) {
            BankCardNumberWatcher(editText, maxLength)
        }
    }
}
