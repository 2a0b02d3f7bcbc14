/*
 * The flags are distinct powers of two, so they can be combined bitwise with or.
 */
package unnamed

interface ShareFlags {
    companion object {
        const val FLAG_PRIMARY = 1
        const val FLAG_SECONDARY = 2
        const val FLAG_TERTIARY = 4
    }
}
