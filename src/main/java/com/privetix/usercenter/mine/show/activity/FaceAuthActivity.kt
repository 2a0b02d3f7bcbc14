/*
 * Runs a face liveness check on the front camera and, once the face SDK reports success, hands the
 * best captured frame to a presenter for face authentication. onCreate requests the camera
 * permission, and each grant initializes and configures the SDK and asks the presenter to check
 * the auth state. showCount then either builds a centered preview surface or shows a completed or
 * pending status. startPreview opens the camera and feeds every preview frame to a lazily created
 * liveness strategy, whose completion callback updates the tips and submits the image. The
 * livenessPassed flag, shared by the frame and completion callbacks, stops processing after a
 * success until something resets it. stopPreview releases the camera and drops the strategy on
 * pause and stop.
 */
package com.privetix.usercenter.mine.show.activity

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.hardware.Camera
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.privetix.base.view.BaseActivity
import com.privetix.usercenter.R
import com.baidu.aip.face.stat.Ast
import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.FaceStatusEnum
import com.baidu.idl.face.platform.ILivenessStrategy
import com.baidu.idl.face.platform.ILivenessStrategyCallback
import com.baidu.idl.face.platform.LivenessTypeEnum
import com.baidu.idl.face.platform.ui.FaceSDKResSettings
import com.baidu.idl.face.platform.ui.utils.CameraUtils
import com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView
import com.baidu.idl.face.platform.utils.APIUtils
import com.baidu.idl.face.platform.utils.CameraPreviewUtils
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_face_auth.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.FaceAuthEvent
import unnamed.FaceAuthPresenter2
import unnamed.SkeletonDI
import unnamed.FaceConfig2
import unnamed.LoadingView
import unnamed.EventBusHelper
import unnamed.Logger2

/**
 * The activity is its own camera error and preview callback, surface callback, liveness strategy
 * callback and LoadingView, so all of these callbacks mutate the fields below.
 */
class FaceAuthActivity : BaseActivity(), Camera.ErrorCallback, Camera.PreviewCallback, SurfaceHolder.Callback, ILivenessStrategyCallback, LoadingView {

    /**
     * Only copied into the SDK config as isLivenessRandom by configureFaceSdk.
     */
    private var livenessRandom: Boolean = false
    private var surfaceView: SurfaceView? = null
    private var surfaceHolder: SurfaceHolder? = null

    private var camera: Camera? = null
    private var cameraParameters: Camera.Parameters? = null
    /**
     * Set by openCamera and read by computeDisplayOrientation to look up facing and sensor
     * orientation, so the camera must be opened before the orientation is computed.
     */
    private var cameraIndex = 0
    /**
     * previewWidth, previewHeight and previewDegree are filled by startPreview and read when
     * onPreviewFrame creates the strategy.
     */
    private var previewWidth = 0
    private var previewHeight = 0
    private var previewDegree = 0
    private var livenessStrategy: ILivenessStrategy? = null
    private var surfaceWidth = 0
    private var surfaceHeight = 0

    /**
     * Loaded and scaled on the first warning, then reused for every later warning tip.
     */
    private var warningDrawable: Drawable? = null

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed.
     */
    private var surfaceReady: Boolean = false
    /**
     * Becomes true when completion reports OK; while true, onPreviewFrame and onLivenessCompletion
     * return at once. It is cleared when the best image is empty, in showResult, and when a
     * timeout dialog is confirmed.
     */
    private var livenessPassed: Boolean = false

    private object LivenessTypeProvider {
        /**
         * Keeps enum constants in declaration order, not config order. For example, ids [3, 1]
         * yield the constants at ordinals 0 and 2; ids with no matching constant select nothing,
         * and duplicate ids add nothing because the filter runs over the enum values.
         */
        fun getEnabledLivenessTypes(): List<LivenessTypeEnum> {
            val result = ArrayList<LivenessTypeEnum>()

            val types = SkeletonDI
                .appCmp()
                .livenessConfig
                .enabledTypeIds

            // Configured ids are the enum ordinals counted from 1
            LivenessTypeEnum
                .values()
                .filter { types.contains(it.ordinal + 1) }
                .forEach { result.add(it) }

            return result
        }
    }

    /**
     * Created and attached to this activity as its view on first use, which is the auth state
     * check in restartLiveness.
     */
    private val authPresenter: FaceAuthPresenter2 by lazy {
        FaceAuthPresenter2().apply { attachView(presenterManager, this@FaceAuthActivity) }
    }
    /**
     * First evaluated in configureFaceSdk, so the enabled types are read from the config once per
     * activity instance.
     */
    private val livenessTypes: List<LivenessTypeEnum> by lazy { LivenessTypeProvider.getEnabledLivenessTypes() }
    /**
     * Filled by startPreview with preview width and height swapped, then handed to the strategy
     * when it is created.
     */
    private val previewDetectRect = Rect()
    /**
     * Display size in pixels, read once and used for the surface size, the best preview size and
     * the detect rect.
     */
    private val displayWidth by lazy { resources.displayMetrics.widthPixels }
    private val displayHeight by lazy { resources.displayMetrics.heightPixels }

    /**
     * Built on the first timeout and reused for every later timeout dialog.
     */
    private val timeoutBuilder      by lazy {
        ConfirmDialogBuilder().apply {
            setConfirmText(getString(R.string.activity_face_auth_tips_detect_again))
            setConfirmColor(Color.parseColor("#FF2741"))
            setContent(getString(R.string.activity_face_auth_tips_detect_timeout))
            setCancelable(false)
            setCanceledOnTouchOutside(true)
        }
    }
    /**
     * Shown by showResult on failure; its confirm button re-arms detection.
     */
    private val failBuilder      by lazy {
        ConfirmDialogBuilder().apply {
            setConfirmText(getString(R.string.activity_face_auth_tips_auth_again))
            setConfirmColor(Color.parseColor("#FF2741"))
            setContent(getString(R.string.activity_face_auth_tips_auth_fail))
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Always uses the auth-fail text. With isSuccess true, showResult re-arms detection at once;
     * with false, it waits for the fail dialog.
     */
    override fun setLoading(isSuccess: Boolean) {
        showResult(isSuccess, getString(R.string.activity_face_auth_toast_tips_auth_fail))
    }

    override fun showCount(count: Int) {
        // 0: start detection, 1: already authenticated, 2: authentication in progress
        when (count) {
            // Adding the surface view leads to surfaceChanged, which starts the preview. Any count
            // other than 0, 1 or 2 changes nothing.
            0 -> {
                setupSurfaceView()
            }

            1 -> {
                showAuthSuccess()
            }

            2 -> {
                showAuthInProgress()
            }
        }
    }

    override fun clear() {
        // The retry action restores the content and runs the auth state check again, which leads
        // back to showCount.
        asl_view?.showError(-1, {
            asl_view?.showContent()
            authPresenter.checkAuthState()
        })
    }

    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            // Shows or dismisses the shared loading dialog.
            SkeletonDI
                .appCmp()
                .dialogManager
                .showLoading(this, getString(R.string.activity_face_auth_dialog_tips_loading))
        } else {
            SkeletonDI
                .appCmp()
                .dialogManager
                .dismissLoading()
        }
    }

    override fun hideLoading() {
        // Shows the pending status rather than clearing anything.
        showAuthInProgress()
    }

    private fun setupSurfaceView() {
        // Reveals the detection layout in place of the status view.
        asl_view?.hideStatus()
        rl_root_layout?.visibility = View.VISIBLE

        surfaceView = SurfaceView(this)
        surfaceHolder = surfaceView?.holder
        // The surface size follows the layout params set below, and the callback registered here
        // starts the preview once the surface reports its size.
        surfaceHolder?.setSizeFromLayout()
        surfaceHolder?.addCallback(this)
        surfaceHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)

        val width = displayWidth
        val height = displayHeight
        // The surface takes three quarters of each display side, e.g. 1080x1920 gives a centered
        // 810x1440 view.
        val layoutParams = FrameLayout.LayoutParams((width * 0.75f).toInt(), (height * 0.75f).toInt(), Gravity.CENTER)

        surfaceView?.layoutParams = layoutParams

        fl_surface_layout?.addView(surfaceView)
    }

    private fun showAuthInProgress() {
        asl_view?.showEmpty(R.drawable.icon_status_wait_audit, getString(R.string.activity_face_auth_doing_auth))
        // Records 2 in the shared user info, the same code that showCount maps to this status;
        // nothing is stored when the holder or the user info is null.
        SkeletonDI.appCmp().userStateHolder?.userInfo?.isFaceAuth = 2
    }

    private fun showAuthSuccess() {
        asl_view?.showEmpty(R.drawable.ic_face_auth_success, getString(R.string.activity_face_auth_complete_auth))
        // Records 1, matching the already-authenticated code in showCount.
        SkeletonDI.appCmp().userStateHolder?.userInfo?.isFaceAuth = 1
    }

    override fun showResult(isSuccess: Boolean, errMsg: String) {
        // Always toasts errMsg. The true branch re-arms detection immediately, while the false
        // branch re-arms only when the fail dialog is confirmed.
        asl_view?.hideStatus()

        SkeletonDI.appCmp().toastManager.showToast(errMsg)

        if (isSuccess) {
            livenessStrategy?.reset()
            liveness_top_tips?.text = getString(R.string.detect_face_in)
            livenessPassed = false
        } else {
            SkeletonDI.appCmp()
                .dialogManager
                .show(this, failBuilder).setPositiveListener(View.OnClickListener {
                    livenessStrategy?.reset()
                    liveness_top_tips?.text = getString(R.string.detect_face_in)
                    livenessPassed = false
                })
        }
    }

    override fun onLivenessCompletion(status: FaceStatusEnum?, message: String?,
                                      base64ImageMap: HashMap<String, String>?) {
        // Later callbacks are ignored after a success, so one liveness pass submits at most one
        // image.
        if (livenessPassed) {
            return
        }

        handleLivenessStatus(status, message)

        if (status == FaceStatusEnum.OK) {
            // Set before the image check so that frames arriving meanwhile are dropped by
            // onPreviewFrame.
            livenessPassed = true
        }

        Ast.getInstance().faceHit("liveness")

        if (status == FaceStatusEnum.OK && livenessPassed) {
            // A missing or empty best image resets the strategy and clears livenessPassed, so
            // detection starts again.
            val image = base64ImageMap?.get("bestImage0") ?: ""

            if (TextUtils.isEmpty(image)) {
                SkeletonDI.appCmp()
                    .toastManager
                    .showToast(getString(R.string.activity_face_auth_toast_tips_collect_fail))
                livenessStrategy?.reset()
                livenessPassed = false
            } else {
                // livenessPassed stays true, so no further frames are processed until showResult
                // or a confirmed dialog resets it.
                authPresenter.submitFaceImage(image)
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout || status == FaceStatusEnum.Error_LivenessTimeout || status == FaceStatusEnum.Error_Timeout) {
            SkeletonDI
                .appCmp()
                .dialogManager
                .show(this, timeoutBuilder)
                .setPositiveListener(View.OnClickListener {
                    livenessStrategy?.reset()
                    liveness_top_tips?.text = getString(R.string.detect_face_in)
                    livenessPassed = false
                })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the screen awake while the user holds a pose.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setContentView(R.layout.activity_face_auth)

        // Registered before the permission request so a FaceAuthEvent can be received as soon as
        // the check starts.
        EventBusHelper.register(this)

        SkeletonDI
            .appCmp()
            .permissionRequester
            .setRationaleMessage(getString(R.string.activity_face_auth_tips_permission))
            .requestPermissions(this, Manifest.permission.CAMERA)
            .subscribeBy(onError = { finish() }, onNext = { restartLiveness() })
    }

    override fun onResume() {
        super.onResume()

        liveness_top_tips?.text = getString(R.string.detect_face_in)

        // Reopens the camera that onPause released.
        startPreview()
    }

    override fun onPause() {
        super.onPause()

        stopPreview()
    }

    override fun onStop() {
        // The strategy is reset before stopPreview drops it.
        livenessStrategy?.reset()
        super.onStop()
        stopPreview()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Guarded so that an activity that never registered does not unregister.
        if (EventBusHelper.isRegistered(this)) EventBusHelper.unregister(this)
    }

    /**
     * Order matters: resource ids first, then SDK init with the license, then configuration of the
     * config object that init set up, and only then the state check that may build the preview.
     */
    private fun restartLiveness() {
        FaceSDKResSettings.initializeResId()
        initFaceSdk()
        configureFaceSdk()

        asl_view?.showContent()
        authPresenter.checkAuthState()
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
        // Runs on every size change; when a camera is already open, startPreview reuses it and
        // restarts the preview.
        if (holder?.surface != null) {
            startPreview()
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        surfaceReady = false
    }

    override fun surfaceCreated(holder: SurfaceHolder?) {
        surfaceReady = true
    }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        if (livenessPassed) {
            return
        }

        // The strategy is rebuilt after each stopPreview nulls it, so it always gets the current
        // previewDegree and preview size.
        if (livenessStrategy == null) {
            livenessStrategy = FaceSDKManager.getInstance().livenessStrategyModule
            livenessStrategy?.setPreviewDegree(previewDegree)
            livenessStrategy?.setLivenessStrategySoundEnable(false)

            // Height and width are passed swapped, matching the portrait previewDetectRect.
            val detectRect = FaceDetectRoundView.getPreviewDetectRect(displayWidth,
                previewHeight, previewWidth)
            livenessStrategy?.setLivenessStrategyConfig(FaceSDKManager.getInstance().faceConfig?.livenessTypeList, previewDetectRect, detectRect, this)
        }

        livenessStrategy?.livenessStrategy(data)
    }

    private fun handleLivenessStatus(status: FaceStatusEnum?, message: String?) {
        // Groups statuses for the tips: success shows the success icon; out-of-range head pose
        // shows a warning and puts the SDK message in the bottom tip; action prompts and not-ready
        // data keep plain tips; every other status passes true to processDrawState without the
        // icon.
        when (status) {
            FaceStatusEnum.OK, FaceStatusEnum.Liveness_OK, FaceStatusEnum.Liveness_Completion -> {
                updateTopTips(false, message)
                liveness_bottom_tips.text = getString(R.string.activity_face_auth_tips_action_rule)
                liveness_face_round.processDrawState(false)
                setSuccessImageVisible(true)
            }

            FaceStatusEnum.Detect_PitchOutOfUpMaxRange, FaceStatusEnum.Detect_PitchOutOfDownMaxRange, FaceStatusEnum.Detect_PitchOutOfLeftMaxRange, FaceStatusEnum.Detect_PitchOutOfRightMaxRange -> {
                updateTopTips(true, message)
                liveness_bottom_tips.text = message
                liveness_face_round.processDrawState(true)
                setSuccessImageVisible(false)
            }

            FaceStatusEnum.Liveness_Eye, FaceStatusEnum.Liveness_Mouth, FaceStatusEnum.Liveness_HeadUp, FaceStatusEnum.Liveness_HeadDown, FaceStatusEnum.Liveness_HeadLeft, FaceStatusEnum.Liveness_HeadRight, FaceStatusEnum.Liveness_HeadLeftRight, FaceStatusEnum.Detect_DataNotReady -> {
                updateTopTips(false, message)
                liveness_bottom_tips.text = getString(R.string.activity_face_auth_tips_action_rule)
                liveness_face_round.processDrawState(false)
                setSuccessImageVisible(false)
            }

            else -> {
                updateTopTips(false, message)
                liveness_bottom_tips.text = getString(R.string.activity_face_auth_tips_action_rule)
                liveness_face_round.processDrawState(true)
                setSuccessImageVisible(false)
            }
        }
    }

    private fun updateTopTips(isWarning: Boolean, message: String?) {
        // A warning always shows the fixed standard text with the icon, whatever the message says.
        if (isWarning) {
            if (warningDrawable == null) {
                warningDrawable = resources.getDrawable(R.mipmap.ic_warning)
                // Bounds are 70% of the drawable's minimum size, e.g. 40x40 becomes 28x28.
                warningDrawable?.setBounds(0, 0, ((warningDrawable?.minimumWidth ?: 0) * 0.7f).toInt(),
                    ((warningDrawable?.minimumHeight ?: 0) * 0.7f).toInt()
                )
                liveness_top_tips.compoundDrawablePadding = 15
            }

            liveness_top_tips.setBackgroundResource(R.drawable.bg_tips)
            liveness_top_tips.setText(R.string.detect_standard)
            liveness_top_tips.setCompoundDrawables(warningDrawable, null, null, null)
        } else {
            liveness_top_tips.setBackgroundResource(R.drawable.bg_tips_no)
            liveness_top_tips.setCompoundDrawables(null, null, null, null)

            // A null or empty message keeps the previous text.
            if (!TextUtils.isEmpty(message)) {
                liveness_top_tips.text = message
            }
        }
    }

    private fun setSuccessImageVisible(visible: Boolean) {
        // The success icon is positioned on the top edge of the face circle only once
        if (liveness_success_image.tag == null) {
            var layoutParams = liveness_success_image?.layoutParams as? RelativeLayout.LayoutParams

            var faceRect = liveness_face_round?.faceRoundRect

            if (faceRect != null && layoutParams != null) {
                // Centers the icon on the circle's top edge, e.g. centerX 540, top 300 and a 60x60
                // image give margins 510 and 270. A view that is not yet measured counts as 0 by
                // 0.
                layoutParams.setMargins(faceRect.centerX() - (liveness_success_image?.width ?: 0) / 2, faceRect.top - (liveness_success_image?.height ?: 0) / 2, 0, 0)
            }

            liveness_success_image?.layoutParams = layoutParams
            // The tag marks the layout as done, so later calls only toggle visibility.
            liveness_success_image?.tag = "setlayout"
        }

        liveness_success_image?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Camera errors are ignored here.
     */
    override fun onError(error: Int, camera: Camera?) {}

    /**
     * Picks the first front-facing camera and otherwise falls back to camera 0, recording the
     * choice in cameraIndex. It returns null only when the device reports no cameras; exceptions
     * from Camera.open reach the caller.
     */
    private fun openCamera(): Camera? {
        var camera: Camera? = null

        val cameraNumber = Camera.getNumberOfCameras()
        if (cameraNumber == 0) {
            return null
        }

        var index = 0

        do {
            if (index >= cameraNumber) {
                break
            }

            val cameraInfo = Camera.CameraInfo()
            Camera.getCameraInfo(index, cameraInfo)

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                break
            }

            index++
        } while (true)

        if (index < cameraNumber) {
            camera = Camera.open(index)
            cameraIndex = index
        } else {
            camera = Camera.open(0)
            cameraIndex = 0
        }

        return camera
    }

    /**
     * For example, with a front camera of sensor orientation 270 and rotation 0: (270 + 0) % 360 =
     * 270, and mirroring gives (360 - 270) % 360 = 90. A back camera with orientation 90 at
     * rotation 90 gives (90 - 90 + 360) % 360 = 0.
     */
    private fun computeDisplayOrientation(activity: Context): Int {
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val rotation = display.rotation

        var degrees = 0

        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }

        // Used only when the camera info branch below is skipped.
        var result = (360 - degrees) % 360

        if (APIUtils.hasGingerbread()) {
            val cameraInfo = Camera.CameraInfo()
            Camera.getCameraInfo(cameraIndex, cameraInfo)

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front camera preview is mirrored
                result = (cameraInfo.orientation + degrees) % 360
                result = (360 - result) % 360
            } else {
                result = (cameraInfo.orientation - degrees + 360) % 360
            }
        }

        return result
    }

    private fun startPreview() {
        // The callback is registered again because stopPreview removes it.
        if (surfaceView?.holder != null) {
            surfaceHolder = surfaceView?.holder
            surfaceHolder?.addCallback(this)
        }

        if (camera == null) {
            // Open failures are only logged; camera stays null and nothing below runs.
            try {
                camera = openCamera()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (camera != null) {
            cameraParameters = camera?.parameters
            cameraParameters?.setPictureFormat(ImageFormat.JPEG)

            val displayOrientation = computeDisplayOrientation(this@FaceAuthActivity)
            camera?.setDisplayOrientation(displayOrientation)

            // Still images get the same rotation as the preview display.
            cameraParameters?.set("rotation", displayOrientation)

            previewDegree = displayOrientation

            val previewSize = CameraPreviewUtils.getBestPreview(cameraParameters,
                Point(displayWidth, displayHeight)
            )

            previewWidth = previewSize.x
            previewHeight = previewSize.y

            // The strategy is usually null here after stopPreview; previewDegree carries the value
            // to the one created in onPreviewFrame.
            livenessStrategy?.setPreviewDegree(displayOrientation)

            // With a 1280x720 preview, the rect is 720 wide and 1280 tall.
            previewDetectRect.set(0, 0, previewHeight, previewWidth)

            cameraParameters?.setPreviewSize(previewWidth, previewHeight)
            camera?.parameters = cameraParameters

            try {
                camera?.setPreviewDisplay(surfaceHolder)
                // Stopping first lets repeated calls from onResume and surfaceChanged restart an
                // already running preview.
                camera?.stopPreview()
                camera?.setErrorCallback(this)
                camera?.setPreviewCallback(this)
                camera?.startPreview()
            } catch (e: RuntimeException) {
                e.printStackTrace()
                // On failure the camera is released and nulled, so the next call opens it again.
                CameraUtils.releaseCamera(camera)
                camera = null
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                CameraUtils.releaseCamera(camera)
                camera = null
            }
        }
    }

    private fun stopPreview() {
        try {
            if (camera != null) {
                // Callbacks are cleared before stopping so no further frames reach this activity.
                camera?.setErrorCallback(null)
                camera?.setPreviewCallback(null)
                camera?.stopPreview()
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            // Released even when stopping throws.
            CameraUtils.releaseCamera(camera)
            camera = null
        }

        surfaceHolder?.removeCallback(this)
        // Dropping the strategy makes the next frame build one with fresh preview settings.
        livenessStrategy = null
    }

    private fun initFaceSdk() {
        FaceSDKManager
            .getInstance()
            .initialize(this, FaceConfig2.getProductName(), FaceConfig2.getLicenseName())
    }

    private fun configureFaceSdk() {
        // Edits the SDK's current config and assigns it back; this is the first read of
        // livenessTypes.
        val config = FaceSDKManager.getInstance().faceConfig

        Logger2.info("真人认证的动作校验", livenessTypes.size.toString())
        config.livenessTypeList = livenessTypes
        config.isLivenessRandom = livenessRandom
        config.blurnessValue = 0.5f
        config.brightnessValue = 40f
        config.cropFaceValue = 400
        config.headPitchValue = 10
        config.headRollValue = 10
        config.headYawValue = 10
        config.minFaceSize = 200
        config.notFaceValue = 0.6f
        config.occlusionValue = 0.5f
        config.setCheckFaceQuality(true)
        config.faceDecodeNumberOfThreads = 2
        FaceSDKManager.getInstance().faceConfig = config
    }

    override fun getActionBarTitle() = getString(R.string.activity_face_auth_title)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FaceAuthEvent) {
        if (event.state == 1) {
            showAuthSuccess()
        } else {
            showResult(true, getString(R.string.activity_face_auth_toast_tips_auth_fail_result))
        }
    }
}
