package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity

object MineGiftListParser {

    fun parse(it: String): List<MineGiftEntity?>? {
        val typeToken = object : TypeToken<ApiResponse<List<MineGiftEntity?>?>?>() {}
        // Nullable cast lets a null body reach the caller as null.
        return ResponseParser.parseOrThrowWithCallback(it, typeToken) as List<MineGiftEntity?>?
    }
}
