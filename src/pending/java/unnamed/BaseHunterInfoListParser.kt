package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

internal object BaseHunterInfoListParser : kob<String, List<BaseHunterInfoEntity>?> {

    override fun apply(it: String): List<BaseHunterInfoEntity>? {
        // A nested generic list type needs the subclass, because List<...>::class.java cannot name
        // it.
        return ResponseParser.parseOrThrowWithCallback(
            it,
            object : hzq<ApiResponse<List<BaseHunterInfoEntity>>>() {}
        )
    }
}
