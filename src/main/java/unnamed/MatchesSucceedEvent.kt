/*
 * Immutable event carrying tips text and the matched BaseUserInfo; it compares by both values.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

data class MatchesSucceedEvent(
        val tips: String,
        val matchesUser: BaseUserInfo
)
