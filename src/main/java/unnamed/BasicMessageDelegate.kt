/*
 * Reuses BaseMessageDelegate unchanged and passes the selection callback on to it.
 */
package unnamed

class BasicMessageDelegate(callback: SelectionCallback) : BaseMessageDelegate(callback)
