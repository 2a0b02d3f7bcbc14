/*
 * Holds voice room, rank and top speed entrances; each is nullable, none defaulted.
 */
package com.privetix.renvilin.homepagelib.entity

data class HomePageRankEntity(var voiceRoomEntrance: HomePageVoiceRoomEntity?,
                               var rankEntrance: RankEntity?,
                               var topSpeedEntrance: HomePageTopSpeedEntity?)
