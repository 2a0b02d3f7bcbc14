/*
 * Holds one title string in a data class.
 */
package com.privetix.usercenter.person.entity

data class Title(
    var title: String
)
