/*
 * Behaves like SeatInviteCallback: result code 34 shows the badge at realIndex with arguments 3
 * and 1, and other codes do nothing.
 */
package unnamed

internal class SeatOccupiedCallback(private val owner: SeatClickListener, private val realIndex: Int) : (Int, String) -> Unit {
    override fun invoke(p1: Int, p2: String) = when (p1) {
        34 -> owner.fragment.showSeatBadge(3, 1, realIndex)
        else -> {
        }
    }
}
