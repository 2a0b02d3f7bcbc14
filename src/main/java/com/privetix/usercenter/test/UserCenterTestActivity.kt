/*
 * Builds a debug screen. Its onCreate wires buttons to single actions: flipping stored
 * preferences, opening other activities or URLs, requesting location access, logging in, clearing
 * image caches and loading test images into iv_test. Most state lives in the app-wide preferences
 * reached through SkeletonDI. The activity itself keeps only the location subscription and the
 * lazily built repository. login() chains a password login with a confirm call, and loadImage()
 * tags the ImageView before handing the download to GifFileTarget. The location subscription is
 * created on demand and disposed in onDestroy, so it does not outlive the screen.
 */
package com.privetix.usercenter.test

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.privetix.base.view.BaseActivity
import com.privetix.skeleton.modules.homepage.entity.CategoryThemeServiceEntity
import com.privetix.ui.view.WebPImageView
import com.privetix.usercenter.R
import unnamed.UserCenterRepository2
import com.privetix.usercenter.mine.domain.entity.FindBackUserInfoEntity
import com.privetix.usercenter.mine.show.activity.MyNobilityCoinActivity
import com.privetix.usercenter.mine.show.activity.EditPersonalityActivity
import com.privetix.usercenter.mine.show.activity.informate.FreshnessActivity
import com.privetix.usercenter.mine.show.activity.informate.InformateActivity
import com.privetix.usercenter.nobility.activity.MyNobilityActivity
import com.privetix.usercenter.scan.BaseScanActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.pictruehelper.PictureSelectorHelper
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_user_center_test.*
import unnamed.ImageRequestOptions
import unnamed.ResultCallback2
import unnamed.SkeletonDI
import unnamed.RoundedCornersTransform2
import unnamed.DeviceInfo
import unnamed.RankShareImageProvider
import unnamed.LoginManager2
import unnamed.DensityUtils
import com.bumptech.glide.Glide
import unnamed.BitmapTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.ThreadUtils
import unnamed.Logger2
import unnamed.ResultCallback7
import unnamed.BaseApi
import unnamed.LogManager
import unnamed.ToastUtils3
import unnamed.triggerOnClick
import unnamed.MatchesSucceedDialog
import unnamed.RedPackageExchangeDialog
import unnamed.RxUtils
import unnamed.ShareRoomWordRecognizer
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceRoomEditInfoActivity

class UserCenterTestActivity : BaseActivity() {

    /**
     * Fine and coarse location, spread into the permission request made by
     * btn_get_location_permission.
     */
    private val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * Holds the latest GPS-state subscription. Each btn_location tap disposes the old one before
     * replacing it, and onDestroy disposes the last, so at most one is live.
     */
    private var locationDisposable: Disposable? = null
    /**
     * Built on first access, which happens only inside login(). It is given this activity and the
     * shared request client.
     */
    val respository by lazy { UserCenterRepository2(this, SkeletonDI.appCmp().requestClient) }

    companion object {
        /**
         * Returns a plain intent for this screen with no extras.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, UserCenterTestActivity::class.java)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_center_test)
        val flRoot = findViewById<LinearLayout>(R.id.fl_root)
        // The isFinishing guard skips the log if the screen is already closing when the 1000 ms
        // delay ends.
        flRoot.postDelayed({
            if (isFinishing) {
                return@postDelayed
            }
            Logger2.error("哈哈哈", "哈哈哈哈")
        }, 1000)
        // The Button? lookups with ?. leave these actions unwired, rather than crashing, if the
        // layout lacks the id.
        findViewById<Button?>(R.id.btn_https)?.setOnClickListener(EnableHttpsClickListener)
        findViewById<Button?>(R.id.btn_http)?.setOnClickListener(DisableHttpsClickListener)
        findViewById<Button?>(R.id.btn_informate)?.setOnClickListener {
            val intent = Intent(this, InformateActivity::class.java)
            startActivity(intent)
        }
        findViewById<Button?>(R.id.btn_informate_fresh)?.setOnClickListener {
            val intent = Intent(this, FreshnessActivity::class.java)
            startActivity(intent)
        }
        jump2MyNobility.setOnClickListener {
            startActivity(Intent(this, MyNobilityActivity::class.java))
        }
        // The returned stream is subscribed with no handlers, so a grant or denial causes nothing
        // further on this screen.
        btn_get_location_permission.setOnClickListener {
            SkeletonDI.appCmp().permissionBuilder
                    .setSettingsMessage("无法获取位置信息, 请在手机应用权限管理中打开示例App的定位权限")
                    .requestPermissions(this, *permissions)
                    .subscribe()
        }
        btn_is_coin.setOnClickListener {
            startActivity(Intent(this, MyNobilityCoinActivity::class.java))
        }
        btn_is_open_gps.setOnClickListener {
            // The if/else yields the same Boolean, so the toast text ends in true or false.
            SkeletonDI.appCmp().toast.show("开启GPS：" + if (SkeletonDI.appCmp().appMod().locationHelper.isLocationRequested(this)) {
                true
            } else {
                false
            })
        }
        btn_auto_location.setOnClickListener {
            SkeletonDI.appCmp().userCenterMod().openActivityAlt(this)
        }
        btn_social_edit.setOnClickListener { startActivity(Intent(this, EditPersonalityActivity::class.java)) }
        btn_jump.setOnClickListener {
            // Whatever text is in et_url, including an empty string, is passed to openUrl
            // unchanged.
            var url = findViewById<EditText>(R.id.et_url).text.toString()
            SkeletonDI.appCmp().webNavigator.openUrl(this, url, false, false)
        }
        btn_edit_room_info.setOnClickListener {
            startActivity(Intent(this, VoiceRoomEditInfoActivity::class.java).putExtra(VoiceRoomEditInfoActivity.roomIdKey, "11047"))
        }
        btn_confirm.setOnClickListener {
            login()
        }
        // This lambda has the same effect as UploadLogClickListener: logging is enabled and
        // nothing here disables it.
        btn_into_room.triggerOnClick {
            LogManager.instance.enabled = true
        }
        btn_delete_test.triggerOnClick {
            SkeletonDI.appCmp().preferences.save("10000000001", "TOKEN_PLACEHOLDER")
            // 在1和0之间切换which_fragment
            val whichFragment = SkeletonDI.appCmp().preferences.get("which_fragment", 1)
            // Worked example: a stored 1 becomes 0, and a stored 0 or any other value becomes 1.
            // With nothing stored, the default of 1 makes the first tap write 0.
            SkeletonDI.appCmp().preferences.put("which_fragment", if (whichFragment != 1) 1 else 0)
            SkeletonDI.appCmp().preferences.save("10000000001", "TOKEN_PLACEHOLDER")
        }
        btn_exchange_fee.triggerOnClick {
            RedPackageExchangeDialog.showIn(supportFragmentManager)
        }
        btn_weex_to_h5.triggerOnClick {
            SkeletonDI.appCmp().webNavigator.openUrl(this@UserCenterTestActivity, "http://m.app.example/front/earnings/mobile/earningsAll.html", false, false)
        }
        findViewById<Button>(R.id.btn_edit).setOnClickListener {
            // Only onUpdate is handled: each bitmap it delivers replaces iv_test's image, while
            // error, success and cancel are ignored.
            RankShareImageProvider().renderThemeServiceBitmap(
                    this,
                    CategoryThemeServiceEntity(Parcel.obtain()).let {
                        it.themeName = "theme Name"
                        it.categoryName = "categoryName"
                        it.minPriceFormat = "minPriceFormat"
                        it.background = "https://res.app.example/account/000/10000000000/account/10000000000_1540795130_80x80.jpg"
                        it
                    },
                    object : ResultCallback2<Bitmap> {
                        override fun onUpdate(t: Bitmap?) {
                            findViewById<WebPImageView>(R.id.iv_test).setImageBitmap(t)
                        }

                        override fun onError(code: Int, msg: String?) {
                        }

                        override fun onSuccess(data: Bitmap?) {
                        }

                        override fun onCancel() {
                        }
                    }
            )
        }
        // Sets loading, fallback and error drawables plus rounded corners of 6 dp, converted to
        // pixels for this screen's density. The target below only logs the height and sets the
        // bitmap.
        val options = ImageRequestOptions<Bitmap>()
        options.setLoadingResId(com.privetix.ui.R.drawable.dy_video_default_bg)
        options.setFallbackResId(com.privetix.ui.R.drawable.video_error_icon)
        options.setErrorResId(com.privetix.ui.R.drawable.video_error_icon)
        options.setTransformation(RoundedCornersTransform2(DensityUtils.dp2px(this, 6f)))
        // iv_test is also written by the theme bitmap callback and by loadImage below, so its
        // final image depends on which result arrives last.
        options.into(object : BitmapTarget(findViewById<WebPImageView>(R.id.iv_test)) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                Log.d("DevTag", resource.height.toString())
                findViewById<WebPImageView>(R.id.iv_test).setImageBitmap(resource)
            }

            override fun onResourceCleared(placeholder: Drawable?) {
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
            }

        })
        // NoopIntConsumer discards loadImage's 0 and -1 status codes.
        loadImage(this, findViewById(R.id.iv_test), "http://res.app.example/admin/gift/20190131/1548919105_1632474.webp", NoopIntConsumer)
        val etInput = findViewById<EditText>(R.id.voiceRoomKeyInput)
        // Prefills the field with the stored key, or with "default" when nothing is stored.
        etInput.setText(SkeletonDI.appCmp().preferences.get("PRIVETIX_VOICE_ROOM_APP_KEY", "default"))
        val btnVoiceRoomKey = findViewById<Button>(R.id.setVoiceRoomKey)
        btnVoiceRoomKey.setOnClickListener { _ ->
            val input = etInput.text.toString()
            // Saves the field exactly as typed, so an empty field stores an empty key.
            SkeletonDI.appCmp().preferences.put("PRIVETIX_VOICE_ROOM_APP_KEY", input)
        }
        // 配置语音房APPKey
        findViewById<Button>(R.id.btn_set_voice_room_key).setOnClickListener { _ ->
            etInput.setText("YOUR_VOICE_ROOM_APP_KEY")
            // These preset buttons write the same value to the field and to preferences, so the
            // field keeps showing what is stored.
            SkeletonDI.appCmp().preferences.put("PRIVETIX_VOICE_ROOM_APP_KEY", "YOUR_VOICE_ROOM_APP_KEY")
        }
        // 配置测试语音房APPKey
        findViewById<Button>(R.id.btn_set_test_voice_room_key).setOnClickListener { _ ->
            etInput.setText("YOUR_TEST_VOICE_ROOM_APP_KEY")
            SkeletonDI.appCmp().preferences.put("PRIVETIX_VOICE_ROOM_APP_KEY", "YOUR_TEST_VOICE_ROOM_APP_KEY")
        }

        findViewById<Button>(R.id.btn_video_test).setOnClickListener {
            PictureSelectorHelper.startPublishVideoSelectActivity(this, 201)
        }

        findViewById<Button>(R.id.btn_openInstall).setOnClickListener(OpenInstallClickListener)

        findViewById<Button>(R.id.btn_didi).setOnClickListener {
            RxUtils.subscribe(BaseApi(this, SkeletonDI.appCmp().requestClient)
                    .requestUrl("http://api.app.example/api/im/clean_pussh_unread_number?appLoginBid=10000000000&packageChannel=offical&os=1&appName=exampleapp&appver=2.4.3&bid=10000000000&versionCode=54&requestSendTime=2019-04-29%2013:29:22"))
        }

        // mock匹配提示框
        findViewById<Button>(R.id.btn_matches_succeed).setOnClickListener {
            val matchesDialogFragment = MatchesSucceedDialog
            // MatchesSucceedDialog is used as an object here. The dialog gets the current user
            // info and is shown under the tag "matches_succeed".
            matchesDialogFragment.newInstance("茫茫人海中遇见了你~", SkeletonDI.appCmp().userStateHolder.userInfo).show(supportFragmentManager, "matches_succeed")
        }

        // 位置回调
        findViewById<Button>(R.id.btn_location).setOnClickListener {
            locationDisposable?.dispose()
            // Error messages and each emitted string are toasted through the shared action
            // objects.
            locationDisposable = SkeletonDI.appCmp().appMod().locationHelper.observeGpsState(this)
                    .subscribeBy(onError = ThrowableMessageAction, onNext = ToastStringAction)
        }

        // 模拟器层检测
        findViewById<Button>(R.id.btn_Virtual).setOnClickListener {
            DeviceInfo.isEmulator(this)
        }

        // 清除缓存
        findViewById<Button>(R.id.btn_clear_img).setOnClickListener {
            // clearMemory() runs on the tapping thread, and clearDiskCache() is handed to a worker thread.
            Glide.get(this).clearMemory()
            // Glide requires clearDiskCache() to run off the main thread and clearMemory() to run
            // on it, hence the split.
            ThreadUtils.runOnWorker(object : Runnable {

                override fun run() {
                    Glide.get(this@UserCenterTestActivity).clearDiskCache()
                }
            })
        }

        findViewById<Button>(R.id.btn_leak).setOnClickListener {
            startActivity(Intent(this, ShowLeakActivity::class.java))
        }

        findViewById<Button>(R.id.btn_report_clipboard).setOnClickListener {
            ShareRoomWordRecognizer.copyToClipboard(SkeletonDI.appCmp().accountManager.userId, "哈哈哈哈哈哈哈哈哈哈哈")
        }

        findViewById<Button>(R.id.btn_upload_log).setOnClickListener(UploadLogClickListener)

        findViewById<Button>(R.id.start_home).setOnClickListener {
            SkeletonDI.appCmp().appMod().openMainPageDefault(this)
        }

        findViewById<Button>(R.id.btn_jump_scan).setOnClickListener {
            val intent = Intent(this, BaseScanActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Only request code 205 is handled. The first selected media item is passed on, so the result
     * list must hold at least one entry.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            205 -> {
                PictureSelector.obtainMultipleResult(data)[0].apply {
                    SkeletonDI.appCmp().mediaModule().showPublishTipWithMedia(this@UserCenterTestActivity, this)
                }
            }
        }
    }

    /**
     * Runs only when both fields are non-empty; otherwise it returns silently. On login success it
     * stores the first userData entry if present, signs the old account out when its userId
     * differs from the typed account, and then calls confirmLoginByPassword. An error from either
     * step is toasted only when its message is non-null.
     */
    private fun login() {
        if (edt_account.text.isNotEmpty() && edt_password.text.isNotEmpty()) {
            respository.loginByPassword(edt_account.text.toString(), edt_password.text.toString(),
                    object : ResultCallback7<FindBackUserInfoEntity>() {
                        override fun onSuccess(data: FindBackUserInfoEntity?) {
                            // A null list, an empty list or a null first entry leaves the held
                            // user info unchanged.
                            if (data?.userData != null && data.userData.size > 0 && data.userData[0] != null) {
                                SkeletonDI.appCmp().userStateHolder.userInfo = data.userData[0]
                            }
                            // Example: typing account 123 while accountManager.userId is 456 calls
                            // exitLoginWithOptions with all flags false before the confirm call.
                            // Equal ids go straight to confirm.
                            if (SkeletonDI.appCmp().accountManager.userId != edt_account.text.toString()) {
                                LoginManager2.exitLoginWithOptions(SkeletonDI.appCmp().appContext, false, false, false)
                            }
                            respository.confirmLoginByPassword(object : ResultCallback7<String>() {
                                override fun onSuccess(data: String?) {
                                    ToastUtils3.show(this@UserCenterTestActivity, "登陆成功")
                                }

                                override fun onError(code: Int, msg: String?) {
                                    if (msg != null) {
                                        ToastUtils3.show(this@UserCenterTestActivity, msg)
                                    }
                                }
                            })

                        }

                        override fun onError(code: Int, msg: String?) {
                            if (msg != null) {
                                ToastUtils3.show(this@UserCenterTestActivity, msg)
                            }
                        }

                    }
            )
        }
    }

    /**
     * A null or empty url reports -1 at once and makes no request. Otherwise the url is stored as
     * the view's tag first, because GifFileTarget compares against that tag when the file arrives.
     * downloadOnly() makes Glide deliver the cached File instead of a decoded image.
     */
    private fun loadImage(context: Context, iv: ImageView, url: String?, callback: (Int) -> Unit) {
        if (url.isNullOrEmpty()) {
            callback(-1)
        } else {
            iv.tag = url
            Glide.with(context).downloadOnly().load(url).into(GifFileTarget(iv, callback, url, iv))
        }
    }

    override fun onDestroy() {
        // Disposes the location subscription so its toasts stop once the screen is destroyed.
        locationDisposable?.dispose()
        super.onDestroy()
    }

    // Intentionally left empty.
    fun doNothing() {
    }
}
