/*
 * Hosts a full-screen QR scanner: it sizes a status-bar spacer, asks for the camera permission
 * and, once it is granted, starts the camera and scanning on the UI handler. The scan view reports
 * back through the QRCodeView.Delegate callbacks, which open recognised scan-host links in the web
 * router and then close the activity. The camera is started in onStart and stopped in onStop, and
 * the scan view is destroyed in onDestroy. A refused permission leads to a confirm dialog instead
 * of the scanner.
 */
package com.privetix.usercenter.scan

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.qrcodelibrary.view.QRCodeView
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.usercenter.R
import kotlinx.android.synthetic.main.usercenter_activity_base_scan.*
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.DialogCallback2
import unnamed.DialogWrapper
import unnamed.NotificationUtils
import unnamed.SkeletonDI
import unnamed.StatusBarUtils
import unnamed.ToastUtils3
import io.reactivex.rxkotlin.subscribeBy
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale

class BaseScanActivity : BaseActivity(), QRCodeView.Delegate {
    override fun isShowActionBar(): Boolean {
        return false;
    }
    private var permissionDialog: DialogWrapper? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.usercenter_activity_base_scan)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The work is posted so that the spacer's layout params exist, and the height is set
            // only if the activity is not already finishing.
            zone_status_bar?.post {
                if (isFinishing) {
                    return@post
                }
                zone_status_bar.layoutParams.height = StatusBarUtils.getStatusBarHeight(this)
                zone_status_bar.requestLayout()
            }
        }
        zxingview?.setDelegate(this)


        // Settings and rationale prompts are turned off, so a refusal arrives as onError and is
        // handled by showPermissionDialog.
        SkeletonDI.appCmp().permissionRequester.setSettingsMessage("无法获取摄像头数据，请在手机应用管理中打开示例APP摄像头权限").setSettingsEnabled(false).setRationaleEnabled(false).requestPermissions(this, Manifest.permission.CAMERA).subscribeBy(onError = {
            showPermissionDialog()
        }, onNext = {
            baseUIHandler.post {
                zxingview?.startCamera()
                zxingview?.startScan()
            }
        })
    }

    /**
     * Builds the dialog only while permissionDialog is null; the field is set from the positive
     * callback and cleared by the negative one.
     */
    fun showPermissionDialog() {
        if (permissionDialog == null) {
            val confirmDialog = ConfirmDialogBuilder()
                    .setCancelable(true)
                    .setContent("无法获取摄像头数据，请在手机应用管理中打开示例APP摄像头权限")
            confirmDialog.setCancelText("取消")
            confirmDialog.setConfirmText("前往设置")
            val appComponent = SkeletonDI.appCmp()
            appComponent.dialogManager().showDialog(this, confirmDialog, object : DialogCallback2 {
                override fun onNegativeClick(iBuilderDialog: DialogWrapper) {
                    permissionDialog = null
                }

                override fun onPositiveClick(iBuilderDialog: DialogWrapper) {
                    permissionDialog = iBuilderDialog
                    permissionDialog?.setNegativeListener(View.OnClickListener {
                        NotificationUtils.openAppSettings(this@BaseScanActivity)
                        finish()
                    })
                    permissionDialog?.setPositiveListener(View.OnClickListener {
                        finish()
                    })
                }

            })
        }
    }

    override fun onStart() {
        super.onStart()
        zxingview?.startCamera()
        zxingview?.startScan()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        zxingview?.stopCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        zxingview?.destroy()
    }

    /**
     * A null or empty result is ignored without resuming the scan, and with no network only a
     * toast is shown.
     */
    override fun onScanQRCodeSuccess(result: String?) {
        Log.i("scan" + "结果", "result:" + result);
        if (result == null || result.isEmpty()) {
            return
        }
        val networkManager = NetworkManager.getInstance();
        if (!networkManager.isNetworkAvailable()) {
            ToastUtils3.show(this, "当前网络不可用，请稍后重试");
        } else {
            if (result.contains("http")) {
                if (isScanHostUrl(result)) {
                    SkeletonDI.appCmp().webRouter().openH5Page(this, result, false, true)
                }
                this.finish()
            } else {
                zxingview.resumeScan()
            }
        }
    }


    private fun isScanHostUrl(url: String): Boolean {
        val uri = try {
            URI(url)
        } catch (e: URISyntaxException) {
            return false
        }
        val scheme = uri.scheme?.toLowerCase(Locale.US) ?: return false
        if (scheme != "http" && scheme != "https") {
            return false
        }
        val host = uri.host?.toLowerCase(Locale.US) ?: return false
        return host == "scan-host.example" || host.endsWith(".scan-host.example")
    }

    /**
     * Adds the fixed hint line once when the scene is dark and strips it when it is bright.
     * Stripping cuts from the first occurrence, so any text after the hint is dropped as well.
     */
    override fun onAmbientBrightnessChanged(isDark: Boolean) {
        val mQRCodeView = zxingview
        val scanBoxView = mQRCodeView.scanBoxView
        val tipText = scanBoxView.tipText
        if (isDark) {
            if (!tipText.contains("\n环境过暗，请打开闪光灯")) {
                scanBoxView.tipText = tipText + "\n环境过暗，请打开闪光灯"
            }
        } else {
            if (tipText.contains("\n环境过暗，请打开闪光灯")) {
                scanBoxView.tipText = tipText.substring(0, tipText.indexOf("\n环境过暗，请打开闪光灯"))
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        Log.e("scan" + "结果", "打开相机出错")
    }

    /**
     * Scanning restarts on every returned result, whatever the request or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        zxingview.startScan()
    }
}
