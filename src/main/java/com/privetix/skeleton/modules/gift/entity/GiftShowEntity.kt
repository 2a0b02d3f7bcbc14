package com.privetix.skeleton.modules.gift.entity

/**
 * The detail of a gift shown in the gift panel, parsed from the data of the gift's signed-url
 * answer. The panel passes it on as a whole.
 */
class GiftShowEntity
