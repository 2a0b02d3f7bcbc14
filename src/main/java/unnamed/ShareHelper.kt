package unnamed

import com.luck.picture.lib.compress.OnCompressListener
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.homepage.entity.CategoryThemeServiceEntity
import android.text.TextUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

interface ShareHelper {
    /**
     * Share results arrive through ResultCallback2 with a String payload.
     */
    fun shareRankImage(activity: Activity, hunter: HunterEntity, shareResult: ResultCallback2<String>)
    fun shareThemeServiceImage(activity: Activity, bitmap: CategoryThemeServiceEntity, shareResult: ResultCallback2<String>)
    fun showRankRuleDialog(context: Context)
    /**
     * Returns the Bitmap synchronously, unlike renderThemeServiceBitmap, which delivers its
     * Bitmap through a callback.
     */
    fun renderRankBitmap(activity: Context, hunter: HunterEntity): Bitmap
    fun renderThemeServiceBitmap(activity: Context, bitmap: CategoryThemeServiceEntity, shareResult: ResultCallback2<Bitmap>)
    /**
     * The outcome of saving to shareFile is reported through the OnCompressListener, not a return
     * value.
     */
    fun saveAndCompress(activity: Activity, bitmap: Bitmap, shareFile: File, shareResult: OnCompressListener)

    /**
     * Shares the theme service with this id as its share picture (shareThemeServiceImage, from the
     * screen on top), drawn from the theme service's info; emits the share's message on the main
     * thread. An id that is no number, or a theme without a picture to draw, is an error.
     */
    fun shareTheme(themeServiceId: String): Flowable<String> =
            Flowable.defer { OrderComponentHolder.getOrderComponent().getOrderBusiness().getHunterThemeService(themeServiceId.toInt()) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { info ->
                        Flowable.create<String>({ emitter ->
                            val service = info.hunterThemeService
                            if (TextUtils.isEmpty(service.background)) {
                                throw DataRuntimeException("no picture", info, -1)
                            }
                            val theme = CategoryThemeServiceEntity().apply {
                                this.themeServiceId = themeServiceId
                                themeName = service.themeName
                                categoryName = service.categoryName
                                minPriceFormat = service.minPriceFormat
                                background = service.background
                                redirectUrl = service.redirectUrl
                            }
                            shareThemeServiceImage(SkeletonDI.getInstance().activityStack.topActivity, theme, object : ResultCallback2<String> {
                                override fun onUpdate(result: String?) {
                                    emitter.onNext(result ?: "")
                                    emitter.onComplete()
                                }

                                override fun onError(code: Int, message: String?) {
                                    emitter.onError(DataRuntimeException(message, info, code))
                                }

                                override fun onSuccess(result: String?) {
                                }

                                override fun onCancel() {
                                }
                            })
                        }, BackpressureStrategy.BUFFER)
                    }
}
