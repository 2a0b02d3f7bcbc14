/*
 * Lazy initializer lambda that returns the holder's message dispatcher.
 */
package unnamed

internal val OrderCacheBusinessProvider = { OrderComponentHolder.cpm.getImMessageDispatcher() }
