package com.privetix.skeleton.modules.nobility

/**
 * The nobility ranks, lowest first. key is the rank's level number as text, the form the server's
 * nobility level takes when the app looks up the rank's images.
 */
enum class NobilityLevel(val key: String) {
    Ranger("1"),
    Swordman("2"),
    Knight("3"),
    Duke("4"),
    Prince("5"),
    King("6"),
    Emperor("7")
}
