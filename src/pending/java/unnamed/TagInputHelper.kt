package unnamed

import com.privetix.usercenter.R

/**
 * Each setup method readies the shared CommentManager for one input kind: hint and confirm text,
 * then shown, emptied and bound to a key and callback.
 */
object TagInputHelper {
    fun setupTopicInput(commentManager: CommentManager, defineCallback: DefineCallback) {
        commentManager.setHint(SkeletonDI.get().context.getString(R.string.activity_create_topic_input_hint))
        commentManager.setConfirmText(SkeletonDI.get().context.getString(R.string.activity_edit_career_input_ensure))
        commentManager.show()
        commentManager.clear()
        commentManager.setText("")
        // Topic input uses its own hint and passes 15; the three tag inputs share the career hint
        // and pass 8.
        commentManager.setup("topic", 15, defineCallback)
    }

    fun setupGameTagCategoryInput(commentManager: CommentManager, defineCallback: DefineCallback) {
        commentManager.setHint(SkeletonDI.get().context.getString(R.string.activity_edit_career_input_hint))
        commentManager.setConfirmText(SkeletonDI.get().context.getString(R.string.activity_edit_career_input_ensure))
        commentManager.show()
        commentManager.clear()
        commentManager.setText("")
        commentManager.setup("gameTagCategory", 8, defineCallback)
    }

    fun setupMineTagInput(commentManager: CommentManager, defineCallback: DefineCallback) {
        commentManager.setHint(SkeletonDI.get().context.getString(R.string.activity_edit_career_input_hint))
        commentManager.setConfirmText(SkeletonDI.get().context.getString(R.string.activity_edit_career_input_ensure))
        commentManager.show()
        commentManager.clear()
        commentManager.setText("")
        commentManager.setup("mineTag", 8, defineCallback)
    }

    fun setupGameTagInput(commentManager: CommentManager, defineCallback: DefineCallback) {
        commentManager.setHint(SkeletonDI.get().context.getString(R.string.activity_edit_career_input_hint))
        commentManager.setConfirmText(SkeletonDI.get().context.getString(R.string.activity_edit_career_input_ensure))
        commentManager.show()
        commentManager.clear()
        commentManager.setText("")
        // The key string is what distinguishes this input from mineTag and gameTagCategory, which
        // are otherwise configured the same.
        commentManager.setup("gameTag", 8, defineCallback)
    }
}
