package unnamed

import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityConfigEntity

/**
 * Parses the body straight into the config entity via a class literal.
 */
object PresaleConfigMapper : kob<String, PresaleActivityConfigEntity> {
    override fun apply(input: String): PresaleActivityConfigEntity {

        return ResponseParser.parseOrThrow(input, PresaleActivityConfigEntity::class.java)
    }
}
