package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity

object MineGiftListParser {

    fun parse(it: String): List<MineGiftEntity?>? {
        val typeToken = object : TypeToken<ApiResponse<List<MineGiftEntity?>?>?>() {}
        // A null body reaches the caller as null.
        return ResponseParser.parseOrThrowWithCallback(it, typeToken)
    }
}
