package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.UserInfoDialogEntity

interface VoiceRoomUserInfoView : BaseView {
    fun showUserInfo(userInfo: UserInfoDialogEntity)

    fun showUserName(name: String)

    fun setFollowState(followed: Boolean)

    fun setBlockState(blocked: Boolean)

    /**
     * stateIdle is a val; the other states are vars with private setters, so only this companion
     * can change them.
     */
    companion object ViewStateConstants {
        val stateIdle: Int = 0
        var stateLoading: Int = 1
            private set
        var stateEmpty: Int = 2
            private set
        var stateError: Int = 3
            private set
        var stateContent: Int = 4
            private set
        var stateEnd: Int = 5
            private set

        /** The card actions a listener gets from HunterInfoDialog: order a song, report, @ the user. */
        fun orderSongType(): Int = 1
        fun informType(): Int = 2
        fun atType(): Int = 3

        /**
         * The member actions handleUserAction also takes (gift, show, profile, order). HunterInfoDialog
         * does not emit them, so their values stay clear of its 1, 2 and 3.
         */
        fun typeOperate(): Int = 4
        fun typeProfileOperate(): Int = 5
        fun typeSimpleOperate(): Int = 6
        fun typeOrder(): Int = 7

    }
}
