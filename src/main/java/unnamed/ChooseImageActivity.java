/*
 * Lets the user take a photo with the system camera, crop it to a square, and show the result in a
 * preview image. The camera and the crop step both read and write one fixed file in the external
 * cache directory, so each capture overwrites the last. onClick starts the camera with request
 * code 100, and onActivityResult chains that into the crop with code 101 and then loads the
 * cropped file. Every launch goes through startActivityForResultSafely, so a failed launch is only
 * logged.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hh.app.R;

import java.io.File;

public class ChooseImageActivity extends BaseActivityDelegate implements View.OnClickListener {

    private static final String TAG = "ChooseImageAct";

    private TextView chooseButton;
    private TextView cameraButton;
    private ImageView previewImage;

    private static final String CAMERA_IMAGE_NAME = "temp_hh_camera_image";
    /**
     * Holds the camera output and is both input and output of the crop; imageUri is its file Uri,
     * and both are set once in onCreate.
     */
    private File imageFile;
    private Uri imageUri;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before initViews attaches the click listeners, so a click always has a target
        // file.
        imageFile = new File(getAppContext().getExternalCacheDir(), CAMERA_IMAGE_NAME);
        imageUri = Uri.fromFile(imageFile);
        setContentView(R.layout.hh_activity_choose_image_layout);
        Logger2.debug(TAG, "mCameraUri = " + imageUri.toString());

        initViews();
    }

    private void initViews() {
        chooseButton = (TextView) findViewById(R.id.op_photo_choose_btn);
        cameraButton = (TextView) findViewById(R.id.op_photo_camera_btn);
        previewImage = (ImageView) findViewById(R.id.test_image);

        chooseButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.op_photo_choose_btn: {

            }
            break;

            case R.id.op_photo_camera_btn: {
                // Deleting the old file first means the existence check after RESULT_OK shows that
                // the camera wrote a new image.
                FileUtils3.deleteFile(imageFile.getPath());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The result comes back to onActivityResult under request code 100.
                startActivityForResultSafely(intent, 100);
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.debug(TAG, "onActivityResult requestCode = %s,resultCode = %s,data = %s", requestCode, resultCode, data);

        // Only RESULT_OK does anything; a cancelled camera or crop leaves the preview as it was.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                if (requestCode == 100) {
                    if (FileUtils3.isFileExists(imageFile.getPath())) {
                        // Crops in place with a 1:1 aspect ratio and a 100dp square output
                        // converted to pixels, written back to imageUri; the result returns as
                        // code 101.
                        startActivityForResultSafely(createCropIntent(1, 1, PxUtils.dpToPx(100), PxUtils.dpToPx(100)), 101);
                    } else {
                        AppUtils.showToast("读取拍照图片失败");
                        Logger2.error(TAG, "onActivityResult REQ_CODE_CAMERA mSingleImageFile not exists");
                    }
                } else if (requestCode == 101) {
                    if (FileUtils3.isFileExists(imageFile.getPath())) {
                        // The same path is reused for every capture, so the loader's cached entry
                        // for this file is dropped before loading; otherwise an earlier image
                        // could be shown.
                        ImageLoader3.invalidate4(imageFile);
                        ImageLoader3.loadOriginal(imageUri, previewImage, R.color.black);
                    } else {
                        AppUtils.showToast("读取裁剪图片失败");
                        Logger2.error(TAG, "onActivityResult REQ_CODE_CROP mSingleImageFile not exists");
                    }
                }
                break;
            }
            case Activity.RESULT_CANCELED:
                break;

        }
    }

    /**
     * Launch failures, such as no app handling the intent, are caught and logged, so the flow
     * stops instead of crashing the activity.
     */
    private void startActivityForResultSafely(Intent intent, int requestCode) {
        try {
            getActivity().startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(TAG, "startActivityForResult requestCode = " + requestCode + ",intent = " + intent, e);
        }
    }


    /**
     * "return-data" false together with EXTRA_OUTPUT asks the cropper to write a JPEG to the same
     * file it reads, instead of returning a bitmap in the result intent.
     */
    private Intent createCropIntent(int aspectX, int aspectY, int outX, int outY) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outX);
        intent.putExtra("outputY", outY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }
}
