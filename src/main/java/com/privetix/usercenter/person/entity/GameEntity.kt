/*
 * A game with its name, image URL and list of labels, all required.
 */
package com.privetix.usercenter.person.entity

data class GameEntity(
        var gameName: String,
        var gameImageUrl: String,
        var labels: List<GameLabel>
)
