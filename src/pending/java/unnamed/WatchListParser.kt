package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.WatchListEntity

internal object WatchListParser : kob<String, List<WatchListEntity>?> {

    override fun apply(it: String): List<WatchListEntity>? {
        // The List<WatchListEntity> element type survives only through the anonymous subclass.
        return ResponseParser.parseOrThrowWithCallback(
            it,
            object : hzq<ApiResponse<List<WatchListEntity>>>() {}
        )
    }
}
