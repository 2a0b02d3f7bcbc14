/*
 * Keeps ApiResponse<List<FavorRoomMatchEntity>> as a runtime type that erasure would otherwise
 * drop.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomMatchEntity

class FavorRoomMatchEntityListType : TypeToken<ApiResponse<List<FavorRoomMatchEntity>>>()
