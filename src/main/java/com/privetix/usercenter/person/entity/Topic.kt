/*
 * Holds one topic name in a data class.
 */
package com.privetix.usercenter.person.entity

data class Topic(
    var topicName: String
)
