/*
 * Holds a non-null number, icon and description, and prints all three in its string form.
 */
package com.privetix.renvilin.homepagelib.entity

data class HomePageTopSpeedEntity(var number: Int, var icon: String, var description: String) {

    override fun toString(): String {
        return "HomePageTopSpeedEntity(number=$number, icon=$icon, description=$description)"
    }


}
