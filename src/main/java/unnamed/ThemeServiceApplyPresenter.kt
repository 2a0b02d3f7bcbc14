/*
 * Sends a theme service application for an id and entity through the injected ThemeServiceManager.
 * Any Boolean result clears the view, whatever its value, and failures are shown as a toast.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.SystemThemeServiceItemEntity
import javax.inject.Inject

class ThemeServiceApplyPresenter @Inject constructor() : BasePresenter2<ToastView>() {
    @Inject
    lateinit var userCneterBusiness: ThemeServiceManager

    fun applyThemeService(id: Int, systemThemeServiceApply: SystemThemeServiceItemEntity) {
        RxUtils.subscribe(userCneterBusiness.applyThemeService(id, systemThemeServiceApply),
            onError = {
                view.showToast(it.message)
            },
            onNext = { _: Boolean ->
                view.clear()
            }
        )
    }


}
