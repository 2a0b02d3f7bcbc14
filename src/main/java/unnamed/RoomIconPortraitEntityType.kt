/*
 * TypeToken subclass keeping ApiResponse<RoomIconPortraitEntity> available as a generic runtime
 * type.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.skeleton.modules.voicereceptionhall.entity.RoomIconPortraitEntity

class RoomIconPortraitEntityType : TypeToken<ApiResponse<RoomIconPortraitEntity>>()
