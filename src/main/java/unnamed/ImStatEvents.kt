package unnamed

/**
 * Category names OrderImActivity reports through EventReporter.reportCategoryAction (the im_*
 * naming of Shared).
 */
object ImStatEvents {
    val menuClick = "im_menu_click"
    val attentionSuccess = "im_attention_success"
    val orderClick = "im_order_click"
}
