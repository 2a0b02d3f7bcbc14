/*
 * Callback that passes a possibly null QualityIDEntity to its listener.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.QualityIDEntity

interface QualityIdCallback {
    fun onQualityId(qualityId: QualityIDEntity?)
}
