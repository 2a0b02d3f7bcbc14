/*
 * Describes one nobility level: its number, its name, optional privilege icons and an optional
 * horse.
 */
package com.privetix.usercenter.nobility.entity

data class NobilityConfig(val level: Int, //等级
                          val name: String, //等级名称
                          val privilegeIcon: List<String>?,//特权icon
                          val hasHorse: Horse?
)
