/*
 * Loads the URL passed by buildIntent into an embedded web fragment and lets the user save the
 * rendered page as a JPEG or share it as an image. onCreate turns on whole-document WebView
 * drawing before anything else, reads the URL extra and adds the fragment. captureQrBitmap draws
 * the WebView's full content height into qrBitmap. Saving always captures again and writes the
 * file on a worker thread, then reports on the main thread. Sharing reuses a cached bitmap if
 * there is one. onDestroy recycles the bitmap.
 */
package com.privetix.usercenter.mine.show.activity.popularize

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.Fragment
import android.view.View
import android.webkit.WebView
import com.privetix.base.view.BaseActivity
import com.privetix.usercenter.R
import java.io.File
import java.io.FileOutputStream
import unnamed.Logger2
import unnamed.WebViewForH5ModuleFragment
import unnamed.SkeletonDI
import unnamed.ThreadUtils

class ShareQRCodeActivity : BaseActivity(), View.OnClickListener {
    private var webFragment: WebViewForH5ModuleFragment? = null
    private var url: String? = null
    private var qrBitmap: Bitmap? = null
    private val activityLazy: Lazy<ShareQRCodeActivity> = lazy { this }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before any WebView is created; without it the WebView draws only the visible
        // area, and a long page captures with blank regions.
        enableWebDrawing()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_qr_code)
        // Null if the activity was started without buildIntent; the value goes to the fragment as
        // baseUrl and is compared again in onResume.
        url = intent.getStringExtra(extraUrlKey)
        findViewById<View>(R.id.btn_qr_code_save).setOnClickListener(this)
        findViewById<View>(R.id.btn_qr_code_share).setOnClickListener(this)
        initFragment()
    }

    private fun initFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val bundle = Bundle()
        bundle.putString("baseUrl", url)
        bundle.putBoolean("should_show_progress_bar", false)
        webFragment = WebViewForH5ModuleFragment.newInstance(bundle)
        webFragment?.let {
            it.setLoadInternally(true)
            val fragment = it as Fragment
            fragmentTransaction.add(R.id.fragment_container, fragment)
            fragmentTransaction.commit()
        }
    }

    override fun getActionBarTitle(): String {
        return "生成二维码"
    }

    /**
     * 开启 WebView 整页绘制，截图时才能画出完整内容
     */
    private fun enableWebDrawing() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw()
        }

    }

    private fun captureQrBitmap(isSave: Boolean) {
        // Saving always captures again, so later page changes are included; the share path
        // captures only when no bitmap is cached.
        if (isSave || qrBitmap == null) {
            val webView = webFragment?.getWebView() ?: return
            // contentHeight is in CSS pixels and scale converts it to view pixels; adding 0.5
            // before toInt rounds the result, e.g. 801 * 1.5 = 1201.5 gives 1202.
            val newHeightF = webView.contentHeight * webView.scale
            val newHeight = (newHeightF + 0.5).toInt()
            // Returns before allocating if the view is not laid out or the page has no height,
            // leaving qrBitmap unchanged, possibly null.
            if (webView.width <= 0 || newHeight <= 0) return
            // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 3150 capture holds about 13.6 MB.
            qrBitmap = Bitmap.createBitmap(webView.width, newHeight, Bitmap.Config.ARGB_8888)
            val c = qrBitmap?.let { Canvas(it) }
            c?.let { webView.draw(c) }
            Logger2.logCallerMessage("bitmap.getHeight--${qrBitmap?.height}")
            Logger2.logCallerMessage("bitmap.getWidth--${qrBitmap?.width}")
            if (isSave) {
                saveBitmap()
            }
        }
    }

    private fun saveBitmap() {
        ThreadUtils.runOnWorker(Runnable {
            try {
                var sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                sdCard = sdCard.absoluteFile
                val file = File(sdCard, "renvilin")
                if (!file.exists()) {
                    file.mkdirs()
                }
                // A millisecond timestamp names the file, so each save adds a new image instead of
                // overwriting the previous one.
                val imageFile = File(file.absolutePath, "${System.currentTimeMillis()}.jpg")
                // use closes the stream even if compress throws; 70 is the JPEG quality.
                FileOutputStream(imageFile).use { fos ->
                    qrBitmap?.compress(Bitmap.CompressFormat.JPEG, 70, fos)
                }
                // The toast and broadcast go back to the main thread; the scan broadcast asks the
                // media scanner to index the file so it appears in the gallery.
                ThreadUtils.runOnMain(Runnable {
                    SkeletonDI.appCmp().toastManager().toast("保存成功（手机相册 > renvilin）")
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile))
                    sendBroadcast(intent)
                })
            } catch (e: Exception) {
                Logger2.info("Tag", "ShareQRCodeActivity.saveBitmap failed: $e")
                ThreadUtils.runOnMain(Runnable {
                    SkeletonDI.appCmp().toastManager().toast("保存失败")
                })
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (webFragment != null) {
            Logger2.info("Tag", "ShareQRCodeActivity.onResume current url == " + webFragment?.getCurrentUrl())
            // When the fragment is showing a different address than the one passed in,
            // setPageTitle is called with the original URL.
            if (url != webFragment?.getCurrentUrl()) {
                Logger2.info("Tag", "ShareQRCodeActivity.onResume url is different reload url")
                webFragment?.setPageTitle(url)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_qr_code_save -> captureQrBitmap(true)
            R.id.btn_qr_code_share -> {
                // If this capture returns early, qrBitmap stays null and null goes on to
                // shareBitmap.
                if (qrBitmap == null) {
                    captureQrBitmap(false)
                }
                SkeletonDI.appCmp().userCenterMod().getPaymentHelper().shareBitmap(this, qrBitmap, null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // recycle frees the pixel memory, and the bitmap cannot be drawn afterwards.
        if (qrBitmap != null) {
            qrBitmap?.recycle()
        }
    }

    /*
     * ********************************************
     * Private Methods
     * ********************************************
     */
    private val activity: ShareQRCodeActivity
        get() = activityLazy.value

    /*
     * ********************************************
     * Object
     * ********************************************
     */
    companion object Launcher {
        /**
         * One key, shared by buildIntent to write the URL and by onCreate to read it.
         */
        private var extraUrlKey = "extra_url"

        /**
         * JvmStatic lets Java callers use ShareQRCodeActivity.buildIntent directly, without going
         * through the companion.
         */
        @JvmStatic
        fun buildIntent(context: Context, url: String): Intent {
            val intent = Intent(context, ShareQRCodeActivity::class.java)
            intent.putExtra(
                    ShareQRCodeActivity.extraUrlKey, url)
            return intent
        }
    }

}
