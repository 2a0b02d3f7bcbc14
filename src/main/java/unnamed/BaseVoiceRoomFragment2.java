package unnamed;

/**
 * The room page of the make-friend room (room type 3, MakeFriendVoiceRoomFragment). It is a
 * BaseVoiceRoomFragment: the seats, the input panel, the line-up dialog and the activity's room
 * calls come from there; what the make-friend page needs beyond that is added here as its page
 * asks for it. Written from MakeFriendVoiceRoomFragment.
 */
public abstract class BaseVoiceRoomFragment2 extends BaseVoiceRoomFragment {
}
