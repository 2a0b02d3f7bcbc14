/*
 * View contract for quality ID data: shows the data together with a list of ignored image entries
 * and a list of upgrade strings. It also shows an error tied to an item position, a count, and
 * messages, and has clear and loading hooks.
 */
package unnamed

import com.privetix.usercenter.mine.show.entity.GetMyQualityIDData
import com.privetix.usercenter.mine.show.entity.PersonQualityIDImagesEntity

interface QualityIdView : BaseView {

    fun showQualityId(qualityIdData: GetMyQualityIDData, ignoredItems: List<PersonQualityIDImagesEntity>,
                      upgradeItems: List<String>)

    fun showMessage(message: String)

    fun showItemError(position: Int, message: String)

    fun showCount(count: Int)

    fun clear()

    fun setLoading(loading: Boolean)
}
