/*
 * Keeps a local cache of gift images. initGiftCache creates the download and cache folders and
 * restores the stored control record. When at least 100 MB is free, it copies bundled assets in
 * the background, then copies each stored gift whose downloaded webp matches its hash into the
 * cache folder. It then fetches a fresh control record, enqueues downloads for gifts whose version
 * rose or whose file fails the hash check, and saves the record under "gift_ctrl_cache". The
 * download listener verifies and copies finished files, and the running flag blocks another pass
 * until the downloader is idle.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.GiftCacheCtrlEntity
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean

//礼物缓存与下载
class GiftCacheManager {
    private val cacheSubDir = "/gift/cache"
    private val downloadSubDir = "/gift/download"
    private val tag = javaClass.simpleName
    /**
     * Holds the record restored from storage; server versions are compared against it before the
     * server response replaces it.
     */
    private var giftCacheCtrl: GiftCacheCtrlEntity? = null

    private val downloader: DownloadManager by lazy { DownloadManager(downloadSubDir) }
    private val businessLazy: GiftRepositoryImpl by lazy { GiftRepositoryImpl(GiftApi(SkeletonDI.appCmp().applicationContext(), SkeletonDI.appCmp().httpClient())) }
    /**
     * Set at the start of a pass and cleared only through releaseIfIdle, so a new call returns at
     * once while downloads from an earlier pass are pending.
     */
    private val running = AtomicBoolean(false)

    companion object {
        private val instance = GiftCacheManager()
        fun getInstance() = instance
    }

    fun initGiftCache() {

        if (running.get()) {
            return
        }

        running.set(true)

        //创建文件夹
        val downloadDirFile = File(DownloadManager.rootDir + downloadSubDir)
        val cacheDirFile = File(DownloadManager.rootDir + cacheSubDir)

        Logger2.info(tag, "downloadDirFile = " + downloadDirFile.absolutePath + "  cacheDirFile = " + cacheDirFile.absolutePath)

        if (!downloadDirFile.exists()) {
            downloadDirFile.mkdirs()
        }

        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs()
        }

        //从本地存储加载缓存的礼物控制数据
        giftCacheCtrl = loadCacheCtrl()

        //判断可是磁盘空间
        //如果可是磁盘空间小于100M则不预加载资源图片
        ThreadUtils.execute(Runnable {
            // Two integer divisions by 1024 turn the size into whole megabytes, truncating;
            // 104,857,599 gives 99, so no assets are copied.
            val avail = FileSizeFormatter.getSize(DownloadManager.rootDir) / 1024 / 1024
            if (avail < 100) {
                Logger2.info(tag, "空间剩余 = $avail 小于100MB")
                return@Runnable
            }
            //复制默认礼物包到下载目录和缓存目录
            downloader.copyAssets(SkeletonDI.appCmp().applicationContext(), "giftzip",
                    downloader.getDownloadPath(), false)
            // The same assets are copied a second time straight into the cache folder, which
            // getGiftFilePath points into.
            downloader.copyAssets(SkeletonDI.appCmp().applicationContext(), "giftzip",
                    DownloadManager.rootDir + cacheSubDir,
                    false)
        })

        // Stored gifts are copied only when the restored record has a non-empty packet hash;
        // otherwise this step is skipped and the server pass below still checks each gift.
        if (!giftCacheCtrl?.packetFileHash.isNullOrEmpty()) {

            //遍历缓存控制列表，将哈希值正确的礼物复制到缓存目录
            giftCacheCtrl?.giftList?.let {
                for (giftInfo in it) {
                    //没有hash字段或hash为空 跳出本次循环
                    if (giftInfo.giftHash.isNotEmpty()
                        && isGiftFileValid(downloader.getDownloadPath() + "/" + giftInfo.giftId.toString() + ".webp", giftInfo.giftHash)
                    ) {
                        // The log recomputes the MD5 that isGiftFileValid just computed, so each
                        // copied gift is hashed twice.
                        Logger2.info(tag, "礼物复制 ${giftInfo.giftId}礼物 md5 = ${Md5Utils.fileMd5(File(downloader.getDownloadPath() + "/" + giftInfo.giftId.toString() + ".webp"))} hash = ${giftInfo.giftHash}")
                        copyFile(downloader.getDownloadPath() + "/" + giftInfo.giftId.toString() + ".webp", DownloadManager.rootDir + cacheSubDir)
                    }
                }
            }
        }

        //从业务端请求礼物缓存控制数据
        businessLazy.getCacheControl()
            .observeOn(Schedulers.io())
            .subscribeBy(onError = {
                Logger2.error(tag, it.message)
                releaseIfIdle()
            }, onNext = {

                gifts@ for (gift1 in it.giftList) {
                    //遍历礼物列表比较缓存控制文件比较
                    val cachedGifts = giftCacheCtrl?.giftList
                    if (cachedGifts != null) {
                        for (gift2 in cachedGifts) {
                            // A version bump triggers a download without any hash check; server
                            // version 3 against stored 2 enqueues gift1 and jumps to the next
                            // server gift. Equal or lower versions fall through to the hash check.
                            if (gift1.giftId == gift2.giftId && gift1.giftVersion > gift2.giftVersion) {
                                Logger2.info(tag, "ID:${gift1.giftId}礼物列表存在更新，下载礼物")
                                //下载新的礼物
                                downloader.enqueueDownload(gift1.webp, gift1.giftId.toString(), gift1.giftHash)
                                continue@gifts
                            }
                        }
                    }

                    //判断本地hash值（没有hash字段或hash为空跳过判断）
                    if (gift1.giftHash.isNotEmpty() && !isGiftFileValid(downloader.getDownloadPath() + "/" + gift1.giftId.toString() + ".webp", gift1.giftHash)) {
                        Logger2.info(tag, "礼物ID:${gift1.giftId} hash值不同 下载礼物  hash = ${gift1.giftHash}")
                        downloader.enqueueDownload(gift1.webp, gift1.giftId.toString(), gift1.giftHash)
                    }
                }

                giftCacheCtrl = it
                SkeletonDI.appCmp().getKeyValueStore().put("gift_ctrl_cache", SkeletonDI.appCmp().getGson().toJson(giftCacheCtrl))
                releaseIfIdle()
            })

        //监听礼物下载结果
        downloader.setListener(object : DownloadManager.DownloadListener {
            override fun onStart() {
            }

            // A failed download still clears the flag once the downloader has nothing left.
            override fun onError() {
                releaseIfIdle()
            }

            override fun onFinish(zipName: String?, md5: String?) {
                Logger2.info(tag, "礼物下载完成 zipName = $zipName md5 = $md5")
                // zipName is the gift id given to enqueueDownload; the file reaches the cache only
                // when its MD5 equals the reported md5, otherwise it stays only in the download
                // folder.
                if (isGiftFileValid(downloader.getDownloadPath() + "/" + zipName + ".webp", md5 ?: "")) {
                    copyFile(downloader.getDownloadPath() + "/" + zipName + ".webp", DownloadManager.rootDir + cacheSubDir)
                }
                releaseIfIdle()
            }
        })
    }

    private fun releaseIfIdle() {
        // Called after the server response and after each download error or finish, so the flag
        // clears only when the downloader reports idle.
        if (downloader.isIdle()) {
            running.set(false)
        }
    }

    //复制文件夹下的所有文件
    private fun copyGiftDirFiles(sourcePath: String, targetPath: String) {
        try {
            // If listFiles returns null for a missing folder, iterating it throws, and the catch
            // logs the error instead of propagating it.
            for (file in File(sourcePath).listFiles()) {
                copyFile(file.absolutePath, targetPath)
            }
        } catch (e: Exception) {
            Logger2.error(tag, e.message)
            e.printStackTrace()
        }
    }

    //礼物复制
    private fun copyFile(sourcePath: String, targetPath: String) {
        // Every copy re-checks the 100 MB floor, so copies from the loop or the listener are
        // skipped when space is low.
        val avail = FileSizeFormatter.getSize(DownloadManager.rootDir) / 1024 / 1024
        if (avail < 100) {
            Logger2.info(tag, "空间剩余 = $avail 小于100MB")
            return
        }

        val copyFile = File(sourcePath)
        if (copyFile.exists() && copyFile.isFile) {
            FileInputStream(sourcePath).use { inputStream ->
                val targetFile = File("$targetPath/${copyFile.name}")
                FileOutputStream(targetFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                    outputStream.flush()
                }
            }
        }
    }

    //从本地存储加载缓存的礼物控制数据
    private fun loadCacheCtrl(): GiftCacheCtrlEntity {
        val storedCache = SkeletonDI.appCmp().getKeyValueStore().get("gift_ctrl_cache", "")
        return if (storedCache != null) {
            // A stored value that Gson parses to null falls back to a new empty record.
            SkeletonDI.appCmp().getGson().fromJson(storedCache, GiftCacheCtrlEntity::class.java)
                ?: GiftCacheCtrlEntity()
        } else {
            GiftCacheCtrlEntity()
        }
    }

    //判断礼物hash是否相同
    private fun isGiftFileValid(filePath: String, hash: String): Boolean {
        val file = File(filePath)

        if (file.exists() && file.isFile) {
            // A file is valid only if it exists and its MD5 string equals the expected hash
            // exactly, so a difference in letter case counts as a mismatch.
            if (Md5Utils.fileMd5(file) == hash) {
                return true
            } else {
                Logger2.info(tag, "isGiftHashSame 文件 filePath MD5 = ${Md5Utils.fileMd5(file)} hash = $hash")
            }
        }

        return false
    }

    /**
     * The path is built without checking that the file exists; id 42 maps to rootDir +
     * "/gift/cache/42.webp".
     */
    fun getGiftFilePath(giftId: String) = DownloadManager.rootDir + cacheSubDir + "/" + "$giftId.webp"

}
