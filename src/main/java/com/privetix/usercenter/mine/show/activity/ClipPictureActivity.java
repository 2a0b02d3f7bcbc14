package com.privetix.usercenter.mine.show.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Crops the picture under the "uri" extra (UserCenterRouter.openFragmentUri) with UCrop's crop
 * screen. A finished crop answers with "code" 0, the cropped file as the result's data and the
 * caller's "upload_to"; a cancelled or failed crop answers RESULT_CANCELED without "code".
 */
public class ClipPictureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the crop screen is already open
        }
        Uri source = getIntent().getParcelableExtra("uri");
        if (source == null) {
            finish();
            return;
        }
        Uri destination = Uri.fromFile(new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg"));
        UCrop.of(source, destination).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != UCrop.REQUEST_CROP) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && UCrop.getOutput(data) != null) {
            Intent result = new Intent();
            result.setData(UCrop.getOutput(data));
            result.putExtra("code", 0);
            result.putExtra("upload_to", getIntent().getIntExtra("upload_to", 0));
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
