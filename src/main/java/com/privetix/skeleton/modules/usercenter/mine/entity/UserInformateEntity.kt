package com.privetix.skeleton.modules.usercenter.mine.entity

/**
 * How complete a user's profile is: the rate in percent and, per part, whether it is filled in
 * (0 = not yet).
 */
data class UserInformateEntity(
    var completeRate: Int = 0,
    var portraits: Int = 0,
    var nickname: Int = 0,
    var birthday: Int = 0,
    var job: Int = 0,
    var intro: Int = 0,
    var showPic: Int = 0,
    var video: Int = 0,
    var voice: Int = 0,
    var blog: Int = 0,
    var socialityUserTag: Int = 0,
    var hunterTag: Int = 0,
    var socialityUserTopic: Int = 0,
    var hunterServiceConfig: Int = 0,
    var identification: Int = 0,
    var hunterLevel: Int = 0
) {
    /**
     * Marks the birthday as filled in, after the user saved it.
     */
    fun updateBirthday() {
        birthday = 1
    }
}
