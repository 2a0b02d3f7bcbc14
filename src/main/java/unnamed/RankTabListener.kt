/*
 * Callbacks for a rank type change, given as text, and a tab chosen by position.
 */
package unnamed

interface RankTabListener {

    fun onRankTypeChanged(value:String)

    fun onTabSelected(position: Int)
}
