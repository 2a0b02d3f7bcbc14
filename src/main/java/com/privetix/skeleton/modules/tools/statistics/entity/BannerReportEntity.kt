/*
 * A banner payload whose weight joins both ids, e.g. 7 and "top" give "7-top".
 */
package com.privetix.skeleton.modules.tools.statistics.entity

data class BannerReportEntity(
    val contextId: Int,
    val classId: String
) : IPayload {
    override fun weight(): String {
        return "$contextId-$classId"
    }
}
