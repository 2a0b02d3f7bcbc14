/*
 * Parses the response into BGMScanPathListEntity and returns only its scanList, so downstream
 * steps receive the bare ArrayList of strings.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.videodetail.entity.BGMScanPathListEntity

internal object BgmScanPathListParser : Function<String, ArrayList<String>> {

    override fun apply(it: String): ArrayList<String> {
        return ResponseParser.parseOrThrow(it, BGMScanPathListEntity::class.java).scanList
    }
}
