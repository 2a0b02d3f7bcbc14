/*
 * Tries out several shared UI pieces from one screen, with one button per feature. The buttons
 * show the network-error or loading state in the status layout, open confirm dialogs through the
 * dialog manager taken from SkeletonDI, or launch the camera through a photo picker. The picker
 * created in onCreate is used again in onActivityResult, which turns the camera result into a
 * LocalMedia and logs its compressed path. A custom button only switches itself to the selected
 * state.
 */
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

import unnamed.Logger2;
import unnamed.PhotoCallback;
import unnamed.PhotoPicker;
import unnamed.SkeletonDI;
import unnamed.DialogCallback2;
import unnamed.DialogWrapper;
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

public class TestActivity extends BaseActivity {
    private AllStatusLayout statusLayout;
    private PhotoPicker mediaPicker;
    private CustomButton customButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_test);
        statusLayout = findViewById(R.id.asl_view);
        // Created once and kept in a field because onActivityResult must use the same instance,
        // including the capture path it recorded.
        mediaPicker = SkeletonDI.getInstance().getMediaModule().createPhotoPicker();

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
        SkeletonDI.getInstance().getDialogManager().showDialog(this, new ConfirmDialogBuilder().setCancelable(false).setTitle("hahaha"));
    }

    /**
     * The negative button is hidden, and only the positive click does anything: it dismisses the
     * dialog through dismiss2.
     */
    private void openCallbackPopup(View view) {
        SkeletonDI.getInstance().getDialogManager().showDialog(this, new ConfirmDialogBuilder()
                .setCancelable(true)
                .setNegativeVisible(false)
                .setTitle("hahaha"), new DialogCallback2() {
            @Override
            public void onPositiveClick(DialogWrapper popupDialog) {
                popupDialog.dismiss2();
            }

            @Override
            public void onNegativeClick(DialogWrapper popupDialog) {

            }
        });
    }

    private void openCustomPopup(View view) {
        SkeletonDI.getInstance().getDialogManager().showDialog(this, new ConfirmDialogBuilder()
                .setCancelable(true)
                .setContent("hahaha"));

    }

    private void pickMedia(View view) {
        // The camera result comes back through onActivityResult below, which hands it to this same
        // picker.
        mediaPicker.openCamera(this);
    }

    private void showLoadingStatus(View view) {
        statusLayout.showLoading();
    }

    private void selectButton(View view){
        // Only ever sets selected to true; nothing here clears it, so repeated taps leave the
        // button selected.
        customButton.setSelected(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request code is checked here, so every result goes to the picker together with the
        // capture path the picker recorded.
        super.onActivityResult(requestCode, resultCode, data);
        mediaPicker.onActivityResult(this, requestCode, resultCode, data, mediaPicker.getCapturePath(), new PhotoCallback() {
            @Override
            public void onSuccess(LocalMedia localMedia) {
                // Only the compressed path of the captured media is logged.
                Logger2.log("localMedia.getCompressPath()" + localMedia.getCompressPath());
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private static void onRetry(View view) {
    }

}
