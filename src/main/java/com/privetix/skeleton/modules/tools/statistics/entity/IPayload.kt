package com.privetix.skeleton.modules.tools.statistics.entity

/**
 * What an exposure is about; [weight] is its key, the same for the same content.
 */
interface IPayload {
    fun weight(): String
}
