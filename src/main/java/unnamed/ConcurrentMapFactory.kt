package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * 并发映射工厂
 */
internal object ConcurrentMapFactory : () -> ConcurrentHashMap<String, Boolean> {
    /**
     * 创建并发 HashMap
     *
     * @return 空的并发映射
     */
    override fun invoke(): ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()
}
