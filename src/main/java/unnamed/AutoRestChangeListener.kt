/*
 * Receives a saved rest setting: a text plus the updated entity.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestEntity

interface AutoRestChangeListener {
    fun onRestChanged(startCycle: String, restEntity: AutoRestEntity?)
}
