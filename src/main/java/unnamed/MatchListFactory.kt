/*
 * Supplies a new, empty, mutable list of match entities on each call, so no two callers share one
 * list.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomMatchEntity

/**
 * Creates an empty match list.
 */
object MatchListFactory : (() -> java.util.ArrayList<FavorRoomMatchEntity>) {
  override fun invoke(): java.util.ArrayList<FavorRoomMatchEntity> = arrayListOf()
}
