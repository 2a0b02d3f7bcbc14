/*
 * Collects exposure entities and turns their dismissal into ExposureRecord batches, which reach a
 * callback on the Android main thread. expose queues an entity in pendingQueue. dismiss takes it
 * out, and dispatchState sends EXPOSURE and EXPIRED entities to recordQueue, puts EXPIRED ones in
 * expiredQueue as well, and recycles the rest. At initialization three loops start on a thread
 * pool, each waiting on its own lock: two wake on notify to recycle ABANDON entities from their
 * queue, and the third drains recordQueue whenever it holds records. The queues are
 * ConcurrentLinkedQueue instances, and the loops read them outside the locks.
 */
package unnamed

import io.reactivex.schedulers.Schedulers
import com.privetix.skeleton.modules.tools.statistics.entity.ExposureEntity
import com.privetix.skeleton.modules.tools.statistics.entity.ExposureRecord
import com.privetix.skeleton.modules.tools.statistics.entity.ExposureState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 曝光管理器，负责收集曝光信息，并异步触发曝光回调。
 */
object ExposureManager2 {

    //过期任务是否已启动
    private var executorWarmed = false

    //曝光任务是否已启动
    private var dispatchStarted = false

    //上报任务是否已启动
    private var recycleStarted = false

    /**
     * Created lazily, so the first access in init starts the pool; each loop then holds one of its
     * threads until interrupted.
     */
    private val executor: ExecutorService by lazy { Executors.newFixedThreadPool(5) }

    /**
     * Read when each batch is delivered, so batches delivered before setCallback go to this no-op.
     */
    private var callback: (list: List<ExposureRecord>) -> Unit = {}

    //分别存储：待曝光的实体；已过期的实体；待上报的记录
    private val pendingQueue = ConcurrentLinkedQueue<ExposureEntity>()
    private val expiredQueue = ConcurrentLinkedQueue<ExposureEntity>()

    private val recordQueue = ConcurrentLinkedQueue<ExposureRecord>()

    /**
     * Each lock pairs wait and notify for one loop; the queues do not depend on them for access.
     */
    private val expiredLock = Object()
    private val exposureLock = Object()
    private val recordLock = Object()

    /**
     * On each notify of expiredLock, the loop scans all of expiredQueue and recycles the entities
     * whose state is ABANDON at that moment; the others stay queued for a later pass.
     */
    private val expiredTask = Runnable {
        executorWarmed = true
        try {
            while (true) {
                synchronized(expiredLock) {
                    expiredLock.wait()
                }
                //回收已废弃的过期实体
                for (entity in expiredQueue) {
                    if (entity.state == ExposureState.ABANDON) {
                        expiredQueue.remove(entity)
                        entity.recycle()
                    }
                }
            }
        } catch (e: InterruptedException) {
            executorWarmed = false
            logError("ExposureManager2", "expired task interrupted")
        }
    }

    /**
     * Same pattern over pendingQueue, woken by every expose.
     */
    private val exposureTask = Runnable {
        dispatchStarted = true
        try {
            while (true) {
                synchronized(exposureLock) {
                    exposureLock.wait()
                }
                //回收已废弃的待曝光实体
                for (entity in pendingQueue) {
                    if (entity.state == ExposureState.ABANDON) {
                        pendingQueue.remove(entity)
                        entity.recycle()
                    }
                }
            }
        } catch (e: InterruptedException) {
            dispatchStarted = false
            logError("ExposureManager2", "exposure task interrupted")
        }
    }

    /**
     * Unlike the other loops, this one checks emptiness under recordLock before waiting, so
     * records added earlier are not left waiting. It then drains the queue outside the lock and
     * passes any batch to sendRecords.
     */
    private val recycleTask = Runnable {
        recycleStarted = true
        try {
            while (true) {
                synchronized(recordLock) {
                    while (recordQueue.isEmpty()) {
                        recordLock.wait()
                    }
                }
                // Records added while the drain runs can join this batch; later ones start the
                // next pass.
                val records = drainQueue(recordQueue)
                if (records.isNotEmpty()) sendRecords(records)
            }
        } catch (e: InterruptedException) {
            recycleStarted = false
            logError("ExposureManager2", "record task interrupted")
        }
    }

    /**
     * Runs once, on the first access to the object, while all three flags are still false, so each
     * task is submitted here.
     */
    init {
        if (!executorWarmed) executor.execute(expiredTask)
        if (!dispatchStarted) executor.execute(exposureTask)
        if (!recycleStarted) executor.execute(recycleTask)

    }


    fun setCallback(callback: (list: List<ExposureRecord>) -> Unit) {
        this.callback = callback
    }

    private fun <T> drainQueue(queue: ConcurrentLinkedQueue<T>): MutableList<T> {
        val list = mutableListOf<T>()
        // let yields the Boolean from add, which is never null, so break runs only when poll
        // returns null; a queue [a, b] gives [a, b].
        while (true) queue.poll()?.let {
            list.add(it)
        } ?: break
        return list
    }

    private fun sendRecords(list: MutableList<ExposureRecord>) {
        // Emits the batch once; map calls callback on the main thread and throws away its Unit
        // result.
        Observable.just(list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { callback(it) }.subscribe()
    }

    /**
     * Matches by equals, so an equal but different object finds the queued instance; the first
     * match in queue order wins.
     */
    private fun findPending(entity: ExposureEntity): ExposureEntity? {
        val it: Iterator<ExposureEntity> = pendingQueue.iterator()
        while (it.hasNext()) {
            val e = it.next()
            if (e == entity) {
                return e
            }
        }
        return null
    }

    /**
     * onExposure runs even when the entity is then skipped for already being in expiredQueue;
     * exposing twice queues it twice.
     */
    fun expose(exposureEntity: ExposureEntity, forceReport: Boolean = false) {
        exposureEntity.onExposure(forceReport)
        if (expiredQueue.contains(exposureEntity)) return
        pendingQueue.add(exposureEntity)
        synchronized(exposureLock) {
            exposureLock.notify()
        }
    }

    fun dismiss(exposureEntity: ExposureEntity, forceDismiss: Boolean = false) {
        // Without forceDismiss, an entity that is not pending is ignored; with it, the passed
        // entity is dismissed even if it was never exposed.
        val pendingEntity = if (forceDismiss) exposureEntity else findPending(exposureEntity)
        pendingEntity ?: return

        pendingEntity.onDismiss(forceDismiss)
        // remove drops one occurrence, so a duplicate from a second expose stays pending.
        if (pendingQueue.contains(pendingEntity)) pendingQueue.remove(pendingEntity)
        dispatchState(pendingEntity)
    }

    private fun dispatchState(entity: ExposureEntity) = when (entity.state) {
        ExposureState.EXPOSURE -> {
            // Adding and notifying in one synchronized block means the record loop, which checks
            // emptiness under this lock, sees the record before it waits again.
            synchronized(recordLock) {
                recordQueue.add(ExposureRecord(entity.payload, entity.actionCode))
                recordLock.notify()
            }
        }
        ExposureState.EXPIRED -> {
            synchronized(recordLock) {
                recordQueue.add(ExposureRecord(entity.payload, entity.actionCode))
                recordLock.notify()
            }
            synchronized(expiredLock) {
                expiredQueue.add(entity)
                expiredLock.notify()
            }
        }
        ExposureState.ABANDON -> {
            entity.recycle()
        }
        else -> {
            entity.state = ExposureState.ABANDON
            entity.recycle()
        }
    }

    private fun logError(tag: String, message: String) {
        Logger2.error(tag, ":Error******************** $message")
    }

}
