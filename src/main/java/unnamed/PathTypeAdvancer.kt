/*
 * Stop check for a repeated request: each call advances the shared index, sets "type" to the next
 * path's text after its first dot, and stops past the list's end.
 */
package unnamed

import io.reactivex.functions.BooleanSupplier
import kotlin.jvm.internal.Ref

internal class PathTypeAdvancer(private val index: Ref.IntRef, private val pathList: List<String>, private val params: RequestParams) : BooleanSupplier {

    override fun getAsBoolean(): Boolean {
        if (++index.element < pathList.size) {
            params.put("type", pathList[index.element].substring(pathList[index.element].indexOf(".")+1))
        }
        return index.element >= pathList.size
    }
}
