package unnamed

import com.privetix.hunter.order.data.entity.CreateVoiceRoomOrderOption

/**
 * Subclassing keeps the full generic ApiResponse list type in the superclass signature.
 */
class CreateVoiceRoomOrderOptionListType : ResponseCallback<ApiResponse<List<CreateVoiceRoomOrderOption>>>()
