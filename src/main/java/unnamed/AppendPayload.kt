package unnamed

/**
 * The data of the server's answer to adding songs to a room's song list (VoiceRoomApi's
 * getRoomMembersResult, parsed by AppendPayloadParser as ApiResponse<AppendPayload>). The callers
 * read nothing from it: success alone counts. Written from its callers.
 */
class AppendPayload
