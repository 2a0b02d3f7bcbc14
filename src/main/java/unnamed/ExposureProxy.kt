/*
 * A singleton, created lazily, that passes ExposureTracker calls to ExposureManager2 and ignores
 * null entities. On creation it sets the manager's callback, which groups each batch by actionCode
 * and reports one list per code through ExposureReporter. loadRecords does nothing.
 */
package unnamed

import com.privetix.skeleton.modules.tools.statistics.entity.ExposureEntity
import com.privetix.skeleton.modules.tools.statistics.entity.ExposureRecord

class ExposureProxy private constructor() : ExposureTracker {

    companion object {
        /**
         * The instance is built on the first read of this property, and building it replaces any
         * callback set earlier on ExposureManager2.
         */
        @JvmStatic
        val instance: ExposureProxy
            @Synchronized get() = InstanceHolder.instance

        private object InstanceHolder {
            val instance by lazy { ExposureProxy() }
        }
    }

    init {
        ExposureManager2.setCallback { list ->
            list.let {
                // Example: records with codes [1, 8, 1] give {1: [r0, r2], 8: [r1]}, so
                // reportExposure runs once for 1, then once for 8, because mutableMapOf keeps
                // insertion order.
                val map: MutableMap<Int, MutableList<ExposureRecord>> = mutableMapOf()
                list.forEach {
                    val action = it.actionCode
                    var records = map[action]
                    records ?: run {
                        records = mutableListOf()
                        map[action] = records!!
                    }
                    records!!.add(it)
                }
                val entries = map.entries.iterator()
                while (entries.hasNext()) {
                    val next = entries.next()
                    ExposureReporter.reportExposure(next.key, next.value)
                }
            }

        }
    }

    override fun loadRecords(addAction: (MutableList<ExposureRecord>) -> Unit) {
    }

    override fun addExposure(entity: ExposureEntity?) {
        entity?.let { ExposureManager2.expose(it) }
    }

    override fun removeExposure(entity: ExposureEntity?) {
        entity?.let { ExposureManager2.dismiss(it) }
    }

}
