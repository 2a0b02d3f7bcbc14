/*
 * Emits true when the body's "code" is 0 and otherwise throws DataRuntimeException, so this check
 * never emits false.
 */
package unnamed

import io.reactivex.functions.Function

object ParticipationCheck : Function<String, Boolean> {
    override fun apply(input: String): Boolean {
        val map: MutableMap<String, Any> = SkeletonDI.appCmp().jsonParser().parseBody(input, MutableMap::class.java) as MutableMap<String, Any>
        // a missing code counts as failure
        val code = map["code"]?.toString()?.toFloat()?.toInt() ?: -1
        val msg = map["msg"].toString()
        if (code != 0) {
            throw DataRuntimeException(msg, input, code)
        }
        return true
    }
}
