/*
 * Configures a shared CommentInputView for one of four kinds of topic or tag entry, reading its
 * strings from resources through the SkeletonDI context. All four methods run the same steps in
 * the same order. They differ only in the hint resource, the key passed to bindTextInput and the
 * number passed with it. Any change to the sequence has to be made in all four to keep them
 * consistent.
 */
package unnamed

import com.privetix.usercenter.R

/**
 * Each setup method readies the shared comment input for one input kind: hint and confirm text,
 * then shown, emptied and bound to a key and callback.
 */
object TagInputHelper {
    fun setupTopicInput(commentManager: CommentInputView, defineCallback: DefineCallback) {
        // Topic entry is the only one using the create-topic hint; the other three use the career
        // input hint.
        commentManager.setHint2(SkeletonDI.get().context.getString(R.string.activity_create_topic_input_hint))
        commentManager.setSendButtonText(SkeletonDI.get().context.getString(R.string.activity_edit_career_input_ensure))
        commentManager.showKeyboard()
        commentManager.cancelRequests()
        // The draft is emptied before binding, so each setup starts blank whatever text the
        // previous input kind left.
        commentManager.setDraftText("")
        // Topic binds with 15, while the three tag kinds each bind with 8.
        commentManager.bindTextInput("topic", 15, defineCallback)
    }

    fun setupGameTagCategoryInput(commentManager: CommentInputView, defineCallback: DefineCallback) {
        commentManager.setHint2(SkeletonDI.get().context.getString(R.string.activity_edit_career_input_hint))
        commentManager.setSendButtonText(SkeletonDI.get().context.getString(R.string.activity_edit_career_input_ensure))
        commentManager.showKeyboard()
        commentManager.cancelRequests()
        commentManager.setDraftText("")
        // The key differs per method: gameTagCategory here, then mineTag and gameTag below, all
        // with 8.
        commentManager.bindTextInput("gameTagCategory", 8, defineCallback)
    }

    fun setupMineTagInput(commentManager: CommentInputView, defineCallback: DefineCallback) {
        commentManager.setHint2(SkeletonDI.get().context.getString(R.string.activity_edit_career_input_hint))
        commentManager.setSendButtonText(SkeletonDI.get().context.getString(R.string.activity_edit_career_input_ensure))
        commentManager.showKeyboard()
        commentManager.cancelRequests()
        commentManager.setDraftText("")
        commentManager.bindTextInput("mineTag", 8, defineCallback)
    }

    fun setupGameTagInput(commentManager: CommentInputView, defineCallback: DefineCallback) {
        commentManager.setHint2(SkeletonDI.get().context.getString(R.string.activity_edit_career_input_hint))
        commentManager.setSendButtonText(SkeletonDI.get().context.getString(R.string.activity_edit_career_input_ensure))
        commentManager.showKeyboard()
        commentManager.cancelRequests()
        commentManager.setDraftText("")
        commentManager.bindTextInput("gameTag", 8, defineCallback)
    }
}
