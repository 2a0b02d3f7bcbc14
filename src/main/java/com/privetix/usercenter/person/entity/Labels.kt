/*
 * Wraps a nullable list of SocialityUserTagEntity, so readers must handle a missing list.
 */
package com.privetix.usercenter.person.entity

import com.privetix.skeleton.modules.social.entity.SocialityUserTagEntity

data class Labels(var labels: List<SocialityUserTagEntity>?)
