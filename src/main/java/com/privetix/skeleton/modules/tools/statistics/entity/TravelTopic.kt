/*
 * A topic payload whose weight includes the position, so the same topic in two slots weighs
 * differently.
 */
package com.privetix.skeleton.modules.tools.statistics.entity

data class TravelTopic(var categoryId: Int, var topicId: String, var position: Int = 0) : IPayload {
    override fun weight(): String {
        return "$categoryId-$topicId-$position"
    }
}
