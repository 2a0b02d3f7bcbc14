/*
 * Parses the body into VoiceLineUpListEntity and returns just its list field, so the stream emits
 * a non-null List of BaseHunterInfoEntity.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceLineUpListEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

internal object VoiceLineUpListParser : Function<String, List<BaseHunterInfoEntity>> {

    override fun apply(body: String): List<BaseHunterInfoEntity> {
        return ResponseParser.parseOrThrow(body, VoiceLineUpListEntity::class.java).list
    }
}
