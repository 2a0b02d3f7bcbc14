/*
 * Times how long one payload stays on screen and decides whether that counts as an exposure.
 * Instances come from a small linked pool through obtain and go back through recycle, both guarded
 * by one lock. The public obtain stamps the start time, onExposure may restart it, and onDismiss
 * stamps the end time and picks ABANDON, EXPIRED or EXPOSURE. isExpired and satisfyExposure read
 * these stamps, so they need a start time, and isExpired also needs an end time.
 */
package com.privetix.skeleton.modules.tools.statistics.entity

import unnamed.BuildConfigHolder

data class ExposureEntity(
    var actionCode: Int = -1,
    var payload: IPayload? = null,
    var expiredTime: Long = 0L,
    var exposureLimitTime: Long = 0L,
    var exposureStartTime: Long = 0L,
    var exposureEndTime: Long = 0L,
    var state: ExposureState = ExposureState.IDLE,
    var scene: String = "",
    var repeat: Boolean = false
) {

    companion object {
        const val FLAG_IN_USE = 1

        private const val MAX_POOL_SIZE = 50
        private var sPool: ExposureEntity? = null
        private var sPoolSize = 0
        private val sPoolSync = Any()

        /**
         * The start time is set here, so onDismiss works even if onExposure is never called.
         */
        fun obtain(
            actionCode: Int,
            payload: IPayload? = null,
            expiredTime: Long = 0L,
            exposureLimitTime: Long = 0L,
            scene: String = "",
            repeat: Boolean = false,
            extra: Int = -1
        ): ExposureEntity {
            return obtain().apply {
                this.actionCode = actionCode
                this.payload = payload
                this.expiredTime = expiredTime
                this.exposureLimitTime = exposureLimitTime
                this.scene = scene
                this.repeat = repeat
                exposureStartTime = System.currentTimeMillis()
            }
        }

        // Takes an entity from the recycled pool, or creates a new one when the pool is empty
        private fun obtain(): ExposureEntity {
            synchronized(sPoolSync) {
                if (sPool != null) {
                    val entity = sPool!!
                    entity.apply {
                        // The pool is a stack linked through next, so taking the head makes its
                        // successor the new head.
                        sPool = sPool!!.next
                        this.next = null
                        flags = 0
                    }
                    sPoolSize--
                    return entity
                }
            }
            // Built outside the lock when the pool is empty, so new instances never add to
            // sPoolSize.
            return ExposureEntity()
        }
    }

    internal var flags = 0
    private val isInUse: Boolean
        get() = flags and FLAG_IN_USE == FLAG_IN_USE

    internal var next: ExposureEntity? = null

    fun recycle() {
        flags = FLAG_IN_USE
        reset()
        synchronized(sPoolSync) {
            // The pool holds at most 50 entities; past that, a recycled entity is not kept.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool
                sPool = this
                sPoolSize++
            }
        }
    }

    /**
     * actionCode is left as it is because the public obtain always overwrites it.
     */
    private fun reset() {
        payload = null
        expiredTime = 0L
        exposureLimitTime = 0L
        exposureStartTime = 0L
        exposureEndTime = 0L
        state = ExposureState.IDLE
        scene = ""
        repeat = false
    }

    override fun toString(): String {
        return "Exposure[expiredTime:$expiredTime-scene:$scene-exposureLimitTime-$exposureLimitTime-state:${state.name}]"
    }

    fun onExposure(exceed: Boolean) {
        // When exceed is true, neither the state nor the start time changes.
        if (!exceed) {
            state = ExposureState.EXPOSURE
            exposureStartTime = System.currentTimeMillis()
        }
    }

    fun onDismiss(exceed: Boolean) {
        // Only testable builds throw here; other builds go on with the stored start time.
        if (exposureStartTime <= 0) {
            if (BuildConfigHolder.isTestable()) {
                throw IllegalStateException("start time cant bt smaller than zero")
            }
        }
        exposureEndTime = System.currentTimeMillis()
        // With a limit of 1000 ms and 600 ms shown, this branch returns: the state becomes
        // ABANDON, or stays as it was when exceed is true.
        if (exposureEndTime - exposureStartTime < exposureLimitTime) {
            if (!exceed) {
                state = ExposureState.ABANDON
            }
            return
        }
        // A display long enough with a positive expiredTime becomes EXPIRED; otherwise it becomes
        // EXPOSURE.
        if (expiredTime > 0) {
            state = ExposureState.EXPIRED
        } else {
            state = ExposureState.EXPOSURE
        }
    }

    fun weight() = payload?.weight() ?: ""

    fun isExpired(): Boolean {
        if (exposureStartTime <= 0) {
            throw IllegalStateException("start time cant bt smaller than zero")
        }
        if (exposureEndTime <= 0) {
            throw IllegalStateException("end time cant bt smaller than zero")
        }
        // With expiredTime 5000 and limit 1000, this is true once more than 5000 ms have passed
        // since the end or more than 6000 ms since the start.
        return System.currentTimeMillis() - exposureEndTime > expiredTime
                || System.currentTimeMillis() - exposureStartTime > exposureLimitTime + expiredTime
    }

    fun satisfyExposure(): Boolean {
        if (exposureStartTime <= 0) {
            throw IllegalStateException("start time cant bt smaller than zero")
        }
        return System.currentTimeMillis() - exposureStartTime > exposureLimitTime
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is ExposureEntity) {
            return false
        }
        // Equal entities always share a weight, so this stays consistent with hashCode; two null
        // payloads both weigh "".
        return other.weight() == this.weight() && other.scene == scene && other.actionCode == actionCode
    }

    override fun hashCode(): Int {
        return weight().hashCode()
    }
}
