/*
 * Estimates how many tags fit on one line of a fixed-width TextView by treating each character as
 * textSize wide. lastFittingIndex joins tags with a span plus an optional trailing extStr, and
 * uses buildJoined to recheck a shorter prefix. extractTags turns tag marks into the strings it
 * measures.
 */
package unnamed

import com.privetix.hunter.order.data.entity.HunterTagMark

//固定宽度的textView 中的文字布局
object TagTextHelper {


    /**
     * @param width        TextView
     * @param textSize     textSize sp
     * @param span         每个 item的间隙
     * @param list         限宽的集合的字符串
     * @return 能完整显示的最后一个字符串的下标
     */
    fun lastFittingIndex(
        list: List<String>,
        width: Int,
        textSize: Int,
        span: String,
        extStr: String? = null
    ): Int {

        var index = 0
        val viewWidthStr = StringBuilder()
        for (i in 0..list.size - 1) {
            index = i
            viewWidthStr.append(list[i])
            // Reaching the width exactly counts as overflow. With width 50, textSize 10, tags ab
            // and cd and span +, the string ab+cd is 50 wide, so the loop stops at index 1.
            if ((width - viewWidthStr.length * textSize) <= 0 || i == list.size - 1) {
                if (extStr != null && i != list.size - 1) {
                    viewWidthStr.append(extStr)
                }
                break
            }
            viewWidthStr.append(span)
        }
        //因为顺序是“序号 A + 序号B + 序号C(超范围)”时，显示“序号A+序号B”
        if ((width - viewWidthStr.length * textSize) <= 0) {
            // Overflow steps back one index, and steps back once more if that prefix plus extStr
            // still overflows. The example above returns 0, and a first tag that overflows on its
            // own returns -1.
            index -= 1
            if (index != 0 && (width - (buildJoined(list, index, span, extStr).length) * textSize) <= 0) {
                index -= 1
            }
        }
        return index
    }

    // 拼接下标 0..mostIndex 的字符串，用来确定显示的字符长度
    fun buildJoined(
        list: List<String>,
        mostIndex: Int,
        span: String,
        extStr: String? = null
    ): StringBuilder {
        val lastShowTypeStr = StringBuilder()
        for (i in 0..mostIndex) {
            lastShowTypeStr.append(list[i])
            if (i == mostIndex) {
                break
            }
            lastShowTypeStr.append(span)
        }
        // extStr is added only when tags were left out, and a mostIndex of -1 yields an empty
        // builder.
        if (mostIndex >= 0 && extStr != null && mostIndex != list.size - 1) {
            lastShowTypeStr.append(extStr)
        }
        return lastShowTypeStr
    }

    fun extractTags(hunterTagMarkList: List<HunterTagMark>): List<String> {
        val strings: MutableList<String> = ArrayList()
        for (hunterTag in hunterTagMarkList) {
            strings.add(hunterTag.tag)
        }
        return strings
    }
}
