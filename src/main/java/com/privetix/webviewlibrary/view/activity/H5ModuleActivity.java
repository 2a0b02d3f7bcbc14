/*
 * Hosts a WebViewForH5ModuleFragment and connects its page to native screens. onCreate refuses to
 * start without a data URI or a baseUrl extra, copies intent flags into the fragment's arguments
 * and adds the fragment unless a restored one exists. The page drives the activity through
 * handleEvent codes: action bar view, fullscreen on and off, finish, image picking and voice
 * recording. Results from those screens and from upload callbacks are packed into maps, mostly
 * keyed "param" and "cbparam", and passed to fragment.runJsCallback. Key and back events go to the
 * fragment first.
 */
package com.privetix.webviewlibrary.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.privetix.base.view.BaseActivity;
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask;
import com.privetix.skeleton.modules.promotion.entity.PromotionCouponEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterTagEntity;
import com.privetix.skeleton.modules.weex.entity.ConfigLabelInfo;
import com.privetix.skeleton.modules.weex.entity.RedCouponInfo;
import com.privetix.skeleton.modules.weex.entity.UploadImgInfo;
import com.privetix.skeleton.modules.weex.entity.UploadVoiceInfo;
import com.privetix.webview.R;
import com.luck.picture.lib.pictruehelper.PictureSelectorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EventHandler;
import unnamed.UploadProgressListener;
import unnamed.SkeletonDI;
import unnamed.UploadTaskListener;
import unnamed.WebViewForH5ModuleFragment;
import unnamed.VoiceUploadPresenter;
import unnamed.Logger2;

public class H5ModuleActivity extends BaseActivity implements EventHandler, UploadProgressListener, UploadTaskListener {

    /**
     * Stays null when onCreate finishes early; the callback paths below call it without a null
     * check.
     */
    protected WebViewForH5ModuleFragment fragment;
    private VoiceUploadPresenter uploadPresenter;
    /**
     * Entries are only ever appended; the request-188 result uses the newest one.
     */
    private List<UploadImgInfo> pendingImgInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        String dataString = getIntent().getDataString();

        Bundle data = getIntent().getExtras();
        // Example: no data URI and an extras bundle whose baseUrl is empty shows the toast and
        // closes the activity.
        if (TextUtils.isEmpty(dataString) && (data == null || TextUtils.isEmpty(data.getString("baseUrl")))) {
            SkeletonDI.getInstance().toastManager().show("请求资源不存在！");
            finish();
            return;
        }

        // A launch with only a data URI has no extras, so a fresh Bundle carries the fragment
        // arguments.
        if (data == null)
            data = new Bundle();

        //语音上传类
        uploadPresenter = new VoiceUploadPresenter();
        // Registers this activity to receive the presenter's upload callbacks.
        uploadPresenter.attachView(getPresenterManager(),this);
        // The data URI may be null here when the page comes from baseUrl.
        data.putString("WebViewForH5ModuleFragment.webDataString", dataString);
        data.putBoolean("page_with_share_btn", getIntent().getBooleanExtra("page_with_share_btn", true));
        data.putBoolean("webview_content_full_screen", getIntent().getBooleanExtra("webview_content_full_screen", false));
        //是否可下拉刷新
        data.putBoolean("canPullToRefresh", getIntent().getBooleanExtra("canPullToRefresh", true));
        //是否刚好进行红包分享
        data.putBoolean("shareRedPacket", getIntent().getBooleanExtra("shareRedPacket", false));
        //是否刚好进行红包结果分享
        data.putBoolean("shareRedPacketRult", getIntent().getBooleanExtra("shareRedPacketRult", false));
        //用于传递传递post 方式的参数
        data.putString("web_request_post", getIntent().getStringExtra("web_request_post"));
        // On recreation the FragmentManager has already restored the fragment into the container;
        // reusing it avoids adding a second copy.
        if (savedInstanceState != null)
            fragment = (WebViewForH5ModuleFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = WebViewForH5ModuleFragment.newInstance(data);
            // commitAllowingStateLoss lets the add go through even after state has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Subclasses may supply another layout, which must still contain R.id.container.
     */
    protected int getLayoutId() {
        return R.layout.activity_h5module;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.logCaller();
    }

    @Override
    protected String getActionBarTitle() {
        return "";
    }

    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A key event the fragment consumes never reaches the default dispatch.
        if (fragment != null && fragment.onKeyEvent(event))
            return true;

        return super.dispatchKeyEvent(event);

    }

    @Override
    public void onBackPressed() {
        Logger2.logCaller();
        // The fragment decides what back does, since super is not called when a fragment exists.
        if (fragment != null)
            fragment.handleBackPressed(this);
        else
            super.onBackPressed();
    }

    @Override
    public void handleEvent(int eventType, Object eventData) {
        // Codes 256 to 261 map to action bar view, exit fullscreen, enter fullscreen, finish, pick
        // images and record voice; any other code is ignored.
        switch (eventType) {
            case 256:
                View customView = (View) eventData;

                setCustomActionBarView(customView);
                initStatusBar(0.0F, true);
                break;
            case 257:
                exitFullScreen();
                break;
            case 258:
                enterFullScreen();
                break;
            case 259:
                finish();
                break;
            case 260:
                UploadImgInfo uploadImgInfo = (UploadImgInfo) eventData;

                pickImages(uploadImgInfo);

                break;
            case 261:
                // Voice events are type-checked, whereas code 260 casts its data without a check.
                if (eventData == null || !(eventData instanceof UploadVoiceInfo))
                    return;
                final UploadVoiceInfo voiceInfo = (UploadVoiceInfo) eventData;
                uploadVoice(voiceInfo);
                break;

        }
    }

    private void setCustomActionBarView(View customView) {
        setActionBarCustomView(customView);
    }

    private void enterFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideToolBar();
    }

    private void exitFullScreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears the fullscreen bit from the current attributes and, below, also clears
        // FLAG_LAYOUT_NO_LIMITS before the toolbar comes back.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        showToolBar();
    }

    private void uploadVoice(final UploadVoiceInfo voiceInfo) {
        // The voice info is handed to the presenter; the request-10 branch of onActivityResult
        // passes a recording's duration, URL and key to the same presenter.
        SkeletonDI.getInstance().getMediaModule().startAudioActivity(this, 3);
        uploadPresenter.setVoiceInfo(voiceInfo);
    }

    @Override
    public void onUploadSuccess(QnUploadTask qnUploadTask, final String fileName, UploadVoiceInfo voiceInfo) {
        Map<String, Object> callbackData = new HashMap<>();
        Map<String, Object> param = new HashMap<>();
        param.put("status", 2);
        param.put("progress", (float) 100);
        param.put("second", voiceInfo.voiceDuration);
        param.put("urlString", voiceInfo.voiceUrl);
        callbackData.put("param", param);
        callbackData.put("cbparam", voiceInfo.getCbparam());

        fragment.runJsCallback(voiceInfo.callback, callbackData);
    }

    @Override
    public void onUploadStatus(QnUploadTask qnUploadTask, int status, UploadVoiceInfo voiceInfo) {
        Map<String, Object> callbackData2 = new HashMap<>();
        Map<String, Object> param = new HashMap<>();
        param.put("status", 3);
        param.put("progress", (float) 0);
        param.put("second", voiceInfo.voiceDuration);
        param.put("urlString", voiceInfo.voiceUrl);
        callbackData2.put("param", param);
        callbackData2.put("cbparam", voiceInfo.getCbparam());
        fragment.runJsCallback(voiceInfo.callback, callbackData2);
    }

    @Override
    public void onUploadProgress(QnUploadTask qnUploadTask, double percent, UploadVoiceInfo voiceInfo) {
        Map<String, Object> callbackData2 = new HashMap<>();
        Map<String, Object> param = new HashMap<>();
        param.put("status", 1);
        // Progress goes to the page as a double here but as a float in the success and status
        // callbacks.
        param.put("progress", (double) percent);
        param.put("second", voiceInfo.voiceDuration);
        param.put("urlString", voiceInfo.voiceUrl);
        callbackData2.put("param", param);
        callbackData2.put("cbparam", voiceInfo.getCbparam());
        fragment.runJsCallback(voiceInfo.callback, callbackData2);
    }

    /**
     * Queues the request, opens the picker and then at once sends the page a type-0 callback with
     * null data, before any image is chosen.
     */
    private void pickImages(UploadImgInfo uploadImgInfo) {
        pendingImgInfos.add(uploadImgInfo);
        // With a count of 1, a function containing "clip" opens the single picker with its boolean
        // set to true, for example "clip" gives true and "upload" gives false; any other count
        // opens the multi-picker under request code 188.
        if (uploadImgInfo.getNum() == 1) {

            if (uploadImgInfo.getFunction().contains("clip")) {
                PictureSelectorHelper.startSinglePicSelectActivity(this, true, null);
            } else {
                PictureSelectorHelper.startSinglePicSelectActivity(this, false, null);

            }
        } else {
            PictureSelectorHelper.startPictureActivityForResult(this, null, 188);
        }
        onResult(0, null, uploadImgInfo);


    }

    @Override
    public void onResult(int type, Object data, UploadImgInfo uploadImgInfo) {
        Map<String, Object> callbackData = new HashMap<>();
        Map<String, Object> param = new HashMap<>();

        param.put("type", type);
        param.put("data", data);
        callbackData.put("param", param);
        callbackData.put("cbparam", uploadImgInfo.getCbparam());
        fragment.runJsCallback(uploadImgInfo.getCallback(), callbackData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger2.error("H5-onActivityResult", resultCode + "-" + requestCode);
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {

            if (data != null) {

                ArrayList jpgList = data.getParcelableArrayListExtra("extra_result_media");
                if (pendingImgInfos.size() >= 1) {
                    // The newest pending request supplies the upload URL and callback.
                    UploadImgInfo uploadImgInfo = pendingImgInfos.get(pendingImgInfos.size() - 1);
                    SkeletonDI.getInstance().getWeexRouter().uploadImages(jpgList, uploadImgInfo.getSendUrl(), uploadImgInfo, this);
                }
            }


        } else if (requestCode == 200 && resultCode == 200) {
            // Here both the request code and the result code must be 200.
            if (data != null && data.getParcelableArrayListExtra("selectTagList") != null) {
                ArrayList<HunterTagEntity> selectTagList = (ArrayList) data.getParcelableArrayListExtra("selectTagList");
                ConfigLabelInfo configLabelInfo = (ConfigLabelInfo) data.getParcelableExtra("config_label_info");
                String type = data.getStringExtra("config_label_type");
                Logger2.error("H5-onActivityResult", "selectTagList" + SkeletonDI.getInstance().jsonParser().toJson(selectTagList));
                Logger2.error("H5-onActivityResult", "configLabelInfo" + SkeletonDI.getInstance().jsonParser().toJson(configLabelInfo));
                Logger2.error("H5-onActivityResult", "type" + SkeletonDI.getInstance().jsonParser().toJson(type));
                // For configLabelPage each tag becomes a map with its id as a string and its tag
                // as "option"; ThemeLabelPage sends the tag list unchanged.
                if (type.equals("configLabelPage")) {
                    List<Map<String, String>> labelList = new ArrayList<>();
                    for (HunterTagEntity entity : selectTagList) {
                        Map<String, String> map = new HashMap<>();
                        map.put("id", "" + entity.getId());
                        map.put("option", entity.getTag());
                        labelList.add(map);
                    }
                    Map<String, Object> callbackData = new HashMap<>();
                    callbackData.put("param", labelList);
                    callbackData.put("cbparam", configLabelInfo.getCbparam());

                    fragment.runJsCallback(configLabelInfo.getCallback(), callbackData);
                } else if (type.equals("ThemeLabelPage")) {
                    Map<String, Object> callbackData = new HashMap<>();
                    callbackData.put("param", selectTagList);
                    callbackData.put("cbparam", configLabelInfo.getCbparam());

                    fragment.runJsCallback(configLabelInfo.getCallback(), callbackData);
                }
            }
        } else if (resultCode == -1 && requestCode == 201) {
            Map<String, Object> callbackData = new HashMap<>();
            callbackData.put("ctgId", data.getIntExtra("categoryId", 0));

            String callback = data.getStringExtra("callback");

            fragment.runJsCallback(callback, callbackData);

        } else if (resultCode == -1 && requestCode == 10018) {
            PromotionCouponEntity promotionCouponEntity = data.getParcelableExtra("COUPON_ENTITY");
            RedCouponInfo couponInfo = data.getParcelableExtra("coupon_info");
            // Returning here skips the navigator forwarding at the end.
            if (couponInfo == null) return;
            Map<String, Object> callbackData = new HashMap<>();
            callbackData.put("redCouponData", promotionCouponEntity);
            callbackData.put("cbparam", couponInfo.getCbparam());
            String callback = couponInfo.getCallback();
            fragment.runJsCallback(callback, callbackData);

        } else if (resultCode == -1 && requestCode == 10) {
            // A null result also returns before the navigator forwarding.
            if (data == null)
                return;
            final int voiceDuration = data.getIntExtra("voiceDuration", 0);
            final String voiceUrl = data.getStringExtra("voiceUrl");
            final String uploadKey = data.getStringExtra("uploadKey");

            uploadPresenter.uploadVoice(voiceDuration, voiceUrl, uploadKey);


        } else if (resultCode == Activity.RESULT_OK && requestCode == 10086) {
            // Tears the fragment down when request 10086 returns OK.
            if (fragment != null)
                fragment.destroy();
        }

        // Every result reaches the app navigator after local handling, except the two early
        // returns above.
        SkeletonDI.getInstance().getAppNavigator().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
