package com.privetix.webviewlibrary.view.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.privetix.webview.R
import unnamed.ImageSaver
import unnamed.Logger2
import unnamed.MediaManager
import unnamed.SkeletonDI
import unnamed.WebUrls

class H5ModuleGuildQRActivity : H5ModuleActivity() {

    override fun getLayoutId(): Int {
        return com.privetix.webview.R.layout.activity_h5_module_guild_qr
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupListeners()
    }

    private fun setupListeners() {

        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            val bitmap = captureBitmap()
            SkeletonDI.appCmp().userCenterMod().paymentHelper.shareBitmap(this, bitmap, null)
        }

        findViewById<ImageView>(R.id.iv_save).setOnClickListener {
            saveQrCodeToGallery()
        }
    }

    override fun handleEvent(eventId: Int, data: Any?) {
        super.handleEvent(eventId, data)

        when (eventId) {
            // This event shows the share and save buttons and adds the tips button to the title
            // bar.
            263 -> {
                val llButtons = findViewById<LinearLayout>(R.id.ll_btns)
                llButtons.visibility = View.VISIBLE

                fragment.setMoreButton(R.drawable.icon_title_right_tips, View.OnClickListener {
                    SkeletonDI.appCmp().appNavigator.buildIntentByKey(this, WebUrls.QR_NOTES_URL)
                })
            }
        }
    }

    /**
     * 截取当前屏幕的WebView里全部的内容,返回bitmap
     */
    private fun captureBitmap() : Bitmap {
        val webView = fragment.webView
        val width = webView.width
        // Height covers the whole scrolled page, not just the visible part. contentHeight is in
        // CSS pixels, so it is scaled to view pixels and rounded by adding 0.5, e.g. 1000 × 2.0 +
        // 0.5 gives 2000.
        val height = (webView.scale * webView.contentHeight + 0.5).toInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        webView.draw(canvas)
        return bitmap
    }

    private fun saveQrCodeToGallery() {
        val bitmap = captureBitmap()

        try {
            ImageSaver.saveImage(MediaManager.getInstance().saveDir, true, bitmap)
            SkeletonDI.appCmp().toastHelper.show("保存成功")
        } catch (e : Exception) {
            Logger2.info("jdoe", "H5ModuleGuildQRActivity.saveQRCode error ${e.message}")
            e.printStackTrace()
        } finally {
            // Runs whether the save succeeds or throws, so the captured bitmap's pixel memory is
            // freed on both paths.
            bitmap.recycle()
        }
    }
}
