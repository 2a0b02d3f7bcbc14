package unnamed

/**
 * A title setter and a hide; everything else comes from BaseView2.
 */
interface VoiceRoomSimpleView : BaseView2 {
    fun setTitleText(text: String)
    fun hideTitle()
}
