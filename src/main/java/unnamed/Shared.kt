package unnamed

/**
 * Category names under which EventReporter.reportCategoryAction counts the user's clicks, one per
 * place in the app.
 */
object Shared {

    const val BLACK_ACTION_NAME = "im_menu_black"
    const val DELETE_ACTION_NAME = "im_menu_delete"
    const val PERSON_HOME_ACTION_NAME = "im_menu_person_home"
    const val REPORT_ACTION_NAME = "im_menu_report"

    @JvmStatic fun imCategory() = "im_category_click"
    @JvmStatic fun recordCategory() = "im_record_voice"
    @JvmStatic fun userType() = "im_quick_reply_user_type"
    @JvmStatic fun voiceClick() = "talk_user_voice_click"
    @JvmStatic fun categoryClick() = "hunter_order_category_click"
    @JvmStatic fun evaluateClick() = "hunter_detail_evaluate_click"
    @JvmStatic fun callAcceptEvent() = "im_call_accept"
    @JvmStatic fun callCancelEvent() = "im_call_cancel"
    @JvmStatic fun callZoomOutEvent() = "im_call_zoom_out"
    @JvmStatic fun getFollowSource() = "voice_room_chat_follow"
    @JvmStatic fun getGiftTabCategory() = "gift_tab_click"
    @JvmStatic fun getVoiceTagCategory() = "gift_voice_tag_click"
    @JvmStatic fun getGiftNumCategory() = "gift_num_click"
    @JvmStatic fun getCustomGiftNumCategory() = "gift_custom_num_click"
}
