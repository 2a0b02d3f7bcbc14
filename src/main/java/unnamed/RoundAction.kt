/*
 * Holds one team's action in a round: its type, start and end positions, score, duration and
 * timestamp. Actions compare by timestamp alone, so sorting puts them in time order.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.view.util.voiceroom.hat.ActionType
import com.privetix.hunter.voicerecptionhall.view.util.voiceroom.hat.Team

/* * 状态类
 * */
internal class RoundAction(var type: ActionType, var team: Team, var startPos: Int = 0, var endPos: Int = 0, var round: Int
                           , var score: Int, var duration: Long = 1000, var timestamp: Long = 0) : Comparable<RoundAction> {

    override fun compareTo(other: RoundAction): Int {
        return if (timestamp > other.timestamp) 1 else if (timestamp == other.timestamp) 0 else -1
    }

    /**
     * Builds a one-line text; any team other than RED is labelled Male-.
     */
    fun describe(): String {
        val sb = StringBuilder()
        sb.append(if (team == Team.RED) "Female-" else "Male-")
        sb.append("Round=>").append(round)
        sb.append("  Type=>").append(type.name).append(" startPos=>").append(startPos)
        sb.append("  endPos=>").append(endPos)
        sb.append(" score=>").append(score)
        return sb.toString()
    }

}
