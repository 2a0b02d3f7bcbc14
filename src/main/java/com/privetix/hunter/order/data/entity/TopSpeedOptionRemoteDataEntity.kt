/*
 * Pairs a mutable list of top-speed option entities with a broadcast item list that may be null.
 */
package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.order.entity.TopSpeedBroadcastItemEntity

data class TopSpeedOptionRemoteDataEntity(var list: MutableList<TopSpeedOptionDataEntity>,
                                          val broadcastList: ArrayList<TopSpeedBroadcastItemEntity>?)
