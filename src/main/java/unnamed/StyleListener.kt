package unnamed

/**
 * Hears the make-friend room's stage changes (MakeFriendRoomManager.setMode): stage 1, 2 (the
 * heart choice runs) or 3 (the choices are published). Written from MakeFriendRoomManager.
 */
interface StyleListener {
    fun onModeOne()
    fun onModeTwo()
    fun onModeThree()
}
