/*
 * Takes a photo with the system camera and hands back a compressed copy. openCamera requests the
 * camera permission, then creates the output file. It remembers that file's absolute path for
 * getCapturePath and starts the capture activity with request code 221. onActivityResult takes the
 * photo's path as an argument, such as the value from getCapturePath. On a successful result it
 * broadcasts a media scan, wraps the file in a LocalMedia and runs compressAndUpload, which shows
 * a loading dialog until compression ends and then calls the PhotoCallback.
 */
package unnamed;

import io.reactivex.functions.Consumer;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.luck.picture.lib.compress.CompressConfig;
import com.luck.picture.lib.compress.CompressImageOptions;
import com.luck.picture.lib.compress.CompressInterface;
import com.luck.picture.lib.compress.LubanOptions;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 调用系统相机拍照
 */
public class CameraPhotoPicker implements PhotoPicker {

    /**
     * Empty until openCamera has been granted permission, and overwritten by each later capture,
     * so it only points at the most recent file.
     */
    private String capturedPath = "";

    @Override
    public void openCamera(final Activity activity) {
        SkeletonDI.getInstance().getPermissionManager()
                .setSettingsMessage("无法获取摄像头数据, 请在手机应用权限管理中打开示例App摄像头权限")
                .requestPermissions(activity, Manifest.permission.CAMERA)
                .subscribe((Consumer<String>) s -> {

                    // The path is stored before launching the camera, so it is still available
                    // when the result arrives later in a separate callback.
                    File f = PictureFileUtils.createCameraFile(activity, 1, null, "");
                    capturedPath = f.getAbsolutePath();
                    Uri imageUri = getCameraUri(activity, f);

                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // If no app handles ACTION_IMAGE_CAPTURE, nothing starts and no result ever
                    // comes back.
                    if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        activity.startActivityForResult(cameraIntent, 221);
                    }
                });
    }

    @Override
    public void onActivityResult(
            final Context dataContext, int requestCode, int resultCode, Intent data, String path, final PhotoCallback callback) {
        // Cancelled captures and request codes other than 221 fall through, so the callback is not
        // called in those cases.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 221:
                    List<LocalMedia> files = new ArrayList<>();

                    File file = new File(path);
                    // The scan broadcast lets the media store index the new photo.
                    dataContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                    LocalMedia mediaFile = new LocalMedia();
                    mediaFile.setPath(path);
                    mediaFile.setPictureType("image/jpeg");
                    mediaFile.setMimeType(1);
                    files.add(mediaFile);
                    compressAndUpload(dataContext, files, callback);
                    break;
                default:
                    break;
            }
        }
    }

    protected void compressAndUpload(final Context dataContext, final List<LocalMedia> files, final PhotoCallback callback) {
        // 压缩开始
        SkeletonDI.getInstance().getLoadingDialog().show(dataContext, "正在上传中...");
        CompressConfig.ofDefaultConfig();
        CompressConfig compressConfig = CompressConfig.ofLuban(new LubanOptions.Builder().setMaxHeight(0).
                setMaxWidth(0).
                setMaxSize(100 * 1024).
                setGrade(3).
                create()
        );
        CompressImageOptions.compress(
                dataContext, compressConfig, files, new CompressInterface.CompressListener() {
                    @Override
                    public void onCompressSuccess(List<LocalMedia> images) {
                        // 压缩成功后调用，返回压缩后的图片数据
                        SkeletonDI.getInstance().getLoadingDialog().dismiss();
                        // Only the first compressed image is passed on, which matches the single
                        // file that onActivityResult queues.
                        LocalMedia m = images.get(0);
                        callback.onSuccess(m);
                    }

                    @Override
                    public void onCompressError(List<LocalMedia> images, String msg) {
                        // 压缩失败时调用
                        SkeletonDI.getInstance().getLoadingDialog().dismiss();
                        // Both the success and error paths dismiss the loading dialog before
                        // calling back.
                        callback.onFailure();
                    }
                }
        ).compress();
    }

    private Uri getCameraUri(Context activity, File file) {
        String authorityStr = activity.getPackageName() + ".provider";
        // From SDK 23 a content URI comes from FileProvider, whose authority must match a provider
        // declared as packageName + ".provider"; on API 24 and later, handing another app a file
        // URI throws FileUriExposedException.
        Uri uri = Build.VERSION.SDK_INT >= 23 ? FileProvider.getUriForFile(activity, authorityStr, file) : Uri.fromFile(file);
        return uri;
    }

    @Override
    public String getCapturePath() {
        return capturedPath;
    }
}
