/*
 * Holds three non-null strings, allRoomOnlineNum, icon and description, and prints all three in
 * its string form.
 */
package com.privetix.renvilin.homepagelib.entity

data class HomePageVoiceRoomEntity(var allRoomOnlineNum: String, var icon: String,
                                   var description: String) {
    override fun toString(): String {
        return "HomePageVoiceRoomEntity(allRoomOnlineNum=$allRoomOnlineNum, icon=$icon, description=$description)"
    }
}
