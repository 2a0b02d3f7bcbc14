package com.privetix.hunter.order.data.entity

/**
 * The options offered when ordering from a hunter: the hunter's game categories and the
 * entertainment (play) categories, each with its services.
 */
data class CreateOrderOptionNew(
        val gameList: List<CreateOrderOption>?,
        val entertainmentList: List<CreateOrderOption>?
)
