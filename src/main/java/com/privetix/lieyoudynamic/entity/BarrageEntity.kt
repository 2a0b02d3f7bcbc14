/*
 * Mutable barrage item where only labels must be given; isDown and isRuning start false, and
 * animatorDuration starts at 10000.
 */
package com.privetix.lieyoudynamic.entity

class BarrageEntity(
        var icon: String = "",
        var game: String = "",
        var labels: List<String>,
        var isDown: Boolean = false,
        var animatorDuration: Long = 10000,
        var isRuning: Boolean = false)
