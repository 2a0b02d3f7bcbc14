package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.UserInfoDialogEntity

internal object UserInfoDialogParser : kob<String, UserInfoDialogEntity?> {

    override fun apply(it: String): UserInfoDialogEntity? {
        // The empty object body subclasses the type so the wrapped entity type survives erasure.
        return ResponseParser.parseOrThrowWithCallback(
            it,
            object : hzq<ApiResponse<UserInfoDialogEntity>>() {}
        )
    }
}
