/*
 * Gives def when idx is out of range or the element is null.
 */
package unnamed

fun <T> List<T>.getOrDefault(idx: Int, def: T) = getOrNull(idx) ?: def
