package com.privetix.skeleton.modules.app.entity

/**
 * The answer of the app's heartbeat poll: new-message counts, such as the unread dynamics of
 * followed users.
 */
class AppPollingEntity {
    var blogFollowNewMessage: Int = 0
}
