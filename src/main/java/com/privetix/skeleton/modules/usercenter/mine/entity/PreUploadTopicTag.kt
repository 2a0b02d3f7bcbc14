/*
 * Data class of three mutable strings; equals and hashCode use all three.
 */
package com.privetix.skeleton.modules.usercenter.mine.entity

data class PreUploadTopicTag(var userTopicId:String,var topicName:String,var systemTopicConfigId:String)
