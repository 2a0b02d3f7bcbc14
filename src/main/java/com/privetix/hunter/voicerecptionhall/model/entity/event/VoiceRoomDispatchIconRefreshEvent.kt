package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * The room's dispatch orders changed (BaseVoiceRoomActionHandler posts it on the room's dispatch
 * message): the dispatch-order room page fetches its dispatch icons' state again.
 */
class VoiceRoomDispatchIconRefreshEvent
