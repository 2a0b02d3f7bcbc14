package com.privetix.skeleton.modules.dynamic.entity

/**
 * Holds the user's edited square categories (as JSON) until they are saved to the server;
 * isNeedToSave is true while an edit waits to be saved.
 */
object BlogCategoryHelp {

    var isNeedToSave: Boolean = false

    var myCateGoryJson: String = ""

    var recommendCateGoryJson: String = ""

    /**
     * Marks the pending edit as saved.
     */
    fun cancle() {
        isNeedToSave = false
    }
}
