/*
 * Holds a single mutable integer flag named inBlackList as a data class.
 */
package com.privetix.medialibrary.video.entity

data class CheckBlackBean(var inBlackList: Int)
