/*
 * Maps a seat-selection reply onto a callback code in the 200000 range.
 */
package unnamed

import io.reactivex.functions.Consumer

/**
 * 操作回调函数
 */
internal class SeatSelectCallback<T>(private val callback: (Int, String) -> Unit) : Consumer<T> {

    override fun accept(t: T) {
        handleResult(t as ApiResponse<String>)
    }

    protected fun handleResult(data: ApiResponse<String>) {
        // Code 0 becomes 200000 with a success text. A reply code of -5 or 5 both become 200005.
        if (data.code == 0) {
            callback(200000, "成功")
        } else {
            // 失败时回调 200000 加错误码的绝对值
            callback(200000 + Math.abs(data.code), data.msg)
        }
    }
}
