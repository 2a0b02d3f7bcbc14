/*
 * Holds one selectable stop-time option: its label, id and selection flag.
 */
package unnamed

internal data class CutLineStopTime(

        var text: String,

        var id: Int,

        var isSelect: Boolean = false

)
