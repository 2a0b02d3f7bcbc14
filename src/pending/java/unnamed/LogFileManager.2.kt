/*
 * Writes app log messages and error reports into a log store under the app's files directory, and
 * uploads the logs of recent days. The init block hands the store's settings to hqg before any
 * write: the internal files path, logDir, and KEY and IV as bytes. Each write first makes sure
 * logDir exists, once per instance. uploadLogs builds a list of yyyy-MM-dd dates and passes it to
 * hqg together with a LogFileUploader. That uploader's a(file) requests a token, uploads the file,
 * reports the resulting URL, then deletes the file unless its name falls on today's month and day.
 */
package unnamed

import android.os.Build
import android.util.Log
import com.privetix.skeleton.modules.tools.logfile.entity.FileNDataEntity
import com.privetix.skeleton.modules.tools.logfile.entity.QnUploadLogTokenEntity
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

class LogFileManager : LogFileService {

    /**
     * 日志存放目录
     */
    private val logDir: String = buildString {
        // When getExternalFilesDir returns null, the internal filesDir is used instead, so logDir
        // always has a base path.
        append(SkeletonDI.appCmp().applicationContext().getExternalFilesDir(null)?.absolutePath
                ?: SkeletonDI.appCmp().applicationContext().filesDir.absolutePath)
        append("/logan_v1")
    }

    /**
     * 目录是否已确保可用
     */
    private var dirChecked = AtomicBoolean(false)

    /**
     * Built once in init and reused by every uploadLogs call, so its lazy UploadManager is created
     * at most once.
     */
    private val uploader: LogFileUploader

    init {
        // Configuration runs before the uploader exists and before any write; KEY and IV become
        // bytes with Kotlin's default UTF-8 encoding.
        hqg.a(hqh.a()
                .a(SkeletonDI.appCmp().applicationContext().filesDir.absolutePath)
                .b(logDir)
                .a(KEY.toByteArray())
                .b(IV.toByteArray())
                .a())
        uploader = LogFileUploader()
    }

    override fun writeLog(msg: String) {
        ensureDir()
        hqg.a(msg, 1)
    }

    /**
     * Goes through the same path as writeLog, with the same type 1, and adds no line break of its
     * own.
     */
    override fun writeLogLine(msg: String) {
        ensureDir()
        hqg.a(msg, 1)
    }

    /**
     * 上报错误(同时记录到日志文件)
     *
     *  @param t 错误
     */
    override fun reportError(t: Throwable) {
        Log.i("LogReport", "LogFileManager.reportErrorToServer called errotType == " + t.toString())

        // The "model" field carries the device id from DeviceIdCache, not a hardware model name.
        val params = RepositoryProvider.httpRepository.newRequestParams()
        params.put("bid", SkeletonDI.appCmp().accountManager.userId)
        params.put("errorContent", ExceptionUtils.getExceptionDetail(t))
        params.put("errorType", t.toString())
        params.put("versionCode", AppVersion.getVersionName(SkeletonDI.appCmp().applicationContext()))
        params.put("model", DeviceIdCache.deviceId())
        params.put("androidVer", Build.VERSION.RELEASE)

        val errorReport = RepositoryProvider.httpRepository
                .commonPost("http://api.service.example/api/base/android_error_report", params)
                .toFlowable(BackpressureStrategy.BUFFER)
        // Only an onNext handler is given; the method does not wait for this request before
        // writing the local records below.
        RxUtils.subscribe(errorReport, onNext = {
            Log.i("LogReport", "LogFileManager.reportErrorToServer error have report to server")
        })

        var activityecords = "activityStack : "
        for (activity in SkeletonDI.appCmp().activityStackManager.activitys) {
            // Builds, for example, "activityStack : MainActivity ---> \nSettingsActivity ---> \n"
            // from each activity's localClassName.
            activityecords += activity.localClassName + " ---> \n"
        }
        activityecords += "UserInfo = " + SkeletonDI.appCmp().jsonService.toJson(SkeletonDI.appCmp().accountManager.userInfo) + "\n"
        activityecords += "UserIsLoginedOut = " + SkeletonDI.appCmp().accountManager.isLoggedIn + "\n"

        // The context and the exception detail go in as two separate writes, context first.
        writeLog(activityecords)
        writeLog(ExceptionUtils.getExceptionDetail(t))
    }

    override fun uploadLogs() {
        // The no-argument form leaves out today's date, because fromSetting is false.
        uploadLogs(false)
    }

    override fun uploadLogs(fromSetting: Boolean) {
        // With fromSetting false the list has 7 dates, from yesterday back to 7 days ago; with
        // true it has 8, starting from today.
        hqg.a(lastDays(7, fromSetting), uploader)
    }

    /**
     * dirChecked is set even when mkdirs fails or throws, so later writes never retry creating the
     * directory.
     */
    private fun ensureDir() {
        if (dirChecked.get()) {
            return
        }
        try {
            val file = File(logDir)
            if (!file.exists()) {
                file.mkdirs()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dirChecked.set(true)
    }

    fun lastDays(ds: Int, fromSetting: Boolean): Array<String> {
        var all: Array<String> = arrayOf()
        var i = 0
        if (fromSetting) {
            i = 0
        } else {
            i = 1
        }
        // The range is inclusive, so ds = 7 yields ds - i + 1 dates, newest first; a ds smaller
        // than i yields an empty array.
        for (d in i..ds) {
            all += dateOfDayOffset(-d)
        }
        return all
    }

    fun dateOfDayOffset(offset: Int): String {
        val s = SimpleDateFormat("yyyy-MM-dd")
        var date = Date()
        var calendar: Calendar = Calendar.getInstance()
        calendar.setTime(date)
        // Relies on Calendar's default lenient mode to roll out-of-range days over. For example,
        // day 1 with offset -1 sets day 0, which becomes the last day of the previous month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + offset)
        var endDate: Date? = null
        try {
            // Formatting and then parsing cuts the time down to midnight; the final format returns
            // the same yyyy-MM-dd string in the default time zone.
            endDate = s.parse(s.format(calendar.getTime()))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return s.format(endDate?.time)

    }


    /**
     * 上传完成后删除过期log文件
     */
    class LogFileUploader : hqo() {

        private val tag = "LoganLogFileManagerImpl"

        /**
         * Created on first use only; files above putThreshhold (1 MB) are sent by the upload
         * library in 512 KB chunks.
         */
        private val uploadManager: UploadManager by lazy {
            val builder = Configuration.Builder()
                    .chunkSize(512 * 1024)
                    .putThreshhold(1024 * 1024)
            UploadManager(builder.build())
        }

        override fun a(file: File?) {
            // A null file ends the call without starting any request.
            if (file == null) {
                return
            }
            Log.i(tag, "logFile name = ${file.absolutePath} fileList = ${hqg.b()}")

            val dispose = Flowable.just(file)
                    .subscribeOn(SchedulerProvider2.io())
                    .observeOn(SchedulerProvider2.io())
                    .flatMap { file: File ->
                        Log.i(tag, "获取上传token")
                        val name = file.name
                        // The timestamp is in seconds. For example, a file named "1234567" gives
                        // 1234, which is then narrowed to Int for the token request.
                        val timestamp = parseTimestamp(name)
                        Flowable.zip(
                                requestToken(timestamp.toInt()),
                                Flowable.just(file),
                                BiFunction<QnUploadLogTokenEntity, File, FileNDataEntity> { token, files ->
                                    FileNDataEntity(listOf(files), token)
                                })
                    }
                    .flatMap { result: FileNDataEntity ->
                        Log.i(tag, "七牛上传封装")
                        // Bridges the UploadManager callback into the stream. Success emits the
                        // zipped FileNDataEntity; failure emits an ApiException carrying the error
                        // text, the response info and the status code.
                        Flowable.create<FileNDataEntity>({ e ->
                            uploadManager.put(result.files[0], result.tokenEntity.key, result.tokenEntity.token,
                                    { key, info, _ ->
                                        if (info.isOK) {
                                            e.onNext(result)
                                        } else {
                                            e.onError(ApiException(info.error, info, info.statusCode))
                                        }
                                    }, null)
                        }, BackpressureStrategy.BUFFER)
                    }
                    .flatMap { result: FileNDataEntity ->
                        Log.i(tag, "上报服务器")
                        val name = result.files[0].name
                        val timestamp = parseTimestamp(name)
                        // The report carries the seconds timestamp as a string and the url
                        // returned with the token.
                        reportOperate(timestamp.toString(), result.tokenEntity.url)
                    }
            // On error, the message is logged and a() is called without cleanOldLog, so the file
            // is kept. Any emitted Boolean, even false, reaches onNext and leads to cleanup.
            RxUtils.subscribe(dispose, {
                Logger2.info(tag, it.message)
                it.printStackTrace()
                a()
            }, onNext = {
                Logger2.info("LoganLogFileManagerImpl", "上传成功")
                cleanOldLog(file)
            })
        }

        private fun parseTimestamp(name: String): Long {
            // For names containing ".copy", only the part before the first dot is parsed;
            // non-numeric names give 0. For example, "1234567.copy" gives 1234.
            val timestamp = if (name.contains(".copy")) {
                (name.split(".")[0].toLongOrNull() ?: 0L) / 1000
            } else {
                (name.toLongOrNull() ?: 0L) / 1000
            }
            return timestamp
        }

        /**
         * 清理当日之前上传
         */
        private fun cleanOldLog(file: File?) {
            a()
            // The whole name is parsed here, so a ".copy" or other non-numeric name becomes 0
            // before the day comparison.
            val timestamp = (file?.name?.toLongOrNull() ?: 0) / 1000
            // The file is deleted only when its month and day differ from today's.
            if (!isSameDay(timestamp) && file != null) {
                file.delete()
            }
        }

        private fun isSameDay(timestamp: Long): Boolean {
            val dateFormat = SimpleDateFormat("MM-dd")
            // Only month and day are compared, in the default time zone; the year plays no part.
            val logDate = dateFormat.format(Date(timestamp * 1000))
            val nowDate = dateFormat.format(Date())
            Log.i(tag, "logDate = $logDate nowDate =$nowDate")
            return logDate == nowDate
        }


        /**
         * 请求日志Token
         */
        private fun requestToken(timestamp: Int): Flowable<QnUploadLogTokenEntity> {
            val params = RepositoryProvider.httpRepository.newRequestParams()
            params.put("bid", SkeletonDI.appCmp().accountManager.userId)
            // A timestamp of 0, from an unparsable name, leaves logTime out of the request.
            if (timestamp != 0) {
                params.put("logTime", timestamp)
            }
            val tokenObservable = RepositoryProvider.httpRepository
                    .commonGet("http://api-cloud.service.example/api/upload/android/operate_log", params)
                    .toFlowable(BackpressureStrategy.BUFFER)
                    .map { body ->
                        JsonParser.parseOrThrow(body, QnUploadLogTokenEntity::class.java)
                    }
            return tokenObservable
        }

        /**
         * 上报操作日志
         */
        private fun reportOperate(timestamp: String, resultUrl: String): Flowable<Boolean> {
            val params = RepositoryProvider.httpRepository.newRequestParams()
            params.put("bid", SkeletonDI.appCmp().accountManager.userId)
            params.put("logPath", resultUrl)
            params.put("logTime", timestamp)

            val reportObservable = RepositoryProvider.httpRepository
                    .commonPost("http://api.service.example/api/base/android_operate_report", params)
                    .toFlowable(BackpressureStrategy.BUFFER)
                    .map { body ->

                        val response = JsonParser.parseNonEmptyBody(body, String::class.java)
                        (response.code == 0)
                    }
            return reportObservable
        }
    }

    /**
     * Holds the KEY and IV used in init and the repository shared by the outer class and the
     * nested uploader, which reaches it through this companion.
     */
    companion object RepositoryProvider {

        private const val KEY = "0123456789012345"
        private const val IV = "0123456789012345"

        /**
         * Lazy, so the repository is built on the first request from either class.
         */
        private val httpRepository: BaseRepository by lazy {
            BaseRepository(SkeletonDI.appCmp().applicationContext(), SkeletonDI.appCmp().application())
        }
    }
}
