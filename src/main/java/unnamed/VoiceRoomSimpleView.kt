package unnamed

/**
 * A title setter and a hide; everything else comes from BaseView.
 */
interface VoiceRoomSimpleView : BaseView {
    fun setTitleText(text: String)
    fun hideTitle()
}
