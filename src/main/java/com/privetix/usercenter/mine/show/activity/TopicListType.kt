/*
 * TypeReference subclass that carries the generic type List<InterestedTopic>.
 */
package com.privetix.usercenter.mine.show.activity

import com.privetix.skeleton.modules.usercenter.mine.entity.InterestedTopic
import unnamed.TypeReference

class TopicListType : TypeReference<List<InterestedTopic>>
