/*
 * Orders GuardianLevel entries by level, with a null entry or null level sorting first.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.GuardianLevel

class GuardianLevelComparator : Comparator<GuardianLevel> {
    override fun compare(first: GuardianLevel?, second: GuardianLevel?): Int = compareValues(first?.level, second?.level)
}
