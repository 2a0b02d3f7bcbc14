/*
 * Queues log lines to a background writer thread, which appends each one with a timestamp to a
 * single file named by the epoch second it was created, under a logFiles cache directory. An
 * upload pass takes every non-directory file in that directory and gzips it into the tmp
 * subdirectory. It then fetches an upload token for the file and puts the archive to Qiniu
 * storage. After a successful put it reports the stored URL to the server, and only a positive
 * reply deletes the archive, plus the raw file if it is not today's. Error reports are posted to
 * the server and also written into the log along with the activity stack and user state.
 */
package unnamed

import android.os.Build
import android.os.Environment
import com.privetix.skeleton.modules.tools.logfile.entity.FileNDataEntity
import com.privetix.skeleton.modules.tools.logfile.entity.QnUploadLogTokenEntity
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.zip.GZIPOutputStream

/**
 * Property order matters: currentLogFileName reads logPath, and WriteThread needs both.
 * findCurrentLogFileName runs before init creates the directories, so on a first run it finds no
 * listing and makes a new name.
 */
class LogFileManager : LogFileService{
    private val httpRepository: BaseApi = BaseApi(SkeletonDI.appCmp().appContext,
            SkeletonDI.appCmp().httpClient)

    /**
     * Lazy, so the client is only built on the first upload. Files larger than 1 MiB go up in 512
     * KiB chunks, and smaller ones in one request.
     */
    private val uploadManager by lazy {
        UploadManager(Configuration.Builder()
                .chunkSize(512 * 1024)
                .putThreshhold(1024 * 1024)
                .build())
    }

    /**
     * Uses the external cache when it exists and the internal cache otherwise. The path ends with
     * a separator.
     */
    private val logPath: String by lazy {
        if (SkeletonDI.appCmp().application().externalCacheDir == null) {
            "${SkeletonDI.appCmp().application().cacheDir.path}${File.separator}logFiles${File.separator}"
        } else {
            "${SkeletonDI.appCmp().application().externalCacheDir!!.path}" +
                    "${File.separator}logFiles${File.separator}"
        }
    }

    /**
     * Built from the same base as logPath, so tmp is always a child of the log directory. That is
     * why uploadPendingLogs must skip directories.
     */
    private val logTmpPath: String by lazy {
        if (SkeletonDI.appCmp().application().externalCacheDir == null) {
            "${SkeletonDI.appCmp().application().cacheDir.path}${File.separator}logFiles" +
                    "${File.separator}tmp${File.separator}"
        } else {
            "${SkeletonDI.appCmp().application().externalCacheDir!!.path}${File.separator}logFiles" +
                    "${File.separator}tmp${File.separator}"
        }
    }

    /**
     * Computed once per manager. The writer keeps appending to this file for the life of the
     * object, even after the date changes.
     */
    private val currentLogFileName: String = findCurrentLogFileName()

    private var writeThread: WriteThread? = WriteThread(logPath, currentLogFileName)

    init {
        // The result is ignored. If directory creation fails, writeLine's exceptions are only
        // printed and the line is lost.
        isStorageReady()
        writeThread?.start()
    }

    override fun onEnabledChanged(enabled: Boolean) {}

    override fun uploadPendingLogs() {
        isStorageReady()
        val logFile = File(logPath)
        if (logFile.listFiles() != null && logFile.listFiles().isNotEmpty()) {
            Flowable.fromIterable(logFile.listFiles().toList())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .filter {
                        // A name that is not a number becomes 0, which is 1970-01-01 and so never
                        // today. Such a file is always picked for upload.
                        val timeStamp = it.name.toLongOrNull() ?: 0
                        //过滤目录；当天的日志文件仅在满足上传条件时保留
                        (!it.isDirectory) && (!isSameDay(timeStamp) ||
                                SkeletonDI.appCmp().networkMonitor.isNetworkAvailable)
                    }
                    .flatMap { oldFile ->
                        val gzipFile = File(logTmpPath, "${oldFile.name}.zip")
                        if (gzipFile.exists()) gzipFile.delete()
                        gzipFile(oldFile, gzipFile)
                        // The order is fixed: index 0 is the raw log and index 1 is the archive.
                        // The later steps and cleanUpFiles depend on it.
                        Flowable.just(arrayListOf(oldFile, gzipFile))
                    }
                    .flatMap {
                        // An epoch-second name such as "1700000000" fits in an Int. An unparsable
                        // name gives 0, and requestUploadToken then omits logTime.
                        val logTime = it[0].name.toIntOrNull() ?: 0
                        // Pairs the token response with the file pair. A token or gzip error
                        // reaches the outer onError and ends the whole pass, so the remaining
                        // files wait for a later call.
                        Flowable.zip(requestUploadToken(logTime), Flowable.just(it),
                                BiFunction<QnUploadLogTokenEntity, ArrayList<File>, FileNDataEntity> {
                                    custormer, url -> FileNDataEntity(url, custormer)
                                })
                    }
                    .map { entity ->
                        uploadManager.put(entity.files[1], entity.tokenEntity.key,
                                entity.tokenEntity.token, UpCompletionHandler {
                            // put returns at once and this callback runs later. The outer onNext
                            // therefore logs before the upload finishes. If the put fails, both
                            // files stay on disk for the next pass.
                            _, info, _ -> if(info.isOK) {
                            reportLogToServer(entity.files[0].name, entity.tokenEntity.url)
                                    .subscribeBy(onError = {
                                        Logger2.info("devlog", "LogFileManager.checkAndUploadLogFile reportToBackend error")
                                    }, onNext = {
                                        when(it) {
                                            true -> {
                                                Logger2.info("devlog", "LogFileManager.checkAndUploadLogFile reportToBackend success")
                                                // Cleanup happens only when the server answers with
                                                // code 0. A false reply or an error keeps both
                                                // files.
                                                cleanUpFiles(entity.files[0], entity.files[1])
                                            }
                                            else -> Logger2.info("devlog", "LogFileManager.checkAndUploadLogFile reportToBackend error")
                                        }
                                    })
                        }
                        }, null)
                    }.subscribeBy(onError = { it.printStackTrace() },
                            onNext = { Logger2.info("devlog", "LogFileManager.checkAndUploadLogFile onNext called")})
        }
    }

    /**
     * Only one lock is taken here. writeDebugLog does the same enqueue without it, which works
     * because the queue is concurrent.
     */
    @Synchronized override fun writeLog(msg: String) {
        writeThread?.enqueueLine(msg)
    }

    override fun writeDebugLog(msg: String) {
        writeThread?.enqueueLine(msg)
    }

    private fun isStorageReady(): Boolean {
        //两个目录都需确保创建，不短路
        return FileUtils2.ensureDirectory(logPath) and FileUtils2.ensureDirectory(logTmpPath)
    }

    /**
     * A null or non-numeric name counts as day 0, so the raw file is deleted. Today's file is kept
     * because the writer may still append to it.
     */
    private fun cleanUpFiles(oldFile: File?, gzipFile: File?) {
        val createDate = (oldFile?.name?.toLongOrNull()) ?: 0
        if(!isSameDay(createDate)) oldFile?.delete()
        gzipFile?.delete()
    }

    /**
     * Returns the first listed file whose numeric name falls on today. Otherwise it returns the
     * current second: for example, 1700000000123 ms becomes "1700000000".
     */
    private fun findCurrentLogFileName(): String {
        val logFileDir = File(logPath)
        logFileDir.listFiles()?.forEach {
            if (!logFileDir.listFiles().isNullOrEmpty() &&
                    //如果文件夹下存在和当前日期同一天的日志，则使用该日志
                    isSameDay(it.name.toLongOrNull()
                            ?: 0)) {
                return it.name
            }
        }
        return (System.currentTimeMillis() / 1000).toString()
    }

    private fun isSameDay(time1: Long): Boolean {
        // The full calendar date, year included, is compared in the default time zone.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        // Times are in seconds and are scaled to milliseconds here.
        val time1Str: String = dateFormat.format(Date(time1 * 1000))
        val time2Str: String = dateFormat.format(Date())
        return time1Str == time2Str
    }

    /**
     * Copies in 1 KiB blocks. Closing gos in finally writes the gzip trailer. An IOException
     * propagates into the upload Flowable.
     */
    private fun gzipFile(oldFile: File, gzipFile: File) {
        var gos: GZIPOutputStream? = null
        var fis: FileInputStream? = null
        try {
            gos = GZIPOutputStream(FileOutputStream(gzipFile))
            fis = FileInputStream(oldFile)
            val bytes = ByteArray(1024)
            var read = fis.read(bytes)
            while (read != -1) {
                gos.write(bytes, 0, read)
                read = fis.read(bytes)
            }
        } finally {
            gos?.close()
            fis?.close()
        }
    }

    /**
     * logTime is sent only when it is non-zero. The single response is turned into a one-item
     * Flowable, with BUFFER as the backpressure strategy.
     */
    private fun requestUploadToken(logTime: Int): Flowable<QnUploadLogTokenEntity> {
        val params = httpRepository.createParams()
        params.put("bid", SkeletonDI.appCmp().accountManager.userId)
        if (logTime != 0) params.put("logTime", logTime)
        return httpRepository.commonGet("https://api-cloud.appservice.example/api/upload/android/operate_log",
                params)
                .toFlowable(BackpressureStrategy.BUFFER)
                .map {
                    ResponseParser.parseOrThrow(it, QnUploadLogTokenEntity::class.java)
                }
    }

    /**
     * Emits true only when the parsed response code is 0. cleanUpFiles depends on that value.
     */
    private fun reportLogToServer(logTime: String, filePath: String) : Flowable<Boolean> {
        val params = httpRepository.createParams()
        params.put("bid", SkeletonDI.appCmp().accountManager.userId)
        params.put("logPath", filePath)
        params.put("logTime", logTime)
        return httpRepository.commonPost("https://api.appservice.example/api/base/android_operate_report", params)
                .toFlowable(BackpressureStrategy.BUFFER)
                .map {
                    return@map ResponseParser.parseBodyAllowEmpty(it, String::class.java).code == 0
                }
    }

    /**
     * The server post runs without waiting for a reply, and its result is only logged. The same
     * details are then written into the local log.
     */
    override fun reportError(t: Throwable) {
        Logger2.info("devlog", "LogFileManager.reportErrorToBackend called errotType == $t")
        val params = httpRepository.createParams()
        params.put("bid", SkeletonDI.appCmp().accountManager.userId)
        params.put("errorContent", ExceptionUtils.getStackTrace(t))
        params.put("errorType", t.toString())
        params.put("versionCode", PackageUtils.getVersionName(SkeletonDI.appCmp().appContext))
        params.put("model", DeviceUtil.getDeviceModel())
        params.put("androidVer", Build.VERSION.RELEASE)
        val errorReport = httpRepository.commonPost("https://api.appservice.example/api/base/android_error_report", params)
                .toFlowable(BackpressureStrategy.BUFFER)
        errorReport.subscribeBy(onError = {
            Logger2.info("devlog", "LogFileManager.reportErrorToBackend report failed")
        }, onNext = {
            Logger2.info("devlog", "LogFileManager.reportErrorToBackend error have report to backend")
        })

        // Each activity's class name is followed by an arrow and a newline, so the whole context
        // becomes one queued entry spread over several lines.
        var activityStackStr = "activityStack : "
        SkeletonDI.appCmp().activityStackManager.activitys.forEach {
            activityStackStr += "${it.localClassName} ---> \n"
        }
        activityStackStr += "UserInfo = ${SkeletonDI.appCmp().jsonParser.toJson(SkeletonDI.appCmp().userState.hunterInfo)}\n"
        activityStackStr += "UserIsLoginedOut = ${SkeletonDI.appCmp().accountManager.isLoggedIn}\n"

        // Each writeLog call queues one entry. Only the first line of a multi-line entry gets a
        // timestamp.
        writeLog(activityStackStr)
        writeLog(ExceptionUtils.getStackTrace(t))
    }

    data class FileNResponeEntity (var files: ArrayList<File>, var uploadResopone: ResponseInfo)

    /**
     * A single consumer thread drains the queue into the file. Producers only add to the queue and
     * wake it.
     */
    class WriteThread(mFilePath: String, mFileName: String) : Thread() {
        val lock = SyncLock()
        val mQueue = ConcurrentLinkedQueue<String>()
        /**
         * Read and written only while holding lock. It is true while the thread drains the queue,
         * so enqueueLine signals only when the writer has gone idle.
         */
        var running = true
        var filePath: String = mFilePath
        var fileName: String = mFileName

        /**
         * Wakes the writer whatever the value of running.
         */
        fun notifyWriter() {
            synchronized(lock) {
                lock.signal()
            }
        }

        fun enqueueLine(str: String) {
            mQueue.add(str)
            synchronized(lock) {
                if (!running) {
                    lock.signal()
                }
            }
        }

        /**
         * True when Environment reports the external storage state as MEDIA_MOUNTED.
         */
        val isExternalStorageMounted: Boolean
            get() = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

        /**
         * The loop never exits, and an interrupt is only printed. The thread therefore lasts as
         * long as the process.
         */
        override fun run() {
            while (true) {
                synchronized(lock) {
                    running = true
                    val queue = mQueue
                    while (!queue.isEmpty()) {
                        try {
                            val line = queue.poll()
                            // A failing line is dropped, and draining continues with the next one.
                            writeLine(line)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    running = false
                    try {
                        lock.await()
                    } catch (ignored: InterruptedException) {
                        ignored.printStackTrace()
                    }

                }
            }
        }

        /**
         * Opens the file, appends and closes for every line. A missing file is created first.
         */
        fun writeLine(text: String) {
            val logFile = File(filePath, fileName)
            try {
                if (!logFile.exists()) {
                    logFile.createNewFile()
                }

                val date = Date()
                // The timestamp has no year and uses the default time zone.
                val df = SimpleDateFormat("MM-dd HH:mm:ss")
                val curTime = df.format(date)

                val raf = java.io.RandomAccessFile(logFile, "rw")
                try {
                    // Seeking to the current length makes each write an append.
                    raf.seek(logFile.length())
                    raf.write((curTime + " - " + text).toByteArray(Charsets.UTF_8))
                    raf.write("\n".toByteArray(Charsets.UTF_8))
                } finally {
                    raf.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }
}
