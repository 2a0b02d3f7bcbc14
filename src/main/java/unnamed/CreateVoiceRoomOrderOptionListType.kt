/*
 * Gson type token for ApiResponse<List<CreateVoiceRoomOrderOption>>. It is needed because class
 * literals erase the list's element type.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import com.privetix.hunter.order.data.entity.CreateVoiceRoomOrderOption

class CreateVoiceRoomOrderOptionListType : TypeToken<ApiResponse<List<CreateVoiceRoomOrderOption>>>()
