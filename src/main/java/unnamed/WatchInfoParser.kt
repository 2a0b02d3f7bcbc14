package unnamed

import com.privetix.skeleton.modules.intimate.entity.WatchInfoEntity

object WatchInfoParser {

    fun parse(it: String): WatchInfoEntity {
        // Non-generic body, so a Class token is enough and no TypeToken is needed.
        return ResponseParser.parseOrThrow(it, WatchInfoEntity::class.java)
    }

}
