/*
 * Loads the career list and submits a chosen career, using a repository built from SkeletonDI, and
 * passes the results to the view. Each method subscribes to a repository stream and hands the
 * wrapped subscription to addDisposable; errors either clear the view or hide loading.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.mine.entity.CareerEntity
import io.reactivex.rxkotlin.subscribeBy

class CareerPresenter : BasePresenter2<CareerView>() {

    private val repository = UserCenterRepository2(
        SkeletonDI.get().appContext,
        SkeletonDI.get().httpClient
    )

    fun loadCareerList() {
        val subscribe =
            repository.careerList
                .subscribeBy(
                    onError = { view.clear() },
                    onNext = {
                        val jobList = it ?: arrayListOf()
                        view.showCareers(jobList)
                    }
                )

        addDisposable(DisposableWrapper(subscribe))
    }

    fun updateCareer(career: CareerEntity) {
        val subscribe =
            repository.updateCareer(career.id)
                .subscribeBy(
                    onError = { view.hideLoading() },
                    onNext = { if (it.code == 0) view.showCareer(career) else view.hideLoading() }
                )

        addDisposable(DisposableWrapper(subscribe))
    }
}
