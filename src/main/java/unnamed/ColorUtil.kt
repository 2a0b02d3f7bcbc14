package unnamed

/**
 * Colour strings as the server sends them (a member's chat bubble colour). Written from its
 * caller (BaseMessageDelegate).
 */
object ColorUtil {

    private val COLOR = Regex("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")

    /** True for "#RRGGBB" or "#AARRGGBB", the forms Color.parseColor reads here. */
    @JvmStatic
    fun isColor(color: String): Boolean = COLOR.matches(color)
}
