/*
 * Produces a new ItemDragCallback on each call, for the topic section's lazy field.
 */
package com.privetix.usercenter.mine.show.activity

import unnamed.ItemDragCallback

object TopicDragCallbackFactory : () -> ItemDragCallback {
    override fun invoke(): ItemDragCallback = ItemDragCallback()
}
