/*
 * Stateless RxJava Function that maps a response string to a UserInfoDialogEntity.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.hunter.voicerecptionhall.model.entity.UserInfoDialogEntity

internal object UserInfoDialogParser : Function<String, UserInfoDialogEntity?> {

    override fun apply(body: String): UserInfoDialogEntity? {
        // The anonymous TypeToken subclass passes the complete ApiResponse<UserInfoDialogEntity>
        // type, generic argument included, to the parser.
        return ResponseParser.parseOrThrowWithCallback(
            body,
            object : TypeToken<ApiResponse<UserInfoDialogEntity>>() {}
        )
    }
}
