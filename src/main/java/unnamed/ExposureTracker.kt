/*
 * Tracks exposures by adding entities to a cache and removing them once they are reported; both
 * calls accept null.
 */
package unnamed

import com.privetix.skeleton.modules.tools.statistics.entity.ExposureEntity
import com.privetix.skeleton.modules.tools.statistics.entity.ExposureRecord

/**
 * 曝光和点击统计服务
 */
interface ExposureTracker {
    /**
     * 成功曝光后，从缓存剔除此元素
     */
    fun removeExposure(exposreEntity: ExposureEntity?)

    /**
     * 增加此曝光元素到缓存
     * @param exposureEntity 可以序列化成json的类
     */
    fun addExposure(exposureEntity: ExposureEntity?)
    /**
     * Records reach the caller through addAction as a mutable list, not as a return value.
     */
    fun loadRecords(addAction: (MutableList<ExposureRecord>) -> Unit)
}
