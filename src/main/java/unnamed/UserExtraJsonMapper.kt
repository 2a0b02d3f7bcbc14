/*
 * An RxJava mapper that turns a raw response string into a UserExtraBean through
 * ResponseParser.parseOrThrow.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.UserExtraBean

import io.reactivex.functions.Function

/**
 * 响应解析
 */
internal object UserExtraJsonMapper : Function<String, UserExtraBean> {

    override fun apply(responseStr: String): UserExtraBean {
        return ResponseParser.parseOrThrow(responseStr, UserExtraBean::class.java)
    }
}
