package com.privetix.skeleton.modules.usercenter.person.entity

/**
 * A hunter's services, split into games and entertainment.
 */
data class MyServiceRemoteBean(
    var gameList: List<HunterCategoryAndSystemEntity> = emptyList(),
    var entertainmentList: List<HunterCategoryAndSystemEntity> = emptyList()
)
