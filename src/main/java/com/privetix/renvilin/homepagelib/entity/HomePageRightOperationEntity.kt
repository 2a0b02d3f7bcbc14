/*
 * Holds one home-page operation entry as mutable properties (text, image, open action, status,
 * platform and time window), with a readable string form for logging.
 */
package com.privetix.renvilin.homepagelib.entity

import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity

/**
 * Every property may be null except openValue, so an instance always carries a
 * CommonOpenValueEntity beside its openType string.
 */
data class HomePageRightOperationEntity(var createTime: String?,
                                        var creator: String?,
                                        var describe: String?,
                                        var endTime: String?,
                                        var imageUrl: String?,
                                        var openType: String?,
                                        var openValue: CommonOpenValueEntity,
                                        var operateId: String?,
                                        var operateStatus: String?,
                                        var os: String?,
                                        var startTime: String?,
                                        var updateTime: String?) {

    /**
     * Prints all twelve properties in declaration order, with openValue in its own string form.
     */
    override fun toString(): String {
        return "HomePageRightOperationEntity(createTime=$createTime, creator=$creator, describe=$describe, endTime=$endTime, imageUrl=$imageUrl, openType=$openType, openValue=$openValue, operateId=$operateId, operateStatus=$operateStatus, os=$os, startTime=$startTime, updateTime=$updateTime)"
    }
}
