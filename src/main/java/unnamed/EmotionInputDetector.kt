package unnamed

/**
 * What an emoticon input field (EmoticonsEditText.setInputCallback) reports of the user's typing.
 * Written from its caller, the voice room's input panel (VoiceRoomKeyboardManager).
 */
class EmotionInputDetector {

    interface InputCallback {
        /** charSequence was typed at start; true when the callback took it over (it is then removed from the field). */
        fun onTextInput(charSequence: CharSequence?, start: Int): Boolean

        /** The delete key was pressed; true when the callback took it over (nothing is deleted). */
        fun onDelete(): Boolean

        /** The cursor or selection moved. */
        fun onSelectionChanged(selStart: Int, selEnd: Int): Boolean
    }
}
