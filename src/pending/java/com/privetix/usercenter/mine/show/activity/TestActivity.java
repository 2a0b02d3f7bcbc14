package com.privetix.usercenter.mine.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.privetix.base.view.BaseActivity;
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.privetix.ui.button.CustomButton;
import com.privetix.ui.statusview.AllStatusLayout;
import com.privetix.usercenter.R;

import unnamed.AppComponent;
import unnamed.Logger2;
import unnamed.MediaPickCallback;
import unnamed.MediaPicker;
import unnamed.PopupBuilder;
import unnamed.PopupCallback;
import unnamed.PopupDialog;

public class TestActivity extends BaseActivity {
    private AllStatusLayout statusLayout;
    private MediaPicker mediaPicker;
    private CustomButton customButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_test);
        statusLayout = findViewById(R.id.asl_view);
        mediaPicker = AppComponent.getInstance().getMediaModule().getMediaPicker();

        findViewById(R.id.btn_1).setOnClickListener(this::showNetworkError);
        findViewById(R.id.btn_2).setOnClickListener(this::openSimplePopup);
        findViewById(R.id.btn_3).setOnClickListener(this::openCallbackPopup);
        findViewById(R.id.btn_4).setOnClickListener(this::openCustomPopup);
        findViewById(R.id.btn_5).setOnClickListener(this::pickMedia);
        findViewById(R.id.btn_6).setOnClickListener(this::showLoadingStatus);

        customButton  = findViewById(R.id.cb_button);
        customButton.setOnClickListener(this::selectButton);

    }

    private void showNetworkError(View v) {
        statusLayout.setNetworkErrorEmptyStatus(TestActivity::onRetry);
    }

    private void openSimplePopup(View view) {
        AppComponent.getInstance().getPopupManager().showPopup(this, new PopupBuilder().setCancelable(false).setTitle("hahaha"));
    }

    private void openCallbackPopup(View view) {
        AppComponent.getInstance().getPopupManager().showPopupWithCallback(this, new PopupBuilder()
                .setCancelable(true)
                .setShowCancelButton(false)
                .setTitle("hahaha"), new PopupCallback() {
            @Override
            public void onPositive(PopupDialog popupDialog) {
                popupDialog.dismiss();
            }

            @Override
            public void onNegative(PopupDialog popupDialog) {

            }
        });
    }

    private void openCustomPopup(View view) {
        AppComponent.getInstance().getPopupManager().showPopup(this, new PopupBuilder()
                .setCancelable(true)
                .setContent("hahaha"));

    }

    private void pickMedia(View view) {
        mediaPicker.open(this);
    }

    private void showLoadingStatus(View view) {
        statusLayout.showLoading();
    }

    private void selectButton(View view){
        customButton.setSelected(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mediaPicker.handleResult(this, requestCode, resultCode, data, mediaPicker.getMediaType(), new MediaPickCallback() {
            @Override
            public void onMediaPicked(LocalMedia localMedia) {
                Logger2.log("localMedia.getCompressPath()" + localMedia.getCompressPath());
            }

            @Override
            public void onPickCanceled() {

            }
        });
    }

    private static void onRetry(View view) {
    }

}
