/*
 * Bundles MatchingCardEntity cards with nullable userTag, gameTag and portraitsConfig integers,
 * all held in mutable fields.
 */
package com.privetix.lieyoudynamic.entity.social

import com.privetix.lieyoudynamic.entity.MatchingCardEntity

data class MatchingPlayerResponse(var list: List<MatchingCardEntity>, var userTag: Int?, var gameTag: Int?,
                                  var portraitsConfig: List<Int>?)
