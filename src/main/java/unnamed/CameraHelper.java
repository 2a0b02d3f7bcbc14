/*
 * Shows a bottom dialog offering to take a photo or pick one from the gallery. It starts the
 * chosen activity from the given fragment, with request code 205 for the camera and 206 for the
 * album. The camera path first creates a target file and keeps its file Uri in cameraUri, readable
 * through getCameraUri once the activity returns. markCancelled followed by finishWithCancel sets
 * result 104 with code 0 on the host activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.privetix.webview.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraHelper {

    public static final String EXTRA_CAMERA_URI = "WebViewForH5ModuleFragment.webCameraUri";
    private boolean cancelled = false;
    private Uri cameraUri;

    public void markCancelled() {
        cancelled = true;
    }

    public void finishWithCancel(Context context) {
        // Sets a result only after markCancelled. The context must be an Activity, or the cast
        // throws ClassCastException.
        if (cancelled) {
            Intent intent = new Intent();
            intent.putExtra("code", 0);
            ((Activity) context).setResult(104, intent);
        }
    }

    public void setCameraUri(Uri cameraUri) {
        this.cameraUri = cameraUri;
    }

    public Uri getCameraUri() {
        return cameraUri;
    }

    public void showPickDialog(Context context, Fragment fragment) {
        final Dialog dialog = new Dialog(context, R.style.exit_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_content_view_upload_portrait, null);
        Button takePic = view.findViewById(R.id.btn_take_pic);
        Button album = view.findViewById(R.id.btn_album);
        Button cancel = view.findViewById(R.id.btn_cancel);
        takePic.setOnClickListener(v -> {
            takePhoto(context, fragment);
            dialog.dismiss();
        });
        album.setOnClickListener(v -> {
            pickFromAlbum(context, fragment);
            dialog.dismiss();
        });
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(view);
        // Stretches the dialog window to full width and content height and pins it to the bottom
        // of the screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    private void takePhoto(Context context, Fragment fragment) {
        // With no app able to capture images, nothing happens and no message is shown.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile(context);
            } catch (IOException e) {
                e.printStackTrace();
                SkeletonDI.getInstance().getToaster().show("创建图片文件失败");
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Reached only when file creation succeeded; on failure the toast has already been
                // shown, the camera is not started and cameraUri keeps its old value.
                cameraUri = Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                fragment.startActivityForResult(takePictureIntent, 205);
            }
        }
    }

    private File createImageFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names follow JPEG_yyyyMMdd_HHmmss_.jpg in local time, so two shots within the same
        // second map to the same file.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = null;
        // Uses the public Pictures directory when external storage is mounted, or else a Pictures
        // folder inside the app's files directory, creating it if missing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            storageDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + Environment.DIRECTORY_PICTURES);
        }

        if (!storageDir.isDirectory()) {
            storageDir.mkdirs();
        }
        return new File(storageDir, imageFileName + ".jpg");
    }

    private static void pickFromAlbum(Context context, Fragment fragment) {
        try {
            // If no app handles the image pick, a toast is shown instead of starting an activity.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            fragment.startActivityForResult(intent, 206);
        } catch (ActivityNotFoundException e) {
            SkeletonDI.getInstance().getToaster().show("没找到相册");
            e.printStackTrace();
        }
    }
}
