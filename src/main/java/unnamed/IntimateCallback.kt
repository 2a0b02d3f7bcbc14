/*
 * Callback that hands a list of Intimate entries and a position to its listener.
 */
package unnamed

import com.privetix.usercenter.person.entity.Intimate

interface IntimateCallback {

    fun onIntimates(list: List<Intimate>, position: Int)
}
