/*
 * Downloads named webp animations on demand and maps each name to a fixed local path under the
 * downloader's directory. putString starts a download only when the file at getString(name) is
 * absent, so getString can be called at any time, but the file exists there only after a download
 * has finished.
 */
package unnamed

import android.util.Log
import java.io.File

//火箭动画下载与缓存管理类
class RocketAnimCache: KeyValueSettings {

    /**
     * Created on first use, so the download directory is not touched until putString or getString
     * first runs.
     */
    private val downloader by lazy { DownloadManager(DOWNLOAD_DIR) }

    override fun putString(url: String, name: String) {
        val outFile = File(getString(name))
        if (!outFile.exists()) {
            // The url is used only here; once the file is on disk, later calls with a different
            // url do nothing.
            downloader.enqueueDownload(url, name, "")
            downloader.setListener(object : DownloadManager.DownloadListener {
                override fun onFinish(filePath: String?, fileName: String?) {
                    Log.d("mytag","动画下载完成" + name)
                    Log.d("mytag","下载完成文件名"+ downloader.downloadPath + "/" + name + ".webp")
                }

                override fun onError() {
                    Log.d("mytag","动画下载失败" + name)
                }

                override fun onStart() {
                    Log.d("mytag","动画开始下载" + name)
                }

            })
        }
    }

    override fun getString(name: String): String {
        return downloader.downloadPath + "/" + name + ".webp"
    }

    companion object {

        const val DOWNLOAD_DIR = "/rocket" + "/download"

        const val BACKGROUND_5 = "background_5"

        const val BACKGROUND_9 = "background_9"

        const val ANIMATION_SUPER_5 = "animation_super_5"

        const val ANIMATION_STAR_5 = "animation_star_5"

        const val ANIMATION_NORMAL_5 = "animation_normal_5"

        const val ANIMATION_SUPER_9 = "animation_super_9"

        const val ANIMATION_STAR_9 = "animation_star_9"

        const val ANIMATION_NORMAL_9 = "animation_normal_9"


        private class InstanceHolder {
            val instance = RocketAnimCache()
        }

        val instance by lazy { InstanceHolder().instance }

    }
}
