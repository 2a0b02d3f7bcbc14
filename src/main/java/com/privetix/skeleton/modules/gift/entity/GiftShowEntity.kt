package com.privetix.skeleton.modules.gift.entity

/**
 * The detail of a gift shown in the gift panel, parsed from the data of the gift's signed-url
 * answer. The panel passes it on as a whole.
 *
 * @param openType  2: openValue is a page to open; otherwise openValue is the explanation image
 * @param openValue the page url or the explanation image url
 */
class GiftShowEntity(
        val openType: Int = 0,
        val openValue: String? = null
)
