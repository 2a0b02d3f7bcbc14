package unnamed

import com.privetix.skeleton.modules.videodetail.entity.BGMScanPathListEntity

internal object BgmScanPathListParser : kob<String, ArrayList<String>> {

    override fun apply(it: String): ArrayList<String> {
        // Returns only scanList; no other field of the entity reaches callers.
        return ResponseParser.parseOrThrow(it, BGMScanPathListEntity::class.java).scanList
    }
}
