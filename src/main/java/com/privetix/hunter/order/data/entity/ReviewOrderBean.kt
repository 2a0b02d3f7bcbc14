/*
 * Wraps an optional ReviewOrderGiftEntity, which is null when no gift data is present.
 */
package com.privetix.hunter.order.data.entity

data class ReviewOrderBean(val gift: ReviewOrderGiftEntity?)
