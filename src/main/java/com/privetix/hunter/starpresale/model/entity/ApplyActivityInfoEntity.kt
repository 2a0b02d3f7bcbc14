/*
 * Holds a title and message as mutable, non-null strings with no defaults.
 */
package com.privetix.hunter.starpresale.model.entity

data class ApplyActivityInfoEntity(
        var title: String,
        var message: String
) {
}
