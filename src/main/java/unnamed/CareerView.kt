/*
 * Screen contract for careers: shows one career, with or without a message, or a list of careers.
 * It also shows errors, clears itself and hides loading.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.mine.entity.CareerEntity

interface CareerView : BaseView {

    fun showCareer(career: CareerEntity?)

    fun showCareerWithMessage(career: CareerEntity?, message: String)

    fun showError(message: String)

    fun showCareers(careers: List<CareerEntity>)

    fun clear()

    fun hideLoading()
}
