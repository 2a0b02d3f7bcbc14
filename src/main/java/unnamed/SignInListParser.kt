/*
 * Parses a raw response into a sign-in list. A TypeToken keeps the generic
 * ApiResponse<List<SignInEntity>> type that erasure would drop, and a thrown exception becomes
 * onError.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import com.privetix.skeleton.modules.usercenter.signin.entity.SignInEntity
import io.reactivex.functions.Function

object SignInListParser : Function<String, List<SignInEntity>> {
    override fun apply(t: String): List<SignInEntity> {
        return ResponseParser.parseOrThrowWithCallback(t, SignInListType()) as List<SignInEntity>
    }

    private class SignInListType : TypeToken<ApiResponse<List<SignInEntity>>>()
}
