/*
 * Uploads a Bitmap to a URL in one of two forms and reports through a TextResponseHandler.
 * uploadBitmap writes the image as a JPEG into a Pictures folder, zips it, and posts the zip as a
 * file with common parameters and JSON metadata; uploadBitmapBase64 compresses in memory and posts
 * the Base64 text as a form field. Both go through postRequest, which sets the timeout and
 * forwards each network callback only when a callback was given. Local failures report onFailure
 * with code -1.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.privetix.usercenter.mine.domain.entity.ZoneUploadBgEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class BitmapUploader {

    /**
     * Set on NetClient before each post and set again when a request finishes.
     */
    private static final int TIMEOUT_MS = 10 * 1000;
    /**
     * 上传图片
     */
    public static void uploadBitmap(Context context, String url, Bitmap bitmap, String zoneBgWebUrl, final TextResponseHandler callback) {
        // A missing or recycled bitmap fails before onStart, so callers see onFailure without
        // onStart.
        if (bitmap == null || bitmap.isRecycled()) {
            if (null != callback) {
                callback.onFailure(-1, "bitmap error");
            }
            return;
        }

        // onStart is sent here, before any file work, which is why the later post passes
        // isNotifyStart false and no second onStart follows.
        if (null != callback) {
            callback.onStart();
        }

        RequestParams reqParams = NetClient.getCommonParams();
        reqParams.put("appSpace", "1");

        // This setup runs outside the try below, so an exception here, such as an empty photo list
        // at get(0), reaches the caller after onStart has fired.
        ZoneUploadBgEntity zoneUploadBgEntity = ZoneUploadBgEntity.getDefault(zoneBgWebUrl);
        ZoneUploadBgEntity.PhotosBean photosBean = zoneUploadBgEntity.getPhotos().get(0);
        String metadata = SkeletonDI.getInstance().getJsonParser().toJson(zoneUploadBgEntity);
        // The serialized entity is parsed and written back out; on a JSONException the trace is
        // printed and the upload goes on without metadata.
        try {
            JSONObject metadataObj = new JSONObject(metadata);
            reqParams.put("metadata", metadataObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        File file;
        String fileStorePath;
        String zipPath;

        // External public Pictures when storage is mounted, otherwise a Pictures folder in
        // internal app storage.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist)
        {
            /** sd卡存在 **/
            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        else
        {
            /** sd卡不存在 **/
            file = new File(context.getFilesDir().getAbsolutePath() + File.separator + "Pictures");
        }

        // If mkdirs cannot create the folder, opening the output stream below throws and the catch
        // reports onFailure.
        if (!file.exists()) {
            file.mkdirs();
        }
        fileStorePath = file.toString();

        try {
            // The image is named after the first photo entry and replaces any earlier file of that
            // name.
            File imgFile = new File(file, photosBean.getFilename());
            if (imgFile.exists()) {
                imgFile.delete();
            }

            FileOutputStream out = new FileOutputStream(imgFile);
            // Quality 100 is the highest JPEG quality Bitmap.compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            out.close();

            if (!imgFile.exists()){
                if (null != callback) {
                    callback.onFailure(-1, "bitmap not exist!");
                }
                return;
            }

            // Same path as imgFile, rebuilt as a string for zipFile.
            String bitmapPath = fileStorePath + File.separator + photosBean.getFilename();
            // The archive takes the entity's own filename and sits beside the image in the same
            // folder.
            zipPath = fileStorePath + File.separator + zoneUploadBgEntity.getFilename();

            File zipFile = new File(zipPath);
            if (zipFile.exists()){
                zipFile.delete();
            }
            zipFile(bitmapPath, zipPath);
            file = new File(zipPath);

            if (file.exists()) {
                // The zip, not the JPEG, goes out under the file parameter.
                reqParams.put("file", file);
                postRequest(url, reqParams, false, callback);
            } else {
                if (null != callback) {
                    callback.onFailure(-1, "zip not exist!");
                }
            }
        } catch (Exception e) {
            // Any failure while writing, zipping or starting the post ends here with code -1.
            e.printStackTrace();
            if (null != callback) {
                callback.onFailure(-1, "exception!");
            }
        }
    }

    /**
     * 使用base64
     */
    public static void uploadBitmapBase64(String url, Bitmap bitmap, int quality, final TextResponseHandler callback) {
        if (bitmap == null || bitmap.isRecycled()) {
            if (null != callback) {
                callback.onFailure(-1, "upload bitmap is null");
            }
            return;
        }

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // quality follows Bitmap.compress, from 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            baos.flush();
            baos.close();
            byte[] bitmapBytes = baos.toByteArray();
            // Base64.DEFAULT wraps the output with line breaks, so the icon field contains
            // newlines.
            byte[] encode = Base64.encode(bitmapBytes,Base64.DEFAULT);
            String icon = new String(encode);

            RequestParams params = NetClient.getCommonParams();
            params.put("icon", icon);
            // postForm passes isNotifyStart true, so on this path onStart comes from the network
            // layer rather than from this method.
            postForm(url, params, callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onFailure(-1, "Exception occur!");
            }
        }
    }

    /**
     * zip
     */
    private static void zipFile(String i_source, String i_target) throws Exception {

        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(i_target));
        File source = new File(i_source);

        // Splitting into parent folder and name makes the entry name just the file name, with no
        // directories.
        addToZip(source.getParent() + File.separator, source.getName(), zos);
        // finish writes the zip's central directory before the stream closes.
        zos.finish();
        zos.close();
    }

    /**
     * Adds a file as one entry, or a folder recursively; i_path stays fixed while i_name grows
     * with each nested level, so entry names stay relative to i_path.
     */
    private static void addToZip(String i_path, String i_name, ZipOutputStream i_zos)
            throws Exception {
        if (null == i_zos) {
            return;
        }

        File file = new File(i_path + i_name);
        if (file.isFile()) {
            // 压缩单个文件
            ZipEntry tEntry = new ZipEntry(i_name);
            FileInputStream tInputStream = new FileInputStream(file);
            try {
                i_zos.putNextEntry(tEntry);
                byte[] tBuf = new byte[4096];
                int length = -1;
                // Copies in 4096-byte chunks until read returns -1.
                while ((length = tInputStream.read(tBuf)) != -1) {
                    i_zos.write(tBuf, 0, length);
                }
                i_zos.closeEntry();
            } finally {
                tInputStream.close();
            }
        } else {
            // 压缩文件夹
            String tFileList[] = file.list();
            // 如果文件夹是空的则只需在ZIP文件中写入一个目录进入点
            if (tFileList.length <= 0) {
                // An empty folder still gets an entry, marked as a directory by the trailing
                // separator.
                ZipEntry tEntry = new ZipEntry(i_name + File.separator);
                i_zos.putNextEntry(tEntry);
                i_zos.closeEntry();
            }

            // 如果有子文件夹递归调用addToZip添加文件到ZIP文件中
            for (int i = 0; i < tFileList.length; i++) {
                addToZip(i_path, i_name + File.separator + tFileList[i], i_zos);
            }
        }
    }

    private static void postForm(String url, RequestParams params, TextResponseHandler callback) {
        postRequest(url, params, true, callback);
    }

    private static void postRequest(String url, RequestParams params, final boolean isNotifyStart, final TextResponseHandler callback) {
        // A null params object fails at once with code -1.
        if (null == params) {
            if (null != callback) {
                callback.onFailure(-1, "params is null");
            }
            return;
        }

        try {
            NetClient.setTimeout(TIMEOUT_MS);
            // Each wrapper method checks callback for null, so callers may pass none.
            NetClient.post(url, params, new TextResponseHandler() {
                @Override
                public void onResponse(String jsonText) {
                    if (null != callback) {
                        callback.onResponse(jsonText);
                    }
                }

                @Override
                public void onFailure(int statusCode, String message) {
                    if (null != callback) {
                        callback.onFailure(statusCode, message);
                    }
                }

                @Override
                public void onStart() {
                    // Forwards onStart only when the caller asked for it; uploadBitmap has already
                    // sent its own.
                    if (isNotifyStart && null != callback) {
                        callback.onStart();
                    }
                }

                @Override
                public void onFinish() {
                    // Restores TIMEOUT_MS when the request ends.
                    NetClient.setTimeout(TIMEOUT_MS);

                    if (null != callback) {
                        callback.onFinish();
                    }
                }
            });
        } catch (Exception e) {
            // An exception while starting the post is reported as -1 instead of propagating.
            e.printStackTrace();
            if (null != callback) {
                callback.onFailure(-1, "Exception occur!");
            }
        }
    }
}
