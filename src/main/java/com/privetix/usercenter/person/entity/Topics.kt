/*
 * Wraps a nullable list of social user topic entities.
 */
package com.privetix.usercenter.person.entity

import com.privetix.skeleton.modules.social.entity.SocialityUserTopicEntity

data class Topics(
    var topics : List<SocialityUserTopicEntity>?
)
