/*
 * Backs the presale-activity creation screen. It fetches activity detail and config, creates the
 * activity, uploads and crops the cover image, and builds date, hour and minute data for a time
 * picker. Most network methods bail out with a network error when offline, show loading on
 * subscribe, clear it on both outcomes and register the subscription with addDisposable. Config
 * results fill gameAreas and technicalLevels before refreshOptions is called. loadTimeOptions must
 * run before showPicker, which only hands the prepared lists to the picker.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy
import com.bigkoo.pickerview.view.OptionsPickerView
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import com.privetix.hunter.starpresale.R
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryConfigOptionEntity
import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityConfigEntity
import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityCreateEntity
import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityDetailEntity
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.AttrsUtils
import com.yalantis.ucrop.UCrop
import java.io.File
import java.text.DecimalFormat
import java.util.Calendar

class StarPresaleActivityPresenter : BasePresenter2<PresaleCreateView>() {
    /**
     * These are picker columns: dates holds one label per day, hours holds one hour list per date,
     * and minutes holds one per-hour minute list per date, so the three stay index-aligned.
     */
    val dates: ArrayList<String> = ArrayList()
    val hours = ArrayList<List<String>>()
    val minutes = ArrayList<List<List<String>>>()

    val gameAreas = ArrayList<HunterSystemCategoryConfigOptionEntity>()
    val technicalLevels = ArrayList<HunterSystemCategoryConfigOptionEntity>()

    private val mBusiness: StarPresaleService by lazy {
        StarPresaleBusiness.instance
    }


    fun loadActivityDetail(starActivityId: String) {
        if(!NetworkManager.getInstance().isNetworkAvailable()) {
            mView.setNetworkError(true)
            return;
        }
        val observable = mBusiness
                .getActivityDetail(starActivityId)
                .doOnSubscribe { _ -> mView.showLoading(true) }
        val disposable = observable.subscribeBy({ error: Throwable ->
            mView.showLoading(false)
            mView.showLoadError(true, ResponseParser.getErrorCode(error))
        }, onNext = { response: StarPresaleActivityDetailEntity ->
            mView.showLoading(false)
            if(response.starActivity == null) {
                // A reply without starActivity is shown as a load error with code -1 instead of a
                // parsed code.
                mView.showLoadError(true, -1)
            } else {
                mView.showActivity(response.starActivity)
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun loadActivityConfig(configId: Int) {
        if(!NetworkManager.getInstance().isNetworkAvailable()) {
            mView.setNetworkError(true)
            return;
        }
        val observable = mBusiness.getActivityConfigCached(configId, true)
                .doOnSubscribe { _ -> mView.showLoading(true) }
        val disposable = observable.subscribeBy({ error ->
            mView.showLoading(false)
            mView.showLoadError(true, ResponseParser.getErrorCode(error))
        }, onNext = { response: PresaleActivityConfigEntity ->
            mView.showLoading(false)
            if(response.gameAreaList != null) {
                gameAreas.clear()
                gameAreas.addAll(response.gameAreaList)
            }
            if(response.technicalLevelList != null) {
                technicalLevels.clear()
                technicalLevels.addAll(response.technicalLevelList)
            }
            mView.refreshOptions()
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun createActivity(entity: PresaleActivityCreateEntity) {
        if(!NetworkManager.getInstance().isNetworkAvailable()) {
            mView.setNetworkError(true)
            return;
        }
        val observable = mBusiness.createPresaleActivity(entity)
                .doOnSubscribe { _ -> mView.showMessageLoading(true, "创建活动中")}
        // A failure shows the throwable's message, or empty text when it has none, and a success
        // passes the returned starActivityId to onSuccess.
        val disposable = observable.subscribeBy({ error ->
            mView.showMessageLoading(false, "")
            mView.showError(error.message ?: "")
        }, onNext = { response: PresaleActivityCreateEntity ->
            mView.showMessageLoading(false, "")
            mView.onSuccess(response.starActivityId)
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun uploadCover(pathList: ArrayList<String>) {
        val observable = mBusiness.getSelectedItems("https://api-cloud.example/api/upload/image/star_cover_image", pathList)
                .doOnSubscribe { _ ->
                    mView.showMessageLoading(true, "封面保存中")}
        val disposable = observable.subscribeBy({ error ->
            mView.showMessageLoading(false, "")
            mView.showError(error.message ?: "")
            error.printStackTrace()
        }, NoOpCallback0, { response ->
            mView.showMessageLoading(false, "")
            // Only the first item of the upload result reaches onSuccess, and any further items
            // are ignored.
            mView.onSuccess(response[0])
        })
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * This is the completion callback for uploadCover's subscription, and it does nothing because
     * the work happens in onNext.
     */
    private object NoOpCallback0 : () -> Unit {
        override fun invoke() {
            
        }
    }

    /**
     * Does nothing for a null or empty path. Otherwise it launches the crop screen with request
     * code UCrop.REQUEST_CROP, so the activity must handle that result.
     */
    fun cropImage(path: String?, activity: Activity, cacheDir: File) {
        if (!path.isNullOrEmpty()) {
            val options = UCrop.Options()
            // 注意这里修改了抠图主色调、状态栏、标题栏的颜色
            val toolbarColor = AttrsUtils.getTypeValueColor(activity,
                    R.attr.picture_crop_toolbar_bg)
            val statusColor = AttrsUtils.getTypeValueColor(activity,
                    R.attr.picture_crop_status_color)
            val titleColor = AttrsUtils.getTypeValueColor(activity,
                    R.attr.picture_crop_title_color)

            options.setToolbarColor(toolbarColor)
            options.setStatusBarColor(statusColor)
            options.setToolbarWidgetColor(titleColor)
            options.setShowCropFrame(true)
            options.setShowCropGrid(false)
            options.setCompressionQuality(90)
            options.setHideBottomControls(true)
            options.setFreeStyleCropEnabled(false)
            options.setFullScreen(true)
            // Http paths are parsed as URIs and anything else is treated as a local file. The
            // cropped output goes to cacheDir under a millisecond-timestamp name, fixed at a 16:9
            // ratio.
            val uri = if (PictureMimeType.isHttp(path)) Uri.parse(path) else Uri.fromFile(File(path))
            UCrop.of(uri, Uri.fromFile(File(cacheDir, System.currentTimeMillis().toString() + ".jpg")))
                    .withAspectRatio(16F, 9F)
                    .withOptions(options)
                    .start(activity, UCrop.REQUEST_CROP)
        }

    }

    fun getCameraUri(context: Context, packageName: String, cameraFile: File): Uri {
        // From API 23 the file is exposed through the FileProvider authority
        // "<packageName>.provider", which must be declared in the manifest, while older versions
        // use a plain file URI.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FileProvider.getUriForFile(context, "$packageName.provider", cameraFile)
        } else {
            Uri.fromFile(cameraFile)
        }
    }

    fun showPicker(picker: OptionsPickerView<String>, time: Long) {
        picker.setPicker(dates, hours, minutes)
    }

    fun loadTimeOptions(time: Long) {
        dates.clear()
        hours.clear()
        minutes.clear()
        val ca = Calendar.getInstance()
        // A time of zero or less starts the list from now, and otherwise the first date is the day
        // of that time.
        if (time > 0) {
            ca.timeInMillis = time
        }
        val hourList = ArrayList<String>()
        val df = DecimalFormat("00")
        // DecimalFormat("00") pads to two digits, so 7 becomes "07".
        for (i in 0..23) {
            hourList.add(df.format(i))
        }
        val minuteList1 = ArrayList<String>()
        for (i in 0..59) {
            minuteList1.add(df.format(i))
        }
        val minuteList2 = ArrayList<ArrayList<String>>()
        // The same minute list object is added once per hour, giving 24 references to one list of
        // 60 entries.
        for(hour in hourList) {
            minuteList2.add(minuteList1)
        }
        // This produces 365 consecutive days that all share the same hour and minute lists, so the
        // picker offers 24×60 times per day.
        for (i in 1..365) {
            dates.add(DateUtils2.formatDate(ca.timeInMillis))
            hours.add(hourList)
            minutes.add(minuteList2)
            ca.add(Calendar.DAY_OF_MONTH, 1)
        }
    }
}
