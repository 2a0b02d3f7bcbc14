/*
 * A single StatisticsReporter for voice-room events, exposed as statsReporter and marked JvmStatic
 * for Java callers. Each call writes a debug log line and then forwards its arguments unchanged:
 * consume events go to VoiceRoomStatsManager and tab clicks go to DynamicEventReporter.
 */
package unnamed

import com.privetix.base.tools.statistics.voiceroom.VoiceRoomStatsManager

class VoiceRoomStatsReporter private constructor() : StatisticsReporter {
    companion object {
        private var instance = VoiceRoomStatsReporter()

        @JvmStatic
        val statsReporter: StatisticsReporter
            get() = instance
    }

    override fun reportEvent(bossBid: String, consumId: String, consumeType: Int, hostid: String, houseid: String, hostType: Int, toBid: String, toType: Int) {
        Logger2.debug("marlow log", "event：130730000040 consumeType：" + consumeType)
        VoiceRoomStatsManager.getInstance().reportConsumeEvent(bossBid, consumId, consumeType, hostid, houseid, hostType, toBid, toType)
    }

    override fun reportPage(tabId: String) {
        Logger2.debug("marlow log", "event：130730000044 tabId：" + tabId)
        DynamicEventReporter.getInstance().reportAppTabClick(tabId)
    }
}
